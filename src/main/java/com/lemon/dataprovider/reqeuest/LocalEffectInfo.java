/*
 * Holds one built-in effect's data as LocalRequester assembles it: id, zip name, display name,
 * version, detail type, tag, an optional remark name and drawable icon ids. Download status and
 * unzip URL are filled in afterwards through the EffectInfoSetter setters, either copied from a
 * stored entry or left at 0 and null. IEffectInfo members that have no local data return fixed
 * values.
 */
package com.lemon.dataprovider.reqeuest;

import android.support.annotation.DrawableRes;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.EffectIcons;
import com.lemon.dataprovider.effect.EffectInfoSetter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocalEffectInfo implements IEffectInfo, EffectInfoSetter, EffectIcons, ILocalEffectSet {
    /**
     * Static hook passed to PatchProxy.isSupport in toString, which decides whether toString runs
     * its own body or dispatches through PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long resourceId;
    private String localZipName;
    private String displayName;
    private int version;
    /**
     * Starts at 0. LocalRequester queues for loading any entry whose status is not 3, so a new
     * entry is loaded unless a stored status is copied in through setDownloadStatus.
     */
    private int downloadStatus = 0;
    private String unzipUrl;
    private int detailType;
    private String tag;
    /**
     * Set only through setRemarkName; neither constructor takes it.
     */
    private String remarkName;

    /**
     * Both icon ids stay 0 when the six-argument constructor is used, until setIconId or
     * setIconSelId is called.
     */
    @DrawableRes
    private int iconId;

    @DrawableRes
    private int iconSelId;

    /**
     * Takes version before detailType, while LocalRequester's helpers take detailType first and
     * pass the two here in this order. The icon ids stay 0, and remark name and unzip URL stay
     * null.
     */
    public LocalEffectInfo(long resourceId, String localZipName, String displayName, int version, int detailType, String tag) {
        this.resourceId = resourceId;
        this.localZipName = localZipName;
        this.displayName = displayName;
        this.detailType = detailType;
        this.version = version;
        this.tag = tag;
    }

    public LocalEffectInfo(long resourceId, String localZipName, String displayName, int version, int detailType, @DrawableRes int iconId, @DrawableRes int iconSelId, String tag) {
        this.resourceId = resourceId;
        this.localZipName = localZipName;
        this.displayName = displayName;
        this.detailType = detailType;
        this.version = version;
        this.tag = tag;
        this.iconId = iconId;
        this.iconSelId = iconSelId;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    @Override
    public String getUnzipUrl() {
        return unzipUrl;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public long getResourceId() {
        return resourceId;
    }

    @Override
    public int getDetailType() {
        return detailType;
    }

    @Override
    public String getRemarkName() {
        return remarkName;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void setUnzipUrl(String unzipUrl) {
        this.unzipUrl = unzipUrl;
    }

    public String getLocalZipName() {
        return localZipName;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], String.class);
        } else {
            // Leaves out detailType, remarkName and both icon ids.
            return "LocalEffectInfo{resourceId=" + this.resourceId + ", localZipName='" + this.localZipName + '\'' + ", displayName='" + this.displayName + '\'' + ", version=" + this.version + ", downloadStatus=" + this.downloadStatus + ", unzipUrl='" + this.unzipUrl + '\'' + ", tag='" + this.tag + '\'' + '}';
        }
    }

    /**
     * From here on the IEffectInfo members return fixed values: no feature pack, no icon URLs,
     * order and category 0, and setCategoryId has an empty body. Icons come only from the drawable
     * ids below.
     */
    @Override
    public String getFeaturePack() {
        return null;
    }

    @Override
    public boolean isSubEffect() {
        return false;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getIconSelUrl() {
        return null;
    }

    @Override
    public String getIconFullUrl() {
        return null;
    }

    @Override
    public String getIconSelFullUrl() {
        return null;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getCategoryId() {
        return 0;
    }

    @Override
    public boolean isNone() {
        return false;
    }

    @Override
    public void setCategoryId(int categoryId) {
    }

    @Override
    public int getIconId() {
        return this.iconId;
    }

    @Override
    public int getSelIconId() {
        return this.iconSelId;
    }

    @Override
    public void setIconId(@DrawableRes int resId) {
        this.iconId = resId;
    }

    @Override
    public void setIconSelId(@DrawableRes int resId) {
        this.iconSelId = resId;
    }
}
