/*
 * Holds one row of the failed-item table (id, type, data blob, retry count, status) and records
 * which fields were set, so only those become column values. Each setter ORs its bit into
 * dirtyFlags. readFromCursor fills every field through the setters. toContentValues hands the
 * collected bits to buildValues, which maps each set bit to a column. The id bit is recorded, but
 * buildValues writes no id column. Each method with a PatchProxy check first asks whether a
 * replacement is registered and, if so, returns its result instead of running the body.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FailedScene {
    public static ChangeQuickRedirect changeQuickRedirect;

    long failedId;
    int mType;
    byte[] data;
    int tryCount;
    int mStatus;

    /**
     * Bits of dirtyFlags, one per column: id 1, type 2, data 4, retry count 8, status 16.
     * ID_TYPE_FLAG is 3, which is ID_FLAG|TYPE_FLAG.
     */
    public static final int ID_FLAG = 1;
    public static final int TYPE_FLAG = 1 << 1;
    public static final int ID_TYPE_FLAG = 3;
    public static final int ID_ALT_FLAG = 1;
    public static final int TYPE_STATUS_FLAG = 3;
    public static final int DATA_FLAG = 1 << 2;
    public static final int TRYCNT_FLAG = 1 << 3;
    public static final int STATUS_FLAG = 1 << 4;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FAILED = 2;
    public static final int ID_ONLY_FLAG = 1;
    /**
     * Starts at 0 and only gains bits in the shown code. A fresh object therefore produces empty
     * ContentValues, and a field once set stays marked.
     */
    int dirtyFlags = 0;

    public FailedScene() {
    }

    /**
     * Copies every field and the dirty bits. The data array reference is shared, so changes to its
     * bytes show in both objects.
     */
    public FailedScene(FailedScene other) {
        failedId = other.failedId;
        mType = other.mType;
        data = other.data;
        tryCount = other.tryCount;
        mStatus = other.mStatus;
        dirtyFlags = other.dirtyFlags;
    }


    /**
     * Reads the cursor's current row, so the caller must position the cursor first. The setters
     * run in order, so a failure partway leaves the earlier fields updated and flagged. The
     * exception is rethrown as ConvertException carrying only its message text.
     */
    public void readFromCursor(Cursor cursor) throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1445, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1445, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }

        try {
            setFailedId(cursor.getLong(cursor.getColumnIndex("failed_id")));
            setType(cursor.getInt(cursor.getColumnIndex("failed_type")));
            setData(cursor.getBlob(cursor.getColumnIndex("failed_data")));
            setTryCount(cursor.getInt(cursor.getColumnIndex("failed_trycnt")));
            setStatus(cursor.getInt(cursor.getColumnIndex("failed_status")));

        } catch (Exception e) {
            throw new ConvertException("FailedSceneInfo convert failed, " + e.getMessage());
        }
    }


    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1446, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1446, new Class[0], ContentValues.class);
        }
        return buildValues(dirtyFlags);
    }

    /**
     * Builds values from the given mask, not from dirtyFlags. For example, 22 (2+4+16) yields
     * failed_type, failed_data and failed_status, while bit 1 for the id adds nothing.
     */
    public ContentValues buildValues(int uDirtyFlags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(uDirtyFlags)}, this, changeQuickRedirect, false, 1447, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(uDirtyFlags)}, this, changeQuickRedirect, false, 1447, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues values = new ContentValues();

        if ((uDirtyFlags & TYPE_FLAG) > 0) {
            values.put(FAILED_TYPE, mType);
        }

        if ((uDirtyFlags & DATA_FLAG) > 0) {
            values.put(FAILED_DATA, data);
        }

        if ((uDirtyFlags & TRYCNT_FLAG) > 0) {
            values.put(FAILED_TRYCNT, tryCount);
        }

        if ((uDirtyFlags & STATUS_FLAG) > 0) {
            values.put(FAILED_STATUS, mStatus);
        }

        return values;
    }

    public static final String FAILED_ID = "failed_id";
    public static final String FAILED_TYPE = "failed_type";
    public static final String FAILED_DATA = "failed_data";
    public static final String FAILED_TRYCNT = "failed_trycnt";
    public static final String FAILED_STATUS = "failed_status";

    public long getFailedId() {
        return failedId;
    }

    public void setFailedId(long value) {
        dirtyFlags |= ID_FLAG;
        failedId = value;
    }

    public int getType() {
        return mType;
    }

    public void setType(int value) {
        dirtyFlags |= TYPE_FLAG;
        mType = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        dirtyFlags |= DATA_FLAG;
        data = value;
    }

    public void setTryCount(int value) {
        dirtyFlags |= TRYCNT_FLAG;
        tryCount = value;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setStatus(int value) {
        dirtyFlags |= STATUS_FLAG;
        mStatus = value;
    }

    public int getStatus() {
        return mStatus;
    }
}
