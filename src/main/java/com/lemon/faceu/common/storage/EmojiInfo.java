/*
 * Holds one emoji row (id, name, short URL and thumb URL) plus an in-memory selection flag, and
 * tracks which stored fields have been set. Each setter ORs a bit into dirtyFlags. toContentValues
 * turns only those bits into columns, so a partly filled object writes just the fields it set.
 * readFromCursor fills all four fields through the setters, so an object loaded that way writes
 * back every column.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exception.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmojiInfo {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SHORT_URL = "shorturl";
    public static final String COLUMN_THUMB_URL = "thumburl";
    /**
     * One bit of dirtyFlags per column. Bits combine; for example, FLAG_NAME | FLAG_THUMB_URL is
     * 10.
     */
    public static final int FLAG_ID = 1;
    public static final int FLAG_NAME = 2;
    public static final int FLAG_SHORT_URL = 4;
    public static final int FLAG_THUMB_URL = 8;
    public static ChangeQuickRedirect changeQuickRedirect;
    String shortUrl;
    String thumbUrl;
    /**
     * Kept only in memory; no column or flag maps to it.
     */
    boolean selected = false;
    long mId;
    String mName;
    /**
     * Bitmask of the fields set since construction. No shown code clears it, so bits are only ever
     * added.
     */
    int dirtyFlags = 0;

    public EmojiInfo() {
    }

    /**
     * Copies the four stored fields directly, bypassing the setters. The copy therefore starts
     * with dirtyFlags 0 and selected false, and its toContentValues is empty until a setter runs.
     */
    public EmojiInfo(EmojiInfo ei) {
        this.mId = ei.mId;
        this.mName = ei.mName;
        this.shortUrl = ei.shortUrl;
        this.thumbUrl = ei.thumbUrl;
    }

    /**
     * Any exception while reading is rethrown as ConvertException with the original as its cause.
     * The id is read as an int and widened to long.
     */
    public void readFromCursor(Cursor cursor) throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1411, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1411, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        try {
            setId(cursor.getInt(cursor.getColumnIndex("id")));
            setName(cursor.getString(cursor.getColumnIndex("name")));
            setShortUrl(cursor.getString(cursor.getColumnIndex("shorturl")));
            setThumbUrl(cursor.getString(cursor.getColumnIndex("thumburl")));
        } catch (Exception e) {
            throw new ConvertException("CursorConvertException on EmojiInfo, ", e);
        }
    }

    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1412, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1412, new Class[0], ContentValues.class);
        }
        // Writes the fields set so far. After readFromCursor that is all four, because dirtyFlags
        // is then 15.
        return toContentValuesFor(this.dirtyFlags);
    }

    /**
     * Each bit present adds its column. For updateFlags 6 (FLAG_NAME | FLAG_SHORT_URL) the result
     * holds only name and shorturl; 0 gives empty values.
     */
    public ContentValues toContentValuesFor(int updateFlags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(updateFlags)}, this, changeQuickRedirect, false, 1413, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(updateFlags)}, this, changeQuickRedirect, false, 1413, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues values = new ContentValues();
        if ((updateFlags & FLAG_ID) > 0) {
            values.put("id", Long.valueOf(getId()));
        }
        if ((updateFlags & FLAG_NAME) > 0) {
            values.put("name", getName());
        }
        if ((updateFlags & FLAG_SHORT_URL) > 0) {
            values.put("shorturl", getShortUrl());
        }
        if ((updateFlags & FLAG_THUMB_URL) > 0) {
            values.put("thumburl", getThumbUrl());
        }
        return values;
    }

    public String getShortUrl() {
        return this.shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.dirtyFlags |= FLAG_SHORT_URL;
        this.shortUrl = shortUrl;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.dirtyFlags |= FLAG_THUMB_URL;
        this.thumbUrl = thumbUrl;
    }

    public String getName() {
        return this.mName;
    }

    public void setName(String mName) {
        this.dirtyFlags |= FLAG_NAME;
        this.mName = mName;
    }

    public long getId() {
        return this.mId;
    }

    public void setId(long mId) {
        this.dirtyFlags |= FLAG_ID;
        this.mId = mId;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
