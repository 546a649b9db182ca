/*
 * Holds one row with id, type and data columns and records in dirtyFlags which of them were set,
 * so toContentValues writes only those columns. Each setter ORs in its mask bit. readFromCursor
 * calls all three setters, leaving the flags at 7, while a fresh object starts at 0. StringPair is
 * a separate key and value pair marked for msgpack serialization.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exception.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

public class MinorityExtInfo {
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    /**
     * toContentValuesMask tests these bits as the literals 1, 2 and 4; MASK_ID and MASK_ID_SET
     * share the value 1.
     */
    public static final int MASK_DATA = 4;
    public static final int MASK_ID = 1;
    public static final int MASK_ID_SET = 1;
    public static final int MASK_TYPE = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    byte[] data;
    // Bit mask of the fields that have been set
    int dirtyFlags = 0;
    long id;
    int mType;

    public MinorityExtInfo() {
    }

    /**
     * Copies the dirty flags too, so the copy writes the same columns; the data array reference is
     * shared, not duplicated.
     */
    public MinorityExtInfo(MinorityExtInfo info) {
        this.id = info.id;
        this.mType = info.mType;
        this.data = info.data;
        this.dirtyFlags = info.dirtyFlags;
    }

    public byte[] getData() {
        return this.data;
    }

    public int getDirtyFlags() {
        return this.dirtyFlags;
    }

    public long getId() {
        return this.id;
    }

    public int getType() {
        return this.mType;
    }

    public void readFromCursor(Cursor cursor) throws ConvertException {
        
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1524, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1524, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        // Fields set before a failing column keep their values and flag bits. Any exception, such
        // as one caused by a missing column, is rethrown as ConvertException carrying its message.
        try {
            setId(cursor.getLong(cursor.getColumnIndex("id")));
            setType(cursor.getInt(cursor.getColumnIndex("type")));
            setData(cursor.getBlob(cursor.getColumnIndex("data")));
            return;
        } catch (Exception e) {
            throw new ConvertException("CursorConvertExcetpion on MinorityExtInfo, " + e.getMessage());
        }
    }

    public void setData(byte[] data) {
        this.dirtyFlags |= MASK_DATA;
        this.data = data;
    }

    public void setId(long id) {
        this.dirtyFlags |= MASK_ID;
        this.id = id;
    }

    public void setType(int mType) {
        this.dirtyFlags |= MASK_TYPE;
        this.mType = mType;
    }

    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1525, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1525, new Class[0], ContentValues.class);
        }
        // Writes only the columns that were set: after setType and setData alone the flags are 6,
        // and id is left out.
        return toContentValuesMask(this.dirtyFlags);
    }

    public ContentValues toContentValuesMask(int mask) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(mask)}, this, changeQuickRedirect, false, 1526, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(mask)}, this, changeQuickRedirect, false, 1526, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues contentValues = new ContentValues();
        // Each set bit adds one column: mask 5 gives id and data, and mask 0 gives an empty
        // ContentValues.
        if ((mask & 1) > 0) {
            contentValues.put("id", Long.valueOf(getId()));
        }
        if ((mask & 2) > 0) {
            contentValues.put("type", Integer.valueOf(getType()));
        }
        if ((mask & 4) > 0) {
            contentValues.put("data", getData());
        }
        return contentValues;
    }

    @Message
    public static class StringPair {
        @Index(0)
        public String key;
        @Index(1)
        public String value;
    }
}
