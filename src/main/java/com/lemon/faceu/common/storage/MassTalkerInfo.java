/*
 * Holds one pairing of a mass id with a talker id, stored as a row with massid and talkerid
 * columns, and records which of the two fields have been set. setMassId ORs FLAG_MASS_ID (1) and
 * setTalkerId ORs FLAG_TALKER_ID (2) into changedFlags. toContentValues writes only the flagged
 * columns, while contentValuesFor takes any mask. readFromCursor loads both fields through the
 * setters, leaving the mask at 3.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MassTalkerInfo {
    public final static int INVALID_VALUE = -1;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int FLAG_MASS_ID = 1;
    public static final int FLAG_TALKER_ID = FLAG_MASS_ID << 1;

    String massId;
    String talkerId;

    int changedFlags;

    public static final String COLUMN_MASS_ID = "massid";
    public static final String COLUMN_TALKER_ID = "talkerid";

    public MassTalkerInfo() {
        changedFlags = 0;
    }

    /**
     * Copies the change mask as well as both ids, so the copy writes the same columns as the
     * original.
     */
    public MassTalkerInfo(MassTalkerInfo old) {
        this.massId = old.massId;
        this.talkerId = old.talkerId;
        this.changedFlags = old.changedFlags;
    }


    public void readFromCursor(Cursor cursor) throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1514, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1514, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        // Any exception from reading either column is wrapped in ConvertException; a mass id read
        // before a failure stays set and flagged.
        try {
            setMassId(cursor.getString(cursor.getColumnIndex(COLUMN_MASS_ID)));
            setTalkerId(cursor.getString(cursor.getColumnIndex(COLUMN_TALKER_ID)));
        } catch (Exception e) {
            throw new ConvertException("MassInfo convert failed. ", e);
        }
    }

    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1515, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1515, new Class[0], ContentValues.class);
        }
        return contentValuesFor(changedFlags);
    }

    /**
     * For example, flag 1 gives only massid, 3 gives both columns and 0 gives an empty
     * ContentValues.
     */
    public ContentValues contentValuesFor(int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 1516, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 1516, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues cv = new ContentValues();
        if (0 < (flag & FLAG_MASS_ID)) {
            cv.put(COLUMN_MASS_ID, getMassId());
        }
        if (0 < (flag & FLAG_TALKER_ID)) {
            cv.put(COLUMN_TALKER_ID, getTalkerId());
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

    public String getTalkerId() {
        return talkerId;
    }

    public void setTalkerId(String talkerId) {
        changedFlags |= FLAG_TALKER_ID;
        this.talkerId = talkerId;
    }

    /**
     * Returns the bits set by the setters since creation, or carried over by the copy constructor;
     * toContentValues writes this same mask.
     */
    public int getChangedFlags() {
        return changedFlags;
    }
}
