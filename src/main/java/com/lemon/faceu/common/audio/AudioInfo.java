/*
 * Holds one row of the audio table and converts it between JSON, a database Cursor and
 * ContentValues. Each setter ORs a column bit into dirtyFlags, and toContentValues writes only the
 * columns whose bits are set, so an update touches only the fields assigned through setters. The
 * JSON and cursor paths go through the setters and so mark their fields dirty. The copy and
 * default constructors assign fields directly and leave dirtyFlags at 0.
 */
package com.lemon.faceu.common.audio;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exception.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioInfo {
    public static final String AUDIO_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_TYPE_NAME = "type_name";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_USED = "used";
    /**
     * There is one power-of-two bit per column: id 1, name 2, type_name 4, url 8, path 16 and used
     * 32. Setting all six gives 63.
     */
    public static final int FLAG_ID = 1;
    public static final int FLAG_NAME = 2;
    public static final int FLAG_PATH = 16;
    public static final int FLAG_TYPE_NAME = 4;
    public static final int FLAG_URL = 8;
    public static final int FLAG_USED = 32;
    public static final int INVALID_ID = -1;
    public static final int NOT_USED = 0;
    public static final int USED = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 0 and gains bits only through the setters below.
     */
    int dirtyFlags = 0;
    int id;
    String name;
    String path;
    String typeName;
    String url;
    int used;

    /**
     * Copies the six column fields but not dirtyFlags, so the copy has no dirty columns and
     * toContentValues on it returns empty values.
     */
    public AudioInfo(AudioInfo audioInfo) {
        this.id = audioInfo.id;
        this.name = audioInfo.name;
        this.typeName = audioInfo.typeName;
        this.url = audioInfo.url;
        this.path = audioInfo.path;
        this.used = audioInfo.used;
    }

    /**
     * Reads the keys i, n, t and f into id, name, type_name and url, then sets used to 0 and path
     * to empty. A missing key throws at its getter, and the exception is only printed. For
     * example, if t is absent, id and name are set, while typeName, url and path stay null and
     * used stays 0.
     */
    public AudioInfo(JSONObject jSONObject) {
        try {
            setId(jSONObject.getInt("i"));
            setName(jSONObject.getString("n"));
            setTypeName(jSONObject.getString("t"));
            setUrl(jSONObject.getString("f"));
            setUsed(0);
            setPath("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field gets an explicit empty value, but no dirty bit is set, so toContentValues on a
     * fresh object is empty until a setter runs.
     */
    public AudioInfo() {
        this.id = 0;
        this.name = "";
        this.typeName = "";
        this.url = "";
        this.path = "";
        this.used = 0;
    }

    /**
     * Each column is found by name, so the order of columns in the query does not matter. Any
     * exception from the cursor is rethrown as ConvertException carrying the original message, and
     * fields read before the failure keep their new values.
     */
    public void readFromCursor(Cursor cursor) throws ConvertException {
        if (!PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 1230, new Class[]{Cursor.class}, Void.TYPE)) {
            try {
                setId(cursor.getInt(cursor.getColumnIndex("id")));
                setName(cursor.getString(cursor.getColumnIndex("name")));
                setTypeName(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE_NAME)));
                setUrl(cursor.getString(cursor.getColumnIndex("url")));
                setPath(cursor.getString(cursor.getColumnIndex("path")));
                setUsed(cursor.getInt(cursor.getColumnIndex(COLUMN_USED)));
            } catch (Exception e) {
                throw new ConvertException("CursorConvertException on AudioInfo, " + e.getMessage());
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 1230, new Class[]{Cursor.class}, Void.TYPE);
        }
    }

    public ContentValues toContentValues() {
        // Writes only the columns marked dirty by setters; buildContentValues does the filtering.
        return (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1231, new Class[0], ContentValues.class)) ? buildContentValues(this.dirtyFlags) : (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1231, new Class[0], ContentValues.class);
    }

    /**
     * Adds one entry for each column whose bit is set in flags. For example, flags 34 (2 | 32)
     * gives only name and used, 63 gives all six, and 0 gives empty values.
     */
    public ContentValues buildContentValues(int flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 1232, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 1232, new Class[]{Integer.TYPE}, ContentValues.class);
        }
        ContentValues contentValues = new ContentValues();
        // The > 0 test works because each flag is one low positive bit, so the masked result is
        // either 0 or the flag itself.
        if ((flags & FLAG_ID) > 0) {
            contentValues.put("id", Integer.valueOf(getId()));
        }
        if ((flags & FLAG_NAME) > 0) {
            contentValues.put("name", getName());
        }
        if ((flags & FLAG_TYPE_NAME) > 0) {
            contentValues.put(COLUMN_TYPE_NAME, getTypeName());
        }
        if ((flags & FLAG_URL) > 0) {
            contentValues.put("url", getUrl());
        }
        if ((flags & FLAG_PATH) > 0) {
            contentValues.put("path", getPath());
        }
        if ((flags & FLAG_USED) > 0) {
            contentValues.put(COLUMN_USED, Integer.valueOf(getUsed()));
        }
        return contentValues;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.dirtyFlags |= FLAG_ID;
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.dirtyFlags |= FLAG_NAME;
        this.name = name;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setTypeName(String typeName) {
        this.dirtyFlags |= FLAG_TYPE_NAME;
        this.typeName = typeName;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.dirtyFlags |= FLAG_URL;
        this.url = url;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.dirtyFlags |= FLAG_PATH;
        this.path = path;
    }

    public void setUsed(int used) {
        this.dirtyFlags |= FLAG_USED;
        this.used = used;
    }

    public int getUsed() {
        return this.used;
    }
}
