/*
 * Holds one model name and its integer level, mapped to the face_model_name and face_model_level
 * columns, and records which fields have been assigned. Each setter raises a bit in updateFlags;
 * readFromCursor fills both fields through those setters, and toContentValues writes only the
 * columns whose bits are raised, so a partial update touches only assigned columns. The cursor and
 * ContentValues methods first ask PatchProxy whether a replacement is registered for their method
 * id and, if so, dispatch to it and skip the body.
 */
package com.lemon.faceu.common.audio;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceModelLevel {

    public static final String COLUMN_NAME = "face_model_name";
    public static final String COLUMN_LEVEL = "face_model_level";

    /**
     * Bits for updateFlags: name is 1 and level is 2, so an object with both set has updateFlags
     * 3.
     */
    public static final int FLAG_NAME = 1;
    public static final int FLAG_LEVEL = 1 << 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bitmask of fields assigned through setters. It starts at 0 and only grows, because setters
     * OR bits in and nothing shown clears them.
     */
    int updateFlags = 0;

    public static final int INVALID_VALUE = -1;

    String modelName;
    int level;

    public FaceModelLevel() {}

    /**
     * Copies name and level only; updateFlags of the new object stays 0.
     */
    public FaceModelLevel(final FaceModelLevel x) {
        modelName = x.modelName;
        level = x.level;
    }

    public void readFromCursor(Cursor c) throws ConvertException {
        if(PatchProxy.isSupport(new Object[] {c}, this, changeQuickRedirect, false, 1258, new Class[] {Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {c}, this, changeQuickRedirect, false, 1258, new Class[] {Cursor.class}, Void.TYPE);
            return;
        }
        // Any exception from the cursor reads is rethrown as ConvertException with the original
        // message appended, and a name already set before the failure keeps its new value.
        try {
            setModelName(c.getString(c.getColumnIndex(COLUMN_NAME)));
            setLevel(c.getInt(c.getColumnIndex(COLUMN_LEVEL)));
        } catch (Exception e) {
            throw new ConvertException("CursorConvertException on Defor11Name, " + e.getMessage());
        }
    }

    /**
     * Example: an object filled by readFromCursor has updateFlags 3 and yields both columns, while
     * a freshly constructed one yields empty values.
     */
    public ContentValues toContentValues() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0], ContentValues.class)?(ContentValues)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0], ContentValues.class):buildContentValues(this.updateFlags);
    }

    public ContentValues buildContentValues(int updateMask) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(updateMask)}, this, changeQuickRedirect, false, 1260, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(updateMask)}, this, changeQuickRedirect, false, 1260, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues val = new ContentValues();

        // Each column has its own guard, so the mask picks columns independently. Example: after
        // only setLevel the mask is 2, this test fails and only face_model_level is put.
        if ((updateMask & FLAG_NAME) > 0) {
            val.put(COLUMN_NAME, this.modelName);
        }

        if ((updateMask & FLAG_LEVEL) > 0) {
            val.put(COLUMN_LEVEL, this.level);
        }

        return val;
    }

    public void setModelName(String name) {
        updateFlags |= FLAG_NAME;
        modelName = name;
    }

    public String getModelName() {
        return modelName;
    }

    public void setLevel(int level) {
        updateFlags |= FLAG_LEVEL;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
