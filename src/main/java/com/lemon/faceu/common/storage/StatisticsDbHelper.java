/*
 * Opens the SQLite database that holds the statistics and termination tables. It creates both
 * tables when the file is new and adds the termination table when an older version is upgraded.
 * StatisticsEventDao gets its writable database from this helper.
 */
package com.lemon.faceu.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatisticsDbHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String STATISTICS_TABLE = "faceu_statistics";
    public static final String TERMINATE_TABLE = "faceu_statistics_terminate";

    /**
     * event_id is an AUTOINCREMENT key, so SQLite does not reuse the ids of deleted rows and later
     * inserts get larger ids.
     */
    private final static String CREATE_STATISTICS_TABLE = "CREATE TABLE if not exists " + STATISTICS_TABLE + " ("
            + StatisticsEvent.ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + StatisticsEvent.EVENT_VALUE
            + " text" + ")";

    private final static String CREATE_TERMINATE_TABLE = "CREATE TABLE if not exists " + TERMINATE_TABLE + " ("
            + TerminateEvent.TERN_EVENT_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + TerminateEvent.EVENT_TYPE
            + " text,"
            + TerminateEvent.EVENT_CONTENT
            + " text" + ")";

    static final int DB_VERSION = 2;

    public StatisticsDbHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        // The database file name is the statistics table name string.
        super(context, STATISTICS_TABLE, factory, version);
    }

    public StatisticsDbHelper(Context context, int version) {
        super(context, STATISTICS_TABLE, null, version);
    }

    /**
     * Uses DB_VERSION 2, so opening a file stored at version 1 runs onUpgrade.
     */
    public StatisticsDbHelper(Context context) {
        super(context, STATISTICS_TABLE, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 1432, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 1432, new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
        // Runs only for a new file; once the version is stored, SQLiteOpenHelper does not call
        // onCreate again.
        db.execSQL(CREATE_STATISTICS_TABLE);
        db.execSQL(CREATE_TERMINATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1433, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1433, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the termination table is added, and existing statistics rows are kept. "if not
        // exists" makes this a no-op when the table is already there.
        db.execSQL(CREATE_TERMINATE_TABLE);
    }
}
