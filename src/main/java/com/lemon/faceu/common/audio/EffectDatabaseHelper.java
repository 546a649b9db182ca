/*
 * Manages the SQLite schema of the effect resource database. A fresh database gets all three
 * tables in their current shape from onCreate. An older one is brought forward by onUpgrade, which
 * runs, in order, every migration step newer than the stored version. The CREATE and ALTER strings
 * are shared by both paths, so a column added to a CREATE string also needs a matching upgrade
 * step.
 */
package com.lemon.faceu.common.audio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectDatabaseHelper extends SQLiteOpenHelper {

    public static final String RES_DB_NAME = "db_res";

    /**
     * Schema version used by the two-argument constructor. Raising it makes onUpgrade run for
     * existing databases, so each raise needs its own guarded step there.
     */
    static final int DATABASE_VERSION = 7;

    public static final String EFFECTS_TABLE = "effects";
    public static final String INTER_EFFECTS_TABLE = "inter_effects";
    public static final String FACE_MODEL_LEVEL_TABLE = "face_model_level_v2";

    /**
     * 初始化语句
     */
    static final String CREATE_EFFECTS_TABLE = "CREATE TABLE if not exists " + EFFECTS_TABLE
            + " (id integer PRIMARY KEY,type integer,version integer,zippath text,downloaded integer,unzippath text,use_time integer,mutual integer,display_length integer" +
            ",has_text integer" +
            ",cn_name text)";
    /**
     * Same columns as the effects table, so a fresh install gets has_text directly from onCreate.
     */
    static final String CREATE_INTER_EFFECTS_TABLE = "CREATE TABLE if not exists " + INTER_EFFECTS_TABLE
            + " (id integer PRIMARY KEY,type integer,version integer,zippath text,downloaded integer,unzippath text,use_time integer,mutual integer,display_length integer" +
            ",has_text integer" +
            ",cn_name text)";

    // Inter effects table as created by older versions, before has_text was added
    static final String CREATE_INTER_EFFECTS_TABLE_OLD = "CREATE TABLE if not exists " + INTER_EFFECTS_TABLE
            + " (id integer PRIMARY KEY,type integer,version integer,zippath text,downloaded integer,unzippath text,use_time integer,mutual integer,display_length integer" +
            ",cn_name text)";

    /**
     * One level per face model, keyed by model name, so each name holds at most one row.
     */
    static final String CREATE_FACE_MODEL_LEVEL_TABLE = "CREATE TABLE if not exists " + FACE_MODEL_LEVEL_TABLE
            + "(face_model_name text PRIMARY KEY,face_model_level integer)";

    /**
     * 更新语句
     */
    static final String ALTER_EFFECTS_ADD_USE_TIME = "alter table " + EFFECTS_TABLE + " add use_time integer";
    /**
     * Upgrade steps for databases created before use_time and cn_name existed in the effects
     * table.
     */
    static final String ALTER_EFFECTS_ADD_CN_NAME = "alter table " + EFFECTS_TABLE + " add cn_name text";

    /**
     * Consulted by every PatchProxy check in this class; when a patch claims a method, its body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EffectDatabaseHelper(Context context, String dbPath, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbPath, factory, version);
    }

    public EffectDatabaseHelper(Context context, String dbPath, int version) {
        super(context, dbPath, null, version);
    }

    /**
     * Opens the file at dbPath at DATABASE_VERSION with the default cursor factory.
     */
    public EffectDatabaseHelper(Context context, String dbPath) {
        super(context, dbPath, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 1295, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 1295, new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
        // Every statement uses "if not exists", so running onCreate against tables that already
        // exist leaves them untouched.
        db.execSQL(CREATE_EFFECTS_TABLE);
        db.execSQL(CREATE_INTER_EFFECTS_TABLE);
        db.execSQL(CREATE_FACE_MODEL_LEVEL_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1296, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1296, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Steps are cumulative, not exclusive: for oldVersion 3, the steps for below 4, below 6
        // and below 7 all run, in that order.
        if (oldVersion < 2) {
            db.execSQL(ALTER_EFFECTS_ADD_USE_TIME);
        }

        if (oldVersion < 3) {
            db.execSQL(ALTER_EFFECTS_ADD_CN_NAME);
        }

        if (oldVersion < 4) {
            // Creates inter_effects without has_text because the below-6 step adds it next. If the
            // current CREATE string were used here, that ALTER would fail on a duplicate column.
            // This step must also run before the below-6 step, which alters this table.
            db.execSQL(CREATE_INTER_EFFECTS_TABLE_OLD);
            db.execSQL("alter table " + EFFECTS_TABLE + " add mutual integer");
            db.execSQL("alter table " + EFFECTS_TABLE + " add display_length integer");
        }

        if (oldVersion < 6) {
            db.execSQL("alter table " + EFFECTS_TABLE + " add has_text integer");
            db.execSQL("alter table " + INTER_EFFECTS_TABLE + " add has_text integer");
        }

        if (oldVersion < 7) {
            // Fresh installs already get this table from onCreate; "if not exists" keeps the step
            // harmless if it already exists.
            db.execSQL(CREATE_FACE_MODEL_LEVEL_TABLE);
        }
    }
}
