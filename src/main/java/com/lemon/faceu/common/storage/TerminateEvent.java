/*
 * One row of the termination table: a long id plus type and content strings that start empty
 * rather than null. Setters record bits in dirtyFlags, and readFromCursor loads all three columns
 * through them. toContentValues passes the bits to buildValues, which writes content and type but
 * no id, leaving tern_event_id to the table's autoincrement key.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TerminateEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long ternEventId;
    private String eventType = "";
    private String eventContent = "";

    /**
     * Set by setTernEventId but ignored by buildValues.
     */
    public static final int TERN_ID_FLAG = 1;
    public static final int EVENT_TYPE_FLAG = 1 << 1;
    /**
     * A bit of its own, separate from TERN_ID_FLAG and EVENT_TYPE_FLAG.
     */
    public static final int EVENT_CONTENT_FLAG = 1 << 2;

    public static final String ZERO_VALUE = "0";
    public static final String ONE_VALUE = "1";

    int dirtyFlags;

    public long getTernEventId() {
        return ternEventId;
    }

    public void setTernEventId(long value) {
        dirtyFlags |= TERN_ID_FLAG;
        ternEventId = value;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        dirtyFlags |= EVENT_TYPE_FLAG;
        this.eventType = eventType;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        dirtyFlags |= EVENT_CONTENT_FLAG;
        this.eventContent = eventContent;
    }

    public static final String TERN_EVENT_ID = "tern_event_id";
    public static final String EVENT_TYPE = "event_type";
    public static final String EVENT_CONTENT = "event_content";


    /**
     * Reads the current row in the order id, type, content. If a later read throws, the earlier
     * fields stay updated and flagged, and the ConvertException keeps the original as its cause.
     */
    public void readFromCursor(Cursor cursor) throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1429, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1429, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        try {
            setTernEventId(cursor.getLong(cursor.getColumnIndex(TERN_EVENT_ID)));
            setEventType(cursor.getString(cursor.getColumnIndex(EVENT_TYPE)));
            setEventContent(cursor.getString(cursor.getColumnIndex(EVENT_CONTENT)));
        } catch (Exception e) {
            throw new ConvertException("convert failed", e);
        }
    }


    /**
     * Content is checked before type, which only affects insertion order in the values. A mask of
     * 7 gives event_content and event_type; a mask of 1 gives empty values.
     */
    public ContentValues buildValues(int uDirtyFlags) {
        if (PatchProxy.isSupport(new Object[]{uDirtyFlags}, this, changeQuickRedirect, false, 1430, new Class[]{int.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{uDirtyFlags}, this, changeQuickRedirect, false, 1430, new Class[]{int.class}, ContentValues.class);
        }
        ContentValues values = new ContentValues();
        if ((uDirtyFlags & EVENT_CONTENT_FLAG) > 0) {
            values.put(EVENT_CONTENT, getEventContent());
        }

        if ((uDirtyFlags & EVENT_TYPE_FLAG) > 0) {
            values.put(EVENT_TYPE, getEventType());
        }

        return values;
    }

    /**
     * Uses the bits collected by the setters. Because dirtyFlags starts at 0, the empty-string
     * defaults are not written unless a setter runs, even a setter given the same value.
     */
    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1431, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1431, new Class[0], ContentValues.class);
        }
        return buildValues(dirtyFlags);
    }
}
