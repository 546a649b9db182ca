/*
 * Holds one row of the photoalbum table and converts it to and from SQLite. Each setter ORs a
 * FLAG_ bit into dirtyFlags, and toContentValues turns those bits into the set of columns to
 * write, so only fields set through setters are written. fillFromCursor reads every column through
 * the setters, which marks all nine bits. Face points are kept as two comma-separated strings that
 * setPoints builds and getPoints parses back into PointF values.
 */
package com.lemon.faceu.common.audio;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PointF;

import com.lemon.faceu.sdk.exception.ConvertException;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoAlbumInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Column names of the photoalbum table, also used by PhotoAlbumOpenHelper to build its CREATE
     * TABLE statement.
     */
    public static final String COLUMN_LOCAL_ID = "localid";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FILE_PATH = "filepath";
    public static final String COLUMN_FILE_ICON_PATH = "fileiconpath";
    public static final String COLUMN_SAVE_TIME = "savetime";
    public static final String COLUMN_HAVE_FACE = "haveface";
    public static final String COLUMN_STR_POINT_X = "strpointx";
    public static final String COLUMN_STR_POINT_Y = "strpointy";
    public static final String COLUMN_IS_DELETE = "isdelete";
    /**
     * One distinct bit per column, so any subset fits in one int; all nine together make 511.
     */
    public static final int FLAG_LOCAL_ID = 1;
    public static final int FLAG_ID = 2;
    public static final int FLAG_FILE_PATH = 4;
    public static final int FLAG_FILE_ICON_PATH = 8;
    public static final int FLAG_SAVE_TIME = 16;
    public static final int FLAG_HAVE_FACE = 32;
    public static final int FLAG_STR_POINT_X = 64;
    public static final int FLAG_STR_POINT_Y = 128;
    public static final int FLAG_IS_DELETE = 256;
    // bit mask of the fields set through setters; selects the columns written by toContentValues()
    int dirtyFlags;
    /**
     * Rebuilt and replaced on every getPoints call.
     */
    PointF[] points;

    /**
     * Copies fields directly instead of through setters, so the copy starts with dirtyFlags 0 and
     * its toContentValues is empty until a setter runs; points is not copied.
     */
    public PhotoAlbumInfo(PhotoAlbumInfo oInfo) {
        this.localId = oInfo.getLocalId();
        this.mId = oInfo.getId();
        this.filePath = oInfo.getFilePath();
        this.fileIconPath = oInfo.getFileIconPath();
        this.saveTime = oInfo.getSaveTime();
        this.haveFace = oInfo.getHaveFace();
        this.strPointX = oInfo.getStrPointX();
        this.strPointY = oInfo.getStrPointY();
        this.isDelete = oInfo.getIsDelete();
    }

    /**
     * Defaults skip the setters, leaving dirtyFlags 0; localId stays at the field default 0.
     */
    public PhotoAlbumInfo() {
        this.mId = 0;
        this.saveTime = 0;
        this.haveFace = 0;
        this.filePath = "";
        this.fileIconPath = "";
        this.strPointX = "";
        this.strPointY = "";
        this.isDelete = 0;
    }

    /**
     * The cursor must be positioned on a row. Because every value goes through a setter,
     * dirtyFlags afterwards has all nine bits set and toContentValues writes every column. A
     * missing column or any read failure is rethrown as ConvertException carrying the original
     * message.
     */
    public void fillFromCursor(Cursor cursor) throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1290, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1290, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        try {
            setLocalId(cursor.getInt(cursor.getColumnIndex(COLUMN_LOCAL_ID)));
            setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            setFilePath(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH)));
            setFileIconPath(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_ICON_PATH)));
            setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
            setHaveFace(cursor.getInt(cursor.getColumnIndex(COLUMN_HAVE_FACE)));
            setStrPointX(cursor.getString(cursor.getColumnIndex(COLUMN_STR_POINT_X)));
            setStrPointY(cursor.getString(cursor.getColumnIndex(COLUMN_STR_POINT_Y)));
            setIsDelete(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_DELETE)));
        } catch (Exception e) {
            throw new ConvertException("CursorConvertException on EffectInfo, " + e.getMessage());
        }
    }

    /**
     * Nothing in this class clears dirtyFlags, so bits accumulate for the object's lifetime and
     * every column ever set is written again.
     */
    public ContentValues toContentValues() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1291, new Class[0], ContentValues.class) ? (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1291, new Class[0], ContentValues.class) : toContentValuesByFlags(this.dirtyFlags);
    }

    /**
     * Puts one column per set bit and ignores other bits. For flags 20 (FLAG_FILE_PATH 4 plus
     * FLAG_SAVE_TIME 16) the result holds only filepath and savetime; for 0 it is empty. The
     * literal masks match the FLAG_ constants, and put order does not matter.
     */
    public ContentValues toContentValuesByFlags(int flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 1292, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 1292, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues contentValues = new ContentValues();
        if ((flags & 1) > 0) {
            contentValues.put(COLUMN_LOCAL_ID, Long.valueOf(getLocalId()));
        }
        if ((flags & 2) > 0) {
            contentValues.put(COLUMN_ID, Integer.valueOf(getId()));
        }
        if ((flags & 4) > 0) {
            contentValues.put(COLUMN_FILE_PATH, getFilePath());
        }
        if ((flags & 16) > 0) {
            contentValues.put(COLUMN_SAVE_TIME, Long.valueOf(getSaveTime()));
        }
        if ((flags & 32) > 0) {
            contentValues.put(COLUMN_HAVE_FACE, Integer.valueOf(getHaveFace()));
        }
        if ((flags & 64) > 0) {
            contentValues.put(COLUMN_STR_POINT_X, getStrPointX());
        }
        if ((flags & 128) > 0) {
            contentValues.put(COLUMN_STR_POINT_Y, getStrPointY());
        }
        if ((flags & 256) > 0) {
            contentValues.put(COLUMN_IS_DELETE, Integer.valueOf(getIsDelete()));
        }
        if ((flags & 8) > 0) {
            contentValues.put(COLUMN_FILE_ICON_PATH, getFileIconPath());
        }
        return contentValues;
    }

    /**
     * Stored in localid, the table's INTEGER PRIMARY KEY in PhotoAlbumOpenHelper.
     */
    long localId;

    /**
     * Each setter follows this pattern: mark the field's bit, then store the value.
     */
    public void setLocalId(long localId) {
        this.dirtyFlags |= FLAG_LOCAL_ID;
        this.localId = localId;
    }

    public long getLocalId() {
        return this.localId;
    }

    int mId;

    public void setId(int id) {
        this.dirtyFlags |= FLAG_ID;
        this.mId = id;
    }

    public int getId() {
        return this.mId;
    }

    String filePath;

    public void setFilePath(String filePath) {
        this.dirtyFlags |= FLAG_FILE_PATH;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    String fileIconPath;

    public void setFileIconPath(String fileIconPath) {
        this.dirtyFlags |= FLAG_FILE_ICON_PATH;
        this.fileIconPath = fileIconPath;
    }

    public String getFileIconPath() {
        return this.fileIconPath;
    }

    long saveTime;

    public void setSaveTime(long saveTime) {
        this.dirtyFlags |= FLAG_SAVE_TIME;
        this.saveTime = saveTime;
    }

    public long getSaveTime() {
        return this.saveTime;
    }

    int haveFace;

    public void setHaveFace(int haveFace) {
        this.dirtyFlags |= FLAG_HAVE_FACE;
        this.haveFace = haveFace;
    }

    public int getHaveFace() {
        return this.haveFace;
    }

    String strPointX;

    public void setStrPointX(String strPointX) {
        this.dirtyFlags |= FLAG_STR_POINT_X;
        this.strPointX = strPointX;
    }

    public String getStrPointX() {
        return this.strPointX;
    }

    String strPointY;

    public void setStrPointY(String strPointY) {
        this.dirtyFlags |= FLAG_STR_POINT_Y;
        this.strPointY = strPointY;
    }

    int isDelete;

    public void setIsDelete(int isDelete) {
        this.dirtyFlags |= FLAG_IS_DELETE;
        this.isDelete = isDelete;
    }

    public int getIsDelete() {
        return this.isDelete;
    }

    public String getStrPointY() {
        return this.strPointY;
    }

    // stores the x and y coordinates as comma-separated strings
    public void setPoints(PointF[] ps) {
        if (PatchProxy.isSupport(new Object[]{ps}, this, changeQuickRedirect, false, 1293, new Class[]{PointF[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ps}, this, changeQuickRedirect, false, 1293, new Class[]{PointF[].class}, Void.TYPE);
        } else if (ps != null && ps.length != 0) {
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < ps.length; i++) {
                sb.append(String.valueOf(ps[i].x));
                sb1.append(String.valueOf(ps[i].y));
                if (i != ps.length - 1) {
                    sb.append(",");
                    sb1.append(",");
                }
            }
            setStrPointX(sb.toString());
            setStrPointY(sb1.toString());
        }
    }

    /**
     * Returns null when StringUtils.isNullOrEmpty holds for either string. The array length comes
     * from the x list, so strPointY must hold at least as many entries or indexing ys throws
     * ArrayIndexOutOfBoundsException.
     */
    public PointF[] getPoints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1294, new Class[0], PointF[].class)) {
            return (PointF[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1294, new Class[0], PointF[].class);
        } else if (StringUtils.isNullOrEmpty(this.strPointX)) {
            return null;
        } else {
            if (StringUtils.isNullOrEmpty(this.strPointY)) {
                return null;
            }
            String[] xs = this.strPointX.split(",");
            String[] ys = this.strPointY.split(",");
            this.points = new PointF[xs.length];
            for (int i = 0; i < xs.length; i++) {
                this.points[i] = new PointF();
                this.points[i].x = StringUtils.parseFloat(xs[i]);
                this.points[i].y = StringUtils.parseFloat(ys[i]);
            }
            return this.points;
        }
    }
}
