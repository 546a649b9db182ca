/*
 * Holds one effect record that mirrors a row of the effects table, together with the column names,
 * the download state codes and one bit flag per field. Every setter ORs its field's flag into
 * changedFlags. toContentValues() turns that mask into a ContentValues holding only those columns,
 * so a caller writes back just the fields it touched. loadFromCursor() fills every field through
 * the setters. loadDownloadState() copies download status, unzip path and use time from the record
 * that FilterStorageApi.getById returns. Flags only accumulate, because nothing in this class
 * clears them.
 */
package com.lemon.faceu.common.audio;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.CursorConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectInfo {
    /**
     * Checked by PatchProxy.isSupport at the top of several methods; when it reports a redirect
     * for a method, the call goes to PatchProxy.accessDispatch with the same arguments and the
     * method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Bit mask of the fields that were set; selects the columns written by toContentValues()
    int changedFlags = NO_FLAGS;

    /**
     * Column names of the effects table, used by both loadFromCursor and toContentValues, so
     * renaming one changes the read and the write together.
     */
    public static final String ID_COLUMN = "id";
    public static final String VERSION_COLUMN = "version";
    public static final String TYPE_COLUMN = "type";
    public static final String ZIP_PATH_COLUMN = "zippath";
    public static final String DOWNLOADED_COLUMN = "downloaded";
    public static final String USE_TIME_COLUMN = "use_time";
    public static final long INVALID_ID = -1;
    public static final long DEFAULT_ID = 0;

    /**
     * Values stored in the downloaded column; EffectStorage filters on 1 and 3 and resets 1 back
     * to 0.
     */
    public static final int STATE_NOT_DOWNLOADED = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATUS_DOWNLOADED = 3;
    public static final int EFFECT_TYPE_11 = 11;
    public static final int EFFECT_TYPE_12 = 12;
    public static final int EFFECT_TYPE_13 = 13;

    /**
     * One bit per field, set by the matching setter; toContentValues(int) writes a column only
     * when its bit is present, e.g. FLAG_ID | FLAG_DOWNLOAD_STATUS = 1 + 16 = 17 yields just id
     * and downloaded.
     */
    public static final int FLAG_ID = 1;
    public static final int FLAG_TYPE = 2;
    public static final int FLAG_VERSION = 4;
    public static final int FLAG_ZIP_PATH = 8;
    public static final int FLAG_DOWNLOAD_STATUS = 16;
    public static final int FLAG_UNZIP_PATH = 32;
    public static final int FLAG_USE_TIME = 64;

    public static final String UNZIP_PATH_COLUMN = "unzippath";
    public static final String CN_NAME_COLUMN = "cn_name";
    public static final String MUTUAL_COLUMN = "mutual";
    public static final String DISPLAY_LENGTH_COLUMN = "display_length";
    public static final String HAS_TEXT_COLUMN = "has_text";

    /**
     * The flags continue from bit 7; no setter in this class sets bit 8, so the mask after
     * loadFromCursor is 4095 - 256 = 3839.
     */
    public static final int FLAG_CN_NAME = 1 << 7;
    public static final int FLAG_RESERVED_100 = 1 << 8;
    public static final int FLAG_MUTUAL = 1 << 9;
    public static final int FLAG_DISPLAY_LENGTH = 1 << 10;
    public static final int FLAG_HAS_TEXT = 1 << 11;

    public static final int NO_FLAGS = 0;
    public static final int FLAG_RESERVED_1 = 1;
    public static final long INVALID_FLAGS = -2L;

    /**
     * One field per column; the setters below also record a flag, while loadDownloadState assigns
     * three of these directly and sets their flags by hand.
     */
    long mId;
    int mType;
    int mVersion;
    String zipPath;
    int downloadStatus;
    String unzipPath;
    long useTime;
    String cnName;
    int mutual;
    int displayLength;
    int hasText;
    public static final int NONE = -1;

    public static final int EFFECT_TYPE_1 = 1;
    public static final int EFFECT_TYPE_2 = 2;
    public static final int EFFECT_TYPE_3 = 3;
    public static final int EFFECT_TYPE_4 = 4;
    public static final int EFFECT_TYPE_5 = 5;
    public static final int EFFECT_TYPE_6 = 6;
    public static final int EFFECT_TYPE_7 = 7;
    public static final int EFFECT_TYPE_8 = 8;
    public static final int EFFECT_TYPE_9 = 9;
    public static final int EFFECT_TYPE_10 = 10;

    /**
     * Starts with zero numbers, null strings and no flags, so toContentValues() returns an empty
     * ContentValues until a setter runs.
     */
    public EffectInfo() {
    }

    /**
     * Copies all eleven data fields but not changedFlags, so the copy starts at NO_FLAGS and its
     * toContentValues() is empty until a setter is called on it.
     */
    public EffectInfo(EffectInfo rhs) {
        this.mId = rhs.mId;
        this.mType = rhs.mType;
        this.mVersion = rhs.mVersion;
        this.zipPath = rhs.zipPath;
        this.downloadStatus = rhs.downloadStatus;
        this.unzipPath = rhs.unzipPath;
        this.useTime = rhs.useTime;
        this.cnName = rhs.cnName;
        this.mutual = rhs.mutual;
        this.displayLength = rhs.displayLength;
        this.hasText = rhs.hasText;
    }

    /**
     * Reads all eleven columns of the cursor's current row; the caller must have moved the cursor
     * onto a row first.
     */
    public void loadFromCursor(Cursor c) throws CursorConvertException {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, 1240, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, 1240, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        // Setters are used instead of direct assignment so that each column read also marks its
        // flag; a failure part-way leaves the fields read before it set and flagged.
        try {
            setId(c.getLong(c.getColumnIndex(ID_COLUMN)));
            setType(c.getInt(c.getColumnIndex(TYPE_COLUMN)));
            setVersion(c.getInt(c.getColumnIndex(VERSION_COLUMN)));
            setZipPath(c.getString(c.getColumnIndex(ZIP_PATH_COLUMN)));
            setDownloadStatus(c.getInt(c.getColumnIndex(DOWNLOADED_COLUMN)));
            setUnzipPath(c.getString(c.getColumnIndex(UNZIP_PATH_COLUMN)));
            setUseTime(c.getLong(c.getColumnIndex(USE_TIME_COLUMN)));
            setCnName(c.getString(c.getColumnIndex(CN_NAME_COLUMN)));
            setMutual(c.getInt(c.getColumnIndex(MUTUAL_COLUMN)));
            setDisplayLength(c.getInt(c.getColumnIndex(DISPLAY_LENGTH_COLUMN)));
            setHasText(c.getInt(c.getColumnIndex(HAS_TEXT_COLUMN)));
        } catch (Exception e) {
            // Every exception, from any column, becomes the one checked CursorConvertException
            // carrying the original message; the original exception is not attached as a cause.
            throw new CursorConvertException("CursorConvertException on EffectInfo, " + e.getMessage());
        }
    }

    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], ContentValues.class);
        }
        // Writes exactly the fields set since construction, since changedFlags is only ever ORed.
        return toContentValues(changedFlags);
    }

    /**
     * Builds the ContentValues column by column from the mask given, independent of changedFlags,
     * so a caller can request any subset of fields.
     */
    public ContentValues toContentValues(int flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 1242, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 1242, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues values = new ContentValues();
        // Testing with > 0 works for every flag because each one sits below the sign bit of the
        // int.
        if ((flags & FLAG_ID) > 0) {
            values.put(ID_COLUMN, getId());
        }
        if ((flags & FLAG_TYPE) > 0) {
            values.put(TYPE_COLUMN, getType());
        }
        if ((flags & FLAG_VERSION) > 0) {
            values.put(VERSION_COLUMN, getVersion());
        }
        if ((flags & FLAG_ZIP_PATH) > 0) {
            values.put(ZIP_PATH_COLUMN, getZipPath());
        }
        if ((flags & FLAG_DOWNLOAD_STATUS) > 0) {
            values.put(DOWNLOADED_COLUMN, getDownloadStatus());
        }
        if ((flags & FLAG_UNZIP_PATH) > 0) {
            values.put(UNZIP_PATH_COLUMN, getUnzipPath());
        }
        // 64 is FLAG_USE_TIME; the long is boxed explicitly for ContentValues.put.
        if ((flags & 64) > 0) {
            values.put(USE_TIME_COLUMN, Long.valueOf(getUseTime()));
        }
        if ((flags & FLAG_CN_NAME) > 0) {
            values.put(CN_NAME_COLUMN, getCnName());
        }
        if ((flags & FLAG_MUTUAL) > 0) {
            values.put(MUTUAL_COLUMN, getMutual());
        }
        if ((flags & FLAG_DISPLAY_LENGTH) > 0) {
            values.put(DISPLAY_LENGTH_COLUMN, getDisplayLength());
        }
        if ((flags & FLAG_HAS_TEXT) > 0) {
            values.put(HAS_TEXT_COLUMN, getHasText());
        }
        return values;
    }

    public long getId() {
        return this.mId;
    }

    public void setId(long id) {
        // Each setter ORs in its own bit, so repeated calls leave the mask as it is and the field
        // keeps the last value set.
        this.changedFlags |= 1;
        this.mId = id;
    }

    public int getType() {
        return this.mType;
    }

    public void setType(int type) {
        this.changedFlags |= 2;
        this.mType = type;
    }

    public int getVersion() {
        return this.mVersion;
    }

    public void setVersion(int version) {
        this.changedFlags |= 4;
        this.mVersion = version;
    }

    public String getZipPath() {
        return this.zipPath;
    }

    public void setZipPath(String path) {
        this.changedFlags |= 8;
        this.zipPath = path;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public void setDownloadStatus(int status) {
        this.changedFlags |= FLAG_DOWNLOAD_STATUS;
        this.downloadStatus = status;
    }

    public String getUnzipPath() {
        return this.unzipPath;
    }

    public void setUnzipPath(String path) {
        this.changedFlags |= FLAG_UNZIP_PATH;
        this.unzipPath = path;
    }

    public long getUseTime() {
        return this.useTime;
    }

    public void setUseTime(long timestamp) {
        this.changedFlags |= 64;
        this.useTime = timestamp;
    }

    public String getCnName() {
        return this.cnName;
    }

    public void setCnName(String cnName) {
        this.changedFlags |= FLAG_CN_NAME;
        this.cnName = cnName;
    }

    public int getMutual() {
        return this.mutual;
    }

    public void setMutual(int mutual) {
        this.changedFlags |= FLAG_MUTUAL;
        this.mutual = mutual;
    }

    public int getDisplayLength() {
        return this.displayLength;
    }

    public void setDisplayLength(int length) {
        this.changedFlags |= FLAG_DISPLAY_LENGTH;
        this.displayLength = length;
    }

    public void setHasText(int hasText) {
        this.changedFlags |= FLAG_HAS_TEXT;
        this.hasText = hasText;
    }

    public int getHasText() {
        return this.hasText;
    }

    /**
     * Fills download status, unzip path and use time from the stored record with this id, leaving
     * the other fields and flags untouched.
     */
    public void loadDownloadState(int effectId, FilterStorageApi filterStorageApi) {
        if (PatchProxy.isSupport(new Object[]{new Integer(effectId), filterStorageApi}, this, changeQuickRedirect, false, 1243, new Class[]{Integer.TYPE, FilterStorageApi.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(effectId), filterStorageApi}, this, changeQuickRedirect, false, 1243, new Class[]{Integer.TYPE, FilterStorageApi.class}, Void.TYPE);
            return;
        }
        // The flags are set before the lookup so both outcomes mark these three columns for
        // writing, since the fields below are assigned without the setters.
        this.changedFlags |= FLAG_DOWNLOAD_STATUS;
        this.changedFlags |= FLAG_UNZIP_PATH;
        this.changedFlags |= 64;
        EffectInfo effectInfo = filterStorageApi.getById((long) effectId);
        // With no stored record the three fields reset to 0 (STATE_NOT_DOWNLOADED), an empty path
        // and a zero use time.
        if (effectInfo == null) {
            this.downloadStatus = 0;
            this.unzipPath = "";
            this.useTime = 0;
            return;
        }
        this.downloadStatus = effectInfo.getDownloadStatus();
        this.unzipPath = effectInfo.getUnzipPath();
        this.useTime = effectInfo.getUseTime();
    }

    /**
     * EffectStorage.saveInfo passes this mask to its listeners, so they can tell which fields the
     * save carried.
     */
    public int getChangedFlags() {
        return this.changedFlags;
    }
}
