/*
 * Creates and upgrades the SQLite database holding the filter table. SQLiteOpenHelper calls
 * onCreate for a new database, which builds the version 3 layout in one statement, and calls
 * onUpgrade when the stored version is lower, which adds the missing columns one by one so
 * existing rows are kept.
 */
package com.lemon.faceu.common.audio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "filter_db_res";
    public static final String TABLE_NAME = "filter";
    /**
     * Current schema version, equal to the literal 3 that the two-argument constructor passes to
     * the base class.
     */
    static final int DB_VERSION = 3;
    static final String CREATE_TABLE_V1 = "CREATE TABLE if not exists filter (id integer PRIMARY KEY,version integer,zippath text,downloaded integer,unzippath text)";
    static final String CREATE_TABLE_V2 = "CREATE TABLE if not exists filter (id integer PRIMARY KEY,version integer,zippath text,downloaded integer,unzippath text,face face,type integer)";
    static final String CREATE_TABLE_V3 = "CREATE TABLE if not exists filter (id integer PRIMARY KEY,version integer,zippath text,downloaded integer,unzippath text,face integer,groupId integer,name text,type integer)";

    /**
     * Each statement adds one column, so running one against a table that already has that column
     * fails with a duplicate-column error; onUpgrade relies on the version checks to run each only
     * once.
     */
    static final String ADD_TYPE_COLUMN = "alter table filter add type integer";
    static final String ADD_FACE_COLUMN = "alter table filter add face integer";
    static final String ADD_GROUP_ID_COLUMN = "alter table filter add groupId integer";
    static final String ADD_NAME_COLUMN = "alter table filter add name text";

    public static ChangeQuickRedirect changeQuickRedirect;


    public FilterDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public FilterDbHelper(Context context, String name, int version) {
        super(context, name, (SQLiteDatabase.CursorFactory) null, version);
    }

    /**
     * Opens at version 3 with the default cursor factory.
     */
    public FilterDbHelper(Context context, String name) {
        super(context, name, (SQLiteDatabase.CursorFactory) null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        if(PatchProxy.isSupport(new Object[] {db}, this, changeQuickRedirect, false, 1268, new Class[] {SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {db}, this, changeQuickRedirect, false, 1268, new Class[] {SQLiteDatabase.class}, Void.TYPE);
            return;
        }

        // A new database gets every column at once, so SQLiteOpenHelper does not call onUpgrade
        // for it.
        db.execSQL(CREATE_TABLE_V3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[] {db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, 1269, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, 1269, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The checks are cumulative rather than exclusive: from version 1 both blocks run and four
        // columns are added; from version 2 only the second block runs, adding groupId and name.
        if (oldVersion < 2) {
            db.execSQL(ADD_TYPE_COLUMN);
            db.execSQL(ADD_FACE_COLUMN);
        }
        if (oldVersion < 3) {
            db.execSQL(ADD_GROUP_ID_COLUMN);
            db.execSQL(ADD_NAME_COLUMN);
        }
    }
}
