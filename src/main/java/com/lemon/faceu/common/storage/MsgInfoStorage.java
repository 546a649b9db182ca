package com.lemon.faceu.common.storage;

import android.database.Cursor;

/**
 * Reads the per-user message table. It must not be used after close.
 */
public class MsgInfoStorage {
    FaceuDbOpenHelper dbHelper;

    public MsgInfoStorage(FaceuDbOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void close() {
        this.dbHelper = null;
    }

    /**
     * Number of messages exchanged with the talker.
     */
    public int getMessageCount(String talkerId) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + FaceuDbOpenHelper.TABLE_MESSAGE + " WHERE talkerId = ?", new String[]{talkerId});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The highest server message id stored, or 0 when there is none.
     */
    public long getMaxSrvId() {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT MAX(msgSrvId) FROM " + FaceuDbOpenHelper.TABLE_MESSAGE, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
