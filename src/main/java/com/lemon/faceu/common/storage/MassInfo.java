/*
 * Holds one row of the mass table, an id and a name, and tracks which of the two have been set so
 * storage code writes only those columns. setMassId ORs FLAG_MASS_ID (1) and setMassName ORs
 * FLAG_MASS_NAME (2) into changedFlags, and toContentValues turns that mask into ContentValues.
 * readFromCursor fills both fields through the setters, leaving the mask at 3.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MassInfo {
    /**
     * MassInfoStorage passes this as the flag argument of its insert and delete notifications.
     */
    public final static int INVALID_VALUE = -1;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int FLAG_MASS_ID = 1;
    public static final int FLAG_MASS_NAME = FLAG_MASS_ID << 1;

    String massId;
    String massName;

    int changedFlags;

    public static final String COLUMN_MASS_ID = "massid";
    public static final String COLUMN_MASS_NAME = "massname";

    public MassInfo() {
        changedFlags = 0;
    }

    /**
     * Copies the change mask along with both fields, so the copy's toContentValues writes the same
     * columns as the original's.
     */
    public MassInfo(MassInfo old) {
        this.massId = old.massId;
        this.massName = old.massName;
        this.changedFlags = old.changedFlags;
    }

    public void readFromCursor(Cursor cursor) throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1503, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1503, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        // Any exception from reading either column is wrapped in ConvertException; if reading the
        // name fails, the id already set stays set and flagged.
        try {
            setMassId(cursor.getString(cursor.getColumnIndex(COLUMN_MASS_ID)));
            setMassName(cursor.getString(cursor.getColumnIndex(COLUMN_MASS_NAME)));
        } catch (Exception e) {
            throw new ConvertException("MassInfo convert failed. ", e);
        }
    }

    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1504, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1504, new Class[0], ContentValues.class);
        }
        return contentValuesFor(changedFlags);
    }

    /**
     * Adds massid when bit 1 is in flag and massname when bit 2 is; for example, flag 2 gives only
     * massname and 0 gives an empty ContentValues.
     */
    public ContentValues contentValuesFor(int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 1505, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 1505, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues cv = new ContentValues();
        if (0 < (flag & FLAG_MASS_ID)) {
            cv.put(COLUMN_MASS_ID, getMassId());
        }
        if (0 < (flag & FLAG_MASS_NAME)) {
            cv.put(COLUMN_MASS_NAME, getMassName());
        }
        return cv;
    }

    public String getMassId() {
        return massId;
    }

    public void setMassId(String massId) {
        changedFlags |= FLAG_MASS_ID;
        this.massId = massId;
    }

    public String getMassName() {
        return massName;
    }

    public void setMassName(String massName) {
        changedFlags |= FLAG_MASS_NAME;
        this.massName = massName;
    }

    public int getChangedFlags() {
        return changedFlags;
    }
}
