/*
 * Setters for a posture's version, icons, feature pack, names, description, thumbnail, update flag
 * and download status. setDownloadStatus takes a plain int that is not tied to
 * DownloadStatus.Status.
 */
package com.lemon.yoka.posture;

public interface PostureSetter {

    void setVersion(int version);

    void setIconUrl(String iconUrl);

    void setIconSelected(String iconSelected);

    void setFeaturePack(String featurePack);

    void setName(String name);

    void setDisplayName(String displayName);

    void setRemarkName(String remarkName);

    void setUpdate(boolean isUpdate);

    void setDownloadStatus(int status);

    void setDescription(String description);

    void setThumbnailUrl(String url);
}
