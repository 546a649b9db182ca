/*
 * Opens the local common database through SQLiteOpenHelper and keeps its schema current. onCreate
 * builds the login and advertisements tables at their newest shape. onUpgrade walks an older
 * database forward by version thresholds, adding login columns and finally creating the
 * advertisements table, so both paths should end at the same version-5 schema. The two-argument
 * constructor pins the version to DB_VERSION, while the other constructors take it from the
 * caller.
 */
package com.lemon.faceu.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonDbHelper extends SQLiteOpenHelper {
    static String TAG = "CommonDBHelper";
    public static final String DB_NAME = "common.db";
    /**
     * Raising this needs a matching "if (oldVersion < N)" block in onUpgrade and the same change
     * in the CREATE statements. Otherwise fresh and upgraded databases end up with different
     * tables.
     */
    static final int DB_VERSION = 5;
    public static final String TABLE_LOGIN = "t_login";
    public static final String TABLE_SYSCONFIG = "sysconfig";
    public static final String TABLE_SYS_KV_CONFIG = "sys_kv_config";
    public static final String TABLE_ADVERTISEMENTS = "advertisements";
    /**
     * Lists every column a fresh install gets, including the ones onUpgrade adds with ALTER TABLE
     * for older databases. The two lists must stay in step.
     */
    static final String CREATE_LOGIN_TABLE_SQL = "CREATE TABLE if not exists t_login(id integer PRIMARY KEY AUTOINCREMENT, logintype integer, faceuid text, phone text, councode text, uid text, token text, nickname text, figureurl text, logintime integer,intropic text,introvideo text,sex integer,blockfriend integer,introStatus integer,likeCount integer,maleLikeCount integer,femaleLikeCount integer)";
    /**
     * The "if not exists" clause lets this same statement run from both onCreate and the version-5
     * upgrade step without failing when the table already exists.
     */
    static final String CREATE_ADVERTISEMENTS_TABLE_SQL =
            "CREATE TABLE if not exists " + TABLE_ADVERTISEMENTS + " (id integer PRIMARY KEY AUTOINCREMENT, name text KEY,url text,show_count integer,start_time integer,end_time integer,duration integer,width integer, height integer, play text,skip text,callback_url text)";

    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public CommonDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public CommonDbHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if(PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 1390, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 1390, new Class[]{SQLiteDatabase.class}, Void.TYPE);
        } else {
            Logger2.i(TAG, "onCreate");
            db.execSQL(CREATE_LOGIN_TABLE_SQL);
            db.execSQL(CREATE_ADVERTISEMENTS_TABLE_SQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(PatchProxy.isSupport(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, 1391, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, changeQuickRedirect, false, 1391, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            Logger2.i(TAG, "onUpgrade");
            // These are separate ifs, not else-if, so every step newer than oldVersion runs in
            // order. A version-1 database gets all four blocks; a version-4 one only gets the
            // advertisements table.
            if(oldVersion < 2) {
                db.execSQL("ALTER TABLE t_login ADD COLUMN intropic text");
                db.execSQL("ALTER TABLE t_login ADD COLUMN introvideo text");
                db.execSQL("ALTER TABLE t_login ADD COLUMN sex integer");
                db.execSQL("ALTER TABLE t_login ADD COLUMN blockfriend integer");
                db.execSQL("ALTER TABLE t_login ADD COLUMN introStatus integer");
            }

            if(oldVersion < 3) {
                db.execSQL("ALTER TABLE t_login ADD COLUMN likeCount integer");
            }

            if(oldVersion < 4) {
                db.execSQL("ALTER TABLE t_login ADD COLUMN maleLikeCount integer");
                db.execSQL("ALTER TABLE t_login ADD COLUMN femaleLikeCount integer");
            }

            if(oldVersion < 5) {
                db.execSQL(CREATE_ADVERTISEMENTS_TABLE_SQL);
            }

        }
    }
}
