/*
 * Opens the SQLite database holding the photoalbum table, whose columns come from PhotoAlbumInfo's
 * constants. onCreate runs the CREATE TABLE statement when the database file is first created, and
 * onUpgrade does nothing, so raising the version migrates no schema.
 */
package com.lemon.faceu.common.audio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoAlbumOpenHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DATABASE_NAME = "db_photo_album";
    public static final String TABLE_NAME = "photoalbum";
    /**
     * localid is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert without
     * localid gets a new one; if not exists makes the statement do nothing when the table is
     * present.
     */
    static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLE_NAME + " (" +
            PhotoAlbumInfo.COLUMN_LOCAL_ID + " integer PRIMARY KEY," +
            PhotoAlbumInfo.COLUMN_FILE_PATH + " text," +
            PhotoAlbumInfo.COLUMN_FILE_ICON_PATH + " text," +
            PhotoAlbumInfo.COLUMN_ID + " integer," +
            PhotoAlbumInfo.COLUMN_SAVE_TIME + " integer," +
            PhotoAlbumInfo.COLUMN_HAVE_FACE + " integer," +
            PhotoAlbumInfo.COLUMN_STR_POINT_X + " text," +
            PhotoAlbumInfo.COLUMN_STR_POINT_Y + " text," +
            PhotoAlbumInfo.COLUMN_IS_DELETE + " integer)";

    static final int DATABASE_VERSION = 1;

    public PhotoAlbumOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public PhotoAlbumOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Uses DATABASE_VERSION 1; no constructor applies DATABASE_NAME, so callers pass the file
     * name.
     */
    public PhotoAlbumOpenHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 1289, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 1289, new Class[]{SQLiteDatabase.class}, Void.TYPE);
        } else {
            db.execSQL(CREATE_TABLE_SQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
