/*
 * Represents one row of the filter table: id, version, archive and extracted paths, download
 * status, type, face, group id and name. Every setter raises a bit in updateFlags, and
 * buildContentValues copies into ContentValues only the columns whose bits are raised, so a caller
 * can save a partly filled object and change only those columns. readFromCursor loads all nine
 * columns through the setters and so leaves every bit raised. The copy constructor duplicates
 * field values for the storage cache.
 */
package com.lemon.faceu.common.audio;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterInfo {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_ZIP_PATH = "zippath";
    public static final String COLUMN_DOWNLOADED = "downloaded";
    public static final String COLUMN_UNZIP_PATH = "unzippath";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_FACE = "face";
    public static final String COLUMN_GROUP_ID = "groupId";

    public static final int STATE_ONE = 0;
    public static final int STATE_TWO = 1;
    public static final int STATE_THREE = 3;
    /**
     * Resolves to 3, the OR of KIND_INSIDE 1 and KIND_GIFT 2. Referring to constants declared
     * further down is allowed here because both are compile-time constants.
     */
    public static final int TYPE_ALL = FilterInfo.KIND_INSIDE | FilterInfo.KIND_GIFT;

    public static final int KIND_INSIDE = 1;
    public static final int KIND_GIFT = 2;

    public static final int INVALID_VALUE = -1;

    public static final int MODE_ONE = 0;
    public static final int MODE_DOUBLE = 1;
    public static final int MODE_UNUSED = 2;

    /**
     * One bit per column, from 1 for id up to 256 for name. Example: calling setId then setName
     * gives updateFlags 1 + 256 = 257.
     */
    public static final int FLAG_ID = 1;
    public static final int FLAG_TYPE = 1 << 1;
    public static final int FLAG_VERSION = 1 << 2;
    public static final int FLAG_ZIP_PATH = 1 << 3;
    public static final int FLAG_DOWNLOAD_STATUS = 1 << 4;
    public static final int FLAG_UNZIP_PATH = 1 << 5;
    public static final int FLAG_FACE = 1 << 6;
    public static final int FLAG_GROUP_ID = 1 << 7;
    public static final int FLAG_NAME = 1 << 8;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Accumulated FLAG_ bits. Nothing shown clears them, so a reused object keeps writing every
     * column it was ever given.
     */
    int updateFlags = 0;

    // 滤镜id
    long mId;
    int mVersion;
    String zipPath;
    int downloadStatus;
    String unzipPath;
    int mType;
    String mName;
    int face;
    int groupId;

    public FilterInfo() {}

    /**
     * Copies all nine field values but not updateFlags, which stays 0 in the copy.
     */
    public FilterInfo(final FilterInfo filterInfo) {
        mId = filterInfo.mId;
        mVersion = filterInfo.mVersion;
        zipPath = filterInfo.zipPath;
        downloadStatus = filterInfo.downloadStatus;
        unzipPath = filterInfo.unzipPath;
        mType = filterInfo.mType;
        face = filterInfo.face;
        groupId = filterInfo.groupId;
        mName = filterInfo.mName;
    }

    public void readFromCursor(Cursor c) throws ConvertException {
        if(PatchProxy.isSupport(new Object[] {c}, this, changeQuickRedirect, false, 1265, new Class[] {Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {c}, this, changeQuickRedirect, false, 1265, new Class[] {Cursor.class}, Void.TYPE);
            return;
        }
        // Reads all nine columns by name. Any exception during the reads is wrapped in
        // ConvertException with the original message, and fields set before the failure keep their
        // new values and bits.
        try {
            setId(c.getLong(c.getColumnIndex(COLUMN_ID)));
            setVersion(c.getInt(c.getColumnIndex(COLUMN_VERSION)));
            setZipPath(c.getString(c.getColumnIndex(COLUMN_ZIP_PATH)));
            setDownloadStatus(c.getInt(c.getColumnIndex(COLUMN_DOWNLOADED)));
            setUnzipPath(c.getString(c.getColumnIndex(COLUMN_UNZIP_PATH)));
            setType(c.getInt(c.getColumnIndex(COLUMN_TYPE)));
            setFace(c.getInt(c.getColumnIndex(COLUMN_FACE)));
            setGroupId(c.getInt(c.getColumnIndex(COLUMN_GROUP_ID)));
            setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
        } catch (Exception e) {
            throw new ConvertException("CursorConvertException on FilterInfo, " + e.getMessage());
        }
    }

    public ContentValues toContentValues() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], ContentValues.class)?(ContentValues)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], ContentValues.class):buildContentValues(this.updateFlags);
    }

    /**
     * With mask 0 the result is empty; the order of the checks does not matter because each key is
     * put at most once.
     */
    public ContentValues buildContentValues(int updateMask) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(updateMask)}, this, changeQuickRedirect, false, 1267, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(updateMask)}, this, changeQuickRedirect, false, 1267, new Class[]{Integer.TYPE}, ContentValues.class);
        } else {
            ContentValues val = new ContentValues();
            if((updateMask & FLAG_ID) > 0) {
                val.put(COLUMN_ID, Long.valueOf(this.getId()));
            }

            if((updateMask & FLAG_VERSION) > 0) {
                val.put(COLUMN_VERSION, Integer.valueOf(this.getVersion()));
            }

            if((updateMask & FLAG_ZIP_PATH) > 0) {
                val.put(COLUMN_ZIP_PATH, this.getZipPath());
            }

            // Example: an object given only setDownloadStatus has updateFlags 16, so of all nine
            // checks only this one passes and only the downloaded column is put.
            if((updateMask & FLAG_DOWNLOAD_STATUS) > 0) {
                val.put(COLUMN_DOWNLOADED, Integer.valueOf(this.getDownloadStatus()));
            }

            if((updateMask & FLAG_UNZIP_PATH) > 0) {
                val.put(COLUMN_UNZIP_PATH, this.getUnzipPath());
            }

            if((updateMask & FLAG_TYPE) > 0) {
                val.put(COLUMN_TYPE, this.getType());
            }

            if ((updateMask & FLAG_FACE) > 0) {
                val.put(COLUMN_FACE, this.getFace());
            }

            if ((updateMask & FLAG_GROUP_ID) > 0) {
                val.put(COLUMN_GROUP_ID, this.getGroupId());
            }

            if ((updateMask & FLAG_NAME) > 0) {
                val.put(COLUMN_NAME, this.getName());
            }

            return val;
        }
    }

    public long getId() {
        return this.mId;
    }

    /**
     * Every setter follows this pattern: raise the field's bit, then store the value, even when
     * the value is unchanged.
     */
    public void setId(long id) {
        this.updateFlags |= FLAG_ID;
        this.mId = id;
    }

    public int getVersion() {
        return this.mVersion;
    }

    public void setVersion(int version) {
        this.updateFlags |= FLAG_VERSION;
        this.mVersion = version;
    }

    public String getZipPath() {
        return this.zipPath;
    }

    public void setZipPath(String zipPath) {
        this.updateFlags |= FLAG_ZIP_PATH;
        this.zipPath = zipPath;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.updateFlags |= FLAG_DOWNLOAD_STATUS;
        this.downloadStatus = downloadStatus;
    }

    public String getUnzipPath() {
        return this.unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.updateFlags |= FLAG_UNZIP_PATH;
        this.unzipPath = unzipPath;
    }

    public int getType() {
        return this.mType;
    }

    public void setType(int type) {
        this.updateFlags |= FLAG_TYPE;
        this.mType = type;
    }

    public int getFace() {
        return this.face;
    }

    public void setFace(int f) {
        this.updateFlags |= FLAG_FACE;
        this.face = f;
    }

    /**
     * Exposes the accumulated mask so storage listeners can be told which columns a save carried.
     */
    public int getUpdateFlags() {
        return this.updateFlags;
    }
    public void setGroupId(int groupId) {
        this.updateFlags |= FLAG_GROUP_ID;
        this.groupId = groupId;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public void setName(String name) {
        this.updateFlags |= FLAG_NAME;
        this.mName = name;
    }

    public String getName() {
        return this.mName;
    }

}
