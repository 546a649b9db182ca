/*
 * Creates and opens the SQLite database that holds the single audio table, which AudioStorage
 * reads and writes through this helper. The table's columns come from literals and AudioInfo
 * constants and must match the names AudioInfo uses for cursors and ContentValues. The version is
 * fixed at 1 and onUpgrade does nothing, so the table on existing installs keeps the shape it was
 * first created with.
 */
package com.lemon.faceu.common.audio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioDbHelper extends SQLiteOpenHelper {
    /**
     * id is an INTEGER PRIMARY KEY, so SQLite treats it as the row key. The name, url and path
     * literals must stay equal to AudioInfo's COLUMN_NAME, COLUMN_URL and COLUMN_PATH.
     */
    static final String CREATE_TABLE_SQL = ("CREATE TABLE if not exists " + "audio" + " (" + "id" + " integer PRIMARY KEY," + "name" + " text," + AudioInfo.COLUMN_TYPE_NAME + " text," + "url" + " text," + AudioInfo.COLUMN_USED + " integer," + "path" + " text" + ")");
    public static final String DB_NAME = "audio_db_res";
    static final int DB_VERSION = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLE_NAME = "audio";

    public AudioDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    public AudioDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public AudioDbHelper(Context context, String name) {
        // Passes version 1, which matches DB_VERSION.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // When a Robust patch is installed, accessDispatch runs instead of the body. The body runs
        // only when the database file is first created, and "if not exists" makes a repeated call
        // harmless.
        if (!PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 1229, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            db.execSQL(CREATE_TABLE_SQL);
        } else {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 1229, new Class[]{SQLiteDatabase.class}, Void.TYPE);
        }
    }

    /**
     * No migration is done here, so raising the version alone leaves the table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
