/*
 * Holds one posture resource's descriptive data (id, icon URLs, feature pack, version, name), its
 * download results (packUrl, previewUrl, fileName, md5, downloaded flag) and a download status,
 * where isReady treats 3 as ready. The create factories build an object and call reset when the
 * facade's Availability allows it. reset starts a PostureDownloader for the selected-icon URL
 * unless the status is 1 or 3. Getters for download results log an error when the object is not
 * ready but still return the stored value. duplicatePosture always copies the descriptive data and
 * status, and copies the download results only when ready.
 */
package com.lemon.yoka.posture;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class PostureInfo implements Posture, PostureSetter, Updatable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int resourceId;
    private String iconUrl;
    private String featurePack;
    private String iconSelectedUrl;
    private int version;
    private String name;
    private String packUrl;
    private String previewUrl;
    private String fileName;
    private String md5;
    /**
     * Starts at 0 and is changed only through setDownloadStatus. isReady treats 3 as ready, and
     * reset starts no download while it is 1 or 3.
     */
    private int downloadStatus = 0;

    private static final String TAG = "PostureInfo";
    /**
     * Returned by isDownloaded and written by setUpdate.
     */
    private boolean downloaded;
    private static final String RESOURCE_NOT_DOWNLOADED = "posture resource not download!";
    /**
     * Written by setPending and returned by isUpdate. While it is true, equals reports this object
     * unequal to every object but itself.
     */
    private boolean pending;
    /**
     * Written by setForceUpdate, which createForceUpdate calls, and returned by isPending.
     */
    private boolean forceUpdate;

    @Override
    public Posture duplicate() {
        // Delegates to duplicatePosture, which decides which fields carry over.
        return duplicatePosture();
    }

    /**
     * Private, so objects come only from create, createForceUpdate or duplicatePosture. The
     * download-result fields start null, downloaded false and downloadStatus 0.
     */
    private PostureInfo(int resourceId, String iconUrl, String featurePack, String iconSelectedUrl, int version, String postureName) {
        this.resourceId = resourceId;
        this.iconUrl = iconUrl;
        this.featurePack = featurePack;
        this.iconSelectedUrl = iconSelectedUrl;
        this.version = version;
        this.name = postureName;
    }

    public static PostureInfo create(int resourceId, String postureName, String iconUrl, String featurePack, String iconSelectedUrl, int version) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId), postureName, iconUrl, featurePack, iconSelectedUrl, new Integer(version)}, null, changeQuickRedirect, true, 8569, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE}, PostureInfo.class)) {
            return (PostureInfo) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId), postureName, iconUrl, featurePack, iconSelectedUrl, new Integer(version)}, null, changeQuickRedirect, true, 8569, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE}, PostureInfo.class);
        }
        // The arguments are reordered for the constructor: postureName is second in create's
        // parameters but last in the constructor's.
        PostureInfo res = new PostureInfo(resourceId, iconUrl, featurePack, iconSelectedUrl, version, postureName);
        // reset runs only when the current Availability allows it. With the default
        // PostureChecks.unavailable(), no download starts and the status stays 0.
        if (PostureFacade.getInstance().getAvailability().isAvailable()) {
            res.reset();
        }
        return res;
    }

    public static PostureInfo createForceUpdate(int resourceId, String postureName, String iconUrl, String featurePack, String iconSelectedUrl, int version) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId), postureName, iconUrl, featurePack, iconSelectedUrl, new Integer(version)}, null, changeQuickRedirect, true, 8570, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE}, PostureInfo.class)) {
            return (PostureInfo) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId), postureName, iconUrl, featurePack, iconSelectedUrl, new Integer(version)}, null, changeQuickRedirect, true, 8570, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE}, PostureInfo.class);
        }
        PostureInfo res = new PostureInfo(resourceId, iconUrl, featurePack, iconSelectedUrl, version, postureName);
        // forceUpdate is set before reset, so it is already true if reset starts a download.
        res.setForceUpdate(true);
        if (PostureFacade.getInstance().getAvailability().isAvailable()) {
            res.reset();
        }
        return res;
    }

    @Override
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getFeaturePack() {
        return featurePack;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public String getIconSelectedUrl() {
        return iconSelectedUrl;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isDownloaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8571, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8571, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // checkReady only logs, so this returns the flag even when the status is not 3.
        checkReady();
        return downloaded;
    }

    /**
     * Logs an error when the status is not 3 and throws nothing, so the calling getter still
     * returns its field.
     */
    private void checkReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8572, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8572, new Class[0], Void.TYPE);
        } else if (!isReady()) {
            Logger2.e(TAG, "postureInfo not ready!");
        }
    }

    @Override
    public String getPackUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8573, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8573, new Class[0], String.class);
        }
        checkReady();
        return packUrl;
    }

    @Override
    public String getPreviewUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8574, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8574, new Class[0], String.class);
        }
        checkReady();
        return previewUrl;
    }

    @Override
    public String getFileName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8575, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8575, new Class[0], String.class);
        }
        checkReady();
        return fileName;
    }

    @Override
    public String getMd5() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8576, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8576, new Class[0], String.class);
        }
        checkReady();
        return md5;
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8577, new Class[0], Void.TYPE);
            return;
        }
        // A null selected-icon URL is only logged; nothing downloads and the status stays
        // unchanged.
        if (getIconSelectedUrl() == null) {
            Logger2.e(TAG, " requestResouce failure, url is null");
        } else if (downloadStatus != 3
                && downloadStatus != 1) {
            PostureDownloader.create(resourceId, getIconSelectedUrl()).start();
        }

    }

    @Override
    public boolean isReady() {
        return downloadStatus == 3;
    }

    @Override
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void setUpdate(boolean update) {
        this.downloaded = update;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.packUrl = iconUrl;
    }

    @Override
    public void setRemarkName(String remarkName) {
        this.previewUrl = remarkName;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.fileName = displayName;
    }

    @Override
    public void setThumbnailUrl(String thumbnailUrl) {
        this.md5 = thumbnailUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 8578, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 8578, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PostureInfo that = (PostureInfo) o;
        // The pending check comes after the identity check. Otherwise two objects are equal only
        // if every int, boolean and string field matches, with ObjectUtil.equals comparing the
        // strings. For example, two copies that differ only in downloadStatus, 0 against 3, are
        // unequal. forceUpdate is never compared.
        return pending ||
                (resourceId != that.resourceId ||
                        version != that.version ||
                        downloaded != that.downloaded ||
                        downloadStatus != that.downloadStatus ||
                        !ObjectUtil.equals(iconUrl, that.iconUrl) ||
                        !ObjectUtil.equals(featurePack, that.featurePack) ||
                        !ObjectUtil.equals(iconSelectedUrl, that.iconSelectedUrl) ||
                        !ObjectUtil.equals(name, that.name) ||
                        !ObjectUtil.equals(packUrl, that.packUrl) ||
                        !ObjectUtil.equals(previewUrl, that.previewUrl) ||
                        !ObjectUtil.equals(fileName, that.fileName) ||
                        !ObjectUtil.equals(md5, that.md5)) ? false : true;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8579, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8579, new Class[0], Integer.TYPE)).intValue();
        }
        // Hashes every field that equals compares except name, so equal objects still get equal
        // hashes. pending and forceUpdate are left out, and Arrays.hashCode counts null strings as
        // 0.
        return Arrays.hashCode(new Object[]{Integer.valueOf(resourceId), iconUrl, featurePack, iconSelectedUrl,
                Integer.valueOf(version), Boolean.valueOf(downloaded), packUrl, previewUrl,
                fileName, md5, Integer.valueOf(downloadStatus)});
    }

    @Override
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    public boolean isUpdate() {
        return pending;
    }

    @Override
    public boolean isPending() {
        return forceUpdate;
    }

    @Override
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public Posture duplicatePosture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8580, new Class[0], Posture.class)) {
            return (Posture) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8580, new Class[0], Posture.class);
        }

        // The copy starts with pending and forceUpdate false whatever this object holds, because
        // neither flag is passed on.
        PostureInfo other = new PostureInfo(resourceId, iconUrl, featurePack,
                iconSelectedUrl, version, name);
        // The status is copied first, so isReady on the copy gives the same answer as on this
        // object.
        other.setDownloadStatus(downloadStatus);
        // Download results are copied only when ready. For an object with status 0, the copy keeps
        // packUrl, previewUrl, fileName and md5 null and downloaded false.
        if (isReady()) {
            other.setUpdate(downloaded);
            other.setIconUrl(packUrl);
            other.setRemarkName(previewUrl);
            other.setDisplayName(fileName);
            // These four setters write md5, fileName, previewUrl and packUrl respectively, so each
            // value lands in the same field of the copy.
            other.setThumbnailUrl(md5);
        }
        return other;
    }

    @Override
    public void setFeaturePack(String featurePack) {
        this.iconUrl = featurePack;
    }

    @Override
    public void setIconSelected(String iconSelected) {
        this.featurePack = iconSelected;
    }

    @Override
    public void setDescription(String description) {
        this.iconSelectedUrl = description;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8581, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8581, new Class[0], String.class);
        }
        // Shows only the id, packUrl and status, with packUrl printed under the label thumbPath.
        return "PostureInfo{resourceId=" + resourceId + ", thumbPath='" + packUrl + '\'' + ", downloadStatus=" + downloadStatus + '}';
    }
}
