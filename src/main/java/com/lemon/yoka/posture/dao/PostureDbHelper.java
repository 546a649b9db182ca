/*
 * Creates and versions the local SQLite database that stores posture categories and posture
 * resources in two tables. SQLiteOpenHelper calls onCreate when the database file is first made,
 * and onUpgrade when the stored version is lower than DB_VERSION. The table and column names are
 * package-private constants, so code in this package can use the same names in its queries.
 */
package com.lemon.yoka.posture.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PostureDbHelper extends SQLiteOpenHelper {
    /**
     * Hook checked by PatchProxy at the start of each method. When PatchProxy accepts a call, the
     * dispatched result is returned and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final String DB_NAME = "posture_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old number on the next
     * open. Only an old version of 1 is handled below.
     */
    private static final int DB_VERSION = 2;

    static final String TABLE_TYPE = "posture_type";
    static final String COLUMN_TYPE_ID = "type_id";
    static final String COLUMN_DISPLAY_NAME = "display_name";
    static final String COLUMN_REMARK_NAME = "remark_name";
    static final String COLUMN_TYPE_INDEX = "type_index";
    static final String COLUMN_TYPE_POSTURE_LIST = "type_posture_list";

    static final String TABLE_INFO = "posture_info";
    static final String COLUMN_RESOURCE_ID = "resource_id";
    static final String COLUMN_POSTURE_NAME = "posture_name";
    static final String COLUMN_ICON_URL = "icon_url";
    static final String COLUMN_ICON_SELECTED_URL = "icon_selected_url";
    static final String COLUMN_ZIP_URL = "zip_url";
    static final String COLUMN_THUMB_PATH = "thumb_path";
    static final String COLUMN_PATH_34 = "posture_pathwith34";
    static final String COLUMN_PATH_916 = "posture_pathwith916";
    static final String COLUMN_PATH_11 = "posture_pathwith11";
    static final String COLUMN_DOWNLOAD_STATUS = "download_status";
    static final String COLUMN_VERSION = "version";
    static final String COLUMN_ALIGN_LEFT = "align_left";

    /**
     * One row per category, keyed by type_id. The category's posture list is kept as a single text
     * column, not as a separate table.
     */
    private static final String CREATE_TYPE_TABLE = "CREATE TABLE if not exists "
            + TABLE_TYPE + " ("
            + COLUMN_TYPE_ID + " integer PRIMARY KEY,"
            + COLUMN_TYPE_INDEX +" integer,"
            + COLUMN_DISPLAY_NAME +" text, "
            + COLUMN_TYPE_POSTURE_LIST + " text, "
            + COLUMN_REMARK_NAME + " text"
            + ")";

    /**
     * One row per posture resource, keyed by resource_id. Download status, version and align_left
     * are stored as integers.
     */
    private static final String CREATE_INFO_TABLE = "CREATE TABLE if not exists "
            + TABLE_INFO + " ("
            + COLUMN_RESOURCE_ID + " integer PRIMARY KEY, "
            + COLUMN_POSTURE_NAME + " text,"
            + COLUMN_ICON_URL + " text,"
            + COLUMN_ICON_SELECTED_URL + " text,"
            + COLUMN_ZIP_URL + " text,"
            + COLUMN_THUMB_PATH + " text,"
            + COLUMN_PATH_34 + " text,"
            + COLUMN_PATH_916 + " text,"
            + COLUMN_PATH_11 + " text,"
            + COLUMN_DOWNLOAD_STATUS + " integer,"
            + COLUMN_VERSION + " integer,"
            + COLUMN_ALIGN_LEFT + " integer"
            + ")";

    public PostureDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 8641, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 8641, new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
        // Both statements use "if not exists", so running them against a database that already has
        // these tables changes nothing.
        db.execSQL(CREATE_TYPE_TABLE);
        db.execSQL(CREATE_INFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 8642, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 8642, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Coming from version 1, every row of both tables is deleted, so all stored data must be
        // written again. The CREATE statements after that only add a table that is absent and
        // leave existing column layouts as they are. Any other old version keeps its rows
        // unchanged.
        if (oldVersion == 1) {
            db.execSQL("DELETE FROM " + TABLE_TYPE);
            db.execSQL("DELETE FROM " + TABLE_INFO);
            db.execSQL(CREATE_TYPE_TABLE);
            db.execSQL(CREATE_INFO_TABLE);
        }
    }
}
