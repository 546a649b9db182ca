/*
 * One row of the statistics table: an integer id and a text value. Setters mark bits in
 * dirtyFlags, and readFromCursor fills both fields through them. toContentValues passes those bits
 * to buildValues, which writes only event_value, so an insert leaves event_id to the table's
 * autoincrement key.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatisticsEvent {
    public static ChangeQuickRedirect changeQuickRedirect;


    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        dirtyFlags |= EVENT_VALUE_FLAG;
        this.eventValue = eventValue;
    }

    public long getEventId() {
        return eventId;
    }

    /**
     * Takes an int, while getEventId returns the same value widened to long.
     */
    public void setEventId(int value) {
        dirtyFlags |= EVENT_ID_FLAG;
        eventId = value;
    }

    private int eventId;
    private String eventValue;

    // 关联Table 中每个字段的flag
    public static final int EVENT_ID_FLAG = 1;
    public static final int EVENT_VALUE_FLAG = 1 << 1;


    private int dirtyFlags;

    /**
     * A new event has no bits set, so its values stay empty until setEventValue is called. Calling
     * setEventValue with null still sets the bit and writes a null value.
     */
    public StatisticsEvent() {
        this.eventValue = null;
        dirtyFlags = 0;
    }


    public static final String ID = "event_id";
    public static final String EVENT_VALUE = "event_value";

    /**
     * Reads the cursor's current row. Any exception is rethrown as ConvertException with the
     * original as its cause.
     */
    public void readFromCursor(Cursor cursor)
            throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1434, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1434, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        try {
            setEventId(cursor.getInt(cursor.getColumnIndex(ID)));
            setEventValue(cursor.getString(cursor
                    .getColumnIndex(EVENT_VALUE)));
        } catch (Exception e) {
            throw new ConvertException("convert failed", e);
        }
    }

    /**
     * Only EVENT_VALUE_FLAG is checked: a mask of 3 gives one entry, event_value, and a mask of 1
     * gives empty values.
     */
    public ContentValues buildValues(int uDirtyFlags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(uDirtyFlags)}, this, changeQuickRedirect, false, 1435, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(uDirtyFlags)}, this, changeQuickRedirect, false, 1435, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues values = new ContentValues();

        if ((uDirtyFlags & EVENT_VALUE_FLAG) > 0) {
            values.put(EVENT_VALUE, getEventValue());
        }

        return values;
    }

    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1436, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1436, new Class[0], ContentValues.class);
        }
        return buildValues(dirtyFlags);
    }
}
