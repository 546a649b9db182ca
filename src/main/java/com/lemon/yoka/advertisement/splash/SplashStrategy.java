/*
 * Decides, as a process-wide singleton, whether a splash ad may be shown right now. Callers
 * register and clear blocking ids with addBlocker and removeBlocker, and report app visibility
 * through onBackground and onForeground. canShowSplash combines that state with the smart-beauty
 * support check and the storage and camera permissions. The 30-second background window applies
 * only while the background flag is still set, so canShowSplash must run before onForeground
 * clears the flag for a recent return to suppress the splash.
 */
package com.lemon.yoka.advertisement.splash;

import android.Manifest;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.ltcommon.permission.PermissionUtils;
import com.lemon.yoka.smartbeauty.SmartBeautyFacade;
import com.lemon.yoka.smartbeauty.SmartBeautyGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

public class SplashStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source-only annotation with no members, so it leaves nothing in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}

    public static final int STATUS_DEFAULT = 1;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile SplashStrategy instance;

    private boolean isBackground;

    /**
     * Wall-clock milliseconds recorded by the last onBackground call.
     */
    private long backgroundTime;

    public static final int BACKGROUND_TIMEOUT = 30 * 1000;

    /**
     * Because this is a set, adding the same id twice keeps one entry, and a single removeBlocker
     * call lifts it.
     */
    Set<Integer> disabledIds = new HashSet<>();

    private SplashStrategy() {
    }


    public static SplashStrategy getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4916, new Class[0], SplashStrategy.class)) {
            return (SplashStrategy) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4916, new Class[0], SplashStrategy.class);
        }
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SplashStrategy.class) {
                if (instance == null) {
                    instance = new SplashStrategy();
                }
            }
        }
        return instance;
    }

    public void addBlocker(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 4917, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 4917, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        disabledIds.add(id);
    }

    public void removeBlocker(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 4918, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 4918, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        disabledIds.remove(id);
    }

    public boolean canShowSplash() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4919, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4919, new Class[0], Boolean.TYPE);
        }
        SmartBeautyGroup smartBeautyGroup = SmartBeautyFacade.getInstance().getGroupInfo();
        // If smart beauty is enabled but reported as not supported, the splash is blocked before
        // any other check runs.
        if (smartBeautyGroup != null && smartBeautyGroup.isSmartEnabled() && SmartBeautyFacade.getInstance().isNotSupported()) {
            return false;
        }

        // Example: backgrounded at 100000 ms and checked at 110000 ms gives 10000 < 30000, so no
        // splash. Checked at 140000 ms it gives 40000, and this check passes.
        if (isBackground && ((System.currentTimeMillis() - backgroundTime) < BACKGROUND_TIMEOUT)) {
            return false;
        }
        // Both storage write and camera permissions must be granted; missing either one returns
        // false.
        if (!PermissionUtils.hasPermissions(FuCore.getInstance().getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            return false;
        }

        // Final gate: returns true only when no blocker id is registered.
        return disabledIds.isEmpty();
    }

    public void onForeground() {
        isBackground = false;
    }

    /**
     * Records the time of the move to background. Calling it again restarts the 30-second window.
     */
    public void onBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4920, new Class[0], Void.TYPE);
            return;
        }
        isBackground = true;
        backgroundTime = System.currentTimeMillis();
    }

}
