/*
 * Holds one splash ad's schedule and click settings, all fixed at construction except the local
 * file path, which is filled in later through setLocalUrl. It implements SplashInfo and adds the
 * ad's name and burn time. Equality and hashing use the same eight fields and both leave out
 * localUrl, so an entry compares equal before and after its file path is set. @Keep stops code
 * shrinking from removing or renaming the class and its members.
 */
package com.lemon.yoka.advertisement.splash;

import android.support.annotation.Keep;

import com.lemon.yoka.posture.ObjectUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

@Keep
public class SplashMeta implements SplashInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String splashUrl;
    private int count;
    /**
     * Null from construction until setLocalUrl is called, because the constructor does not take
     * it.
     */
    private String localUrl;
    private long endTime;
    private long startTime;
    private String playUrl;
    private String name;
    private int playType;
    private int burnTime;

    /**
     * Takes every field except localUrl. Values are stored as given with no checks, so nulls and
     * negative times are accepted.
     */
    public SplashMeta(String name, String splashUrl, int count, long startTime, long endTime, String playUrl, int playType, int burnTime) {
        this.name = name;
        this.splashUrl = splashUrl;
        this.count = count;
        this.startTime = startTime;
        this.endTime = endTime;
        this.playUrl = playUrl;
        this.playType = playType;
        this.burnTime = burnTime;
    }

    @Override
    public String getSplashUrl() {
        return splashUrl;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    public int getPlayType() {
        return playType;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getBurnTime() {
        return burnTime;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // When a patch redirect is registered, it supplies the result and the comparison below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 4904, new Class[]{Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 4904, new Class[]{Object.class}, Boolean.TYPE);
        }
        // Checks identity first, then the exact runtime class, so an instance of a subclass never
        // equals a SplashMeta.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SplashMeta that = (SplashMeta) o;
        // Compares the five primitive fields first, then the three strings through
        // ObjectUtil.equals. localUrl is not compared.
        return count == that.count &&
                endTime == that.endTime &&
                startTime == that.startTime &&
                playType == that.playType &&
                burnTime == that.burnTime &&
                ObjectUtil.equals(splashUrl, that.splashUrl) &&
                ObjectUtil.equals(playUrl, that.playUrl) &&
                ObjectUtil.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4905, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4905, new Class[0], Integer.TYPE);
        }
        // Hashes the same eight fields that equals compares, boxing the primitives into the array,
        // so equal objects get equal hashes.
        return Arrays.hashCode(new Object[]{splashUrl, count, endTime, startTime, playUrl, playType, burnTime, name});
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4906, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4906, new Class[0], String.class);
        }
        // The output omits name and burnTime, even though both take part in equals.
        return "SplashMeta{" +
                "splashUrl='" + splashUrl + '\'' +
                ", count=" + count +
                ", localUrl='" + localUrl + '\'' +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", playUrl='" + playUrl + '\'' +
                ", playType=" + playType +
                '}';
    }
}
