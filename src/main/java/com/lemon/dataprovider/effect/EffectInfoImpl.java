/*
 * Mutable effect record that is both a Room row in effect_info and the implementation of
 * IEffectInfo and EffectInfoSetter that EffectPool builds and caches. EffectPool calls the full
 * constructor and then fills order, tag, unzip path and download status through setters. Most
 * fields map to columns. The none flag is marked @Ignore, so it lives only in memory and reads as
 * false on a row Room builds. Equality and hashing cover every field, including download status
 * and unzip path, so the hash changes whenever those setters run.
 */
package com.lemon.dataprovider.effect;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.yoka.posture.DownloadStatus;

import java.util.Arrays;

@Entity(tableName = "effect_info")
public class EffectInfoImpl implements IEffectInfo, EffectInfoSetter {

    @PrimaryKey
    private long resourceId;

    /**
     * The field name unzipUrl maps to the column unzip_path; it holds whatever path setUnzipUrl
     * was given.
     */
    @ColumnInfo(name = "unzip_path")
    private String unzipUrl;

    @ColumnInfo(name = "download_status")
    private int downloadStatus;

    @ColumnInfo(name = "detail_type")
    private int detailType;

    @ColumnInfo(name = "remark_name")
    private String remarkName;

    @ColumnInfo(name = "icon_url")
    private String iconUrl;

    @ColumnInfo(name = "icon_sel_url")
    private String iconSelUrl;

    @ColumnInfo(name = "icon_full_url")
    private String iconFullUrl;

    /**
     * Stored as icon_full_sel_url, although the field puts Sel before Full.
     */
    @ColumnInfo(name = "icon_full_sel_url")
    private String iconSelFullUrl;

    @ColumnInfo(name = "version_code")
    private int versionCode;

    @Ignore
    private boolean none;

    @ColumnInfo(name = "display_name")
    private String displayName;

    @ColumnInfo(name = "feature_pack")
    private String featurePack;

    @ColumnInfo(name = "tag")
    private String tag;

    @ColumnInfo(name = "category_id")
    private int categoryId;

    @ColumnInfo(name = "order_index")
    private int order;

    /**
     * Room uses this constructor; every field keeps its Java default (0, null or false) until
     * setters or Room fill it.
     */
    public EffectInfoImpl() {

    }

    /**
     * Always starts as STATUS_NONE; unzipUrl, tag and order stay unset until their setters
     * run.
     */
    public EffectInfoImpl(
            long id,
            int detailType,
            String remarkName,
            String displayName,
            String iconUrl,
            String iconSelUrl,
            String iconFullUrl,
            String iconSelFullUrl,
            int versionCode,
            int categoryId,
            boolean none,
            String featurePack) {
        this.resourceId = id;
        this.detailType = detailType;
        this.displayName = displayName;
        this.remarkName = remarkName;
        this.iconUrl = iconUrl;
        this.iconSelUrl = iconSelUrl;
        this.iconFullUrl = iconFullUrl;
        this.iconSelFullUrl = iconSelFullUrl;
        this.versionCode = versionCode;
        this.categoryId = categoryId;
        this.none = none;
        this.featurePack = featurePack;
        this.downloadStatus = DownloadStatus.STATUS_NONE;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconSelUrl(String iconSelUrl) {
        this.iconSelUrl = iconSelUrl;
    }

    public void setIconFullUrl(String iconFullUrl) {
        this.iconFullUrl = iconFullUrl;
    }

    public String getIconSelFullUrlValue() {
        return iconSelFullUrl;
    }

    public void setIconSelFullUrl(String iconSelFullUrl) {
        this.iconSelFullUrl = iconSelFullUrl;
    }

    /**
     * Same value as getVersion, which is the overridden form.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setNone(boolean none) {
        this.none = none;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFeaturePack(String featurePack) {
        this.featurePack = featurePack;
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
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getIconSelUrl() {
        return iconSelUrl;
    }

    @Override
    public String getIconFullUrl() {
        return iconFullUrl;
    }

    @Override
    public String getIconSelFullUrl() {
        return iconSelFullUrl;
    }

    @Override
    public int getVersion() {
        return versionCode;
    }

    @Override
    public boolean isNone() {
        return none;
    }

    @Override
    public String getFeaturePack() {
        return featurePack;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always false for this class.
     */
    @Override
    public boolean isSubEffect() {
        return false;
    }

    /**
     * Like setDownloadStatus and setCategoryId, this overrides an interface method, so code
     * holding only the interface type can change it.
     */
    @Override
    public void setUnzipUrl(String unzipUrl) {
        this.unzipUrl = unzipUrl;
    }

    @Override
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Prints every field, including the unpersisted none flag under the label isNone.
     */
    @Override
    public String toString() {
        return "EffectInfoImpl{" +
                "resourceId=" + resourceId +
                ", unzipUrl='" + unzipUrl + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", detailType=" + detailType +
                ", remarkName='" + remarkName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", iconSelUrl='" + iconSelUrl + '\'' +
                ", iconFullUrl='" + iconFullUrl + '\'' +
                ", iconFullSelUrl='" + iconSelFullUrl + '\'' +
                ", versionCode=" + versionCode +
                ", isNone=" + none +
                ", displayName='" + displayName + '\'' +
                ", featurePack='" + featurePack + '\'' +
                ", tag='" + tag + '\'' +
                ", categoryId=" + categoryId +
                ", order=" + order +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass rather than using instanceof, so an instance of a subclass never
        // equals an EffectInfoImpl.
        if (o == null || getClass() != o.getClass()) return false;
        EffectInfoImpl that = (EffectInfoImpl) o;
        // All sixteen fields take part, and TextUtils.equals treats two null strings as equal. Two
        // copies that differ only in downloadStatus, for example DOWNLOADING against DOWNLOADED,
        // are unequal, so ListUtils.isSameList reports such lists as different.
        return resourceId == that.resourceId &&
                downloadStatus == that.downloadStatus &&
                detailType == that.detailType &&
                versionCode == that.versionCode &&
                none == that.none &&
                categoryId == that.categoryId &&
                order == that.order &&
                TextUtils.equals(unzipUrl, that.unzipUrl)  &&
                TextUtils.equals(remarkName, that.remarkName)  &&
                TextUtils.equals(iconUrl, that.iconUrl)  &&
                TextUtils.equals(iconSelUrl, that.iconSelUrl)  &&
                TextUtils.equals(iconFullUrl, that.iconFullUrl)  &&
                TextUtils.equals(iconSelFullUrl, that.iconSelFullUrl)  &&
                TextUtils.equals(displayName, that.displayName)  &&
                TextUtils.equals(featurePack, that.featurePack)  &&
                TextUtils.equals(tag, that.tag);
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields as equals, with primitives boxed, so equal objects get
        // equal hashes.
        return Arrays.hashCode(new Object[]{resourceId, unzipUrl, downloadStatus, detailType, remarkName, iconUrl, iconSelUrl, iconFullUrl, iconSelFullUrl, versionCode, none, displayName, featurePack, tag, categoryId, order});
    }
}
