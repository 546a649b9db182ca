/*
 * Stores failed scenes, each a row of the failed_scene table with a type, a data blob, a status
 * and a try count, through the database helper given at construction. insert creates a row with
 * try count 1, and the update methods rewrite a row matched by failed_id. getScene, getIdsByType
 * and queryWithSql read rows back, and resetPendingStatus turns every status 1 row back to status
 * 0. Most methods first ask PatchProxy whether changeQuickRedirect takes that method index; if it
 * does, the dispatched result is returned without touching the database. After close the helper is
 * null, so any later call that reaches the database throws NullPointerException.
 */
package com.lemon.faceu.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FailedSceneStorage extends LongKeyCache {
    static final String TAG = "FailedSceneStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of readable and writable databases; the constructor sets it and close clears it.
     */
    FaceuDbOpenHelper dbHelper;

    @Override
    public Object cloneObject(Object obj) {
        return copyOf((FailedScene) obj);
    }

    public FailedSceneStorage(FaceuDbOpenHelper faceuDbOpenHelper) {
        this.dbHelper = faceuDbOpenHelper;
    }

    public void close() {
        this.dbHelper = null;
    }

    public long insert(int type, byte[] message, int status) {
        // When changeQuickRedirect supports method index 1448, the dispatched value replaces the
        // whole body. Each guarded method below repeats this check with its own index.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), message, new Integer(status)}, this, changeQuickRedirect, false, 1448, new Class[]{Integer.TYPE, byte[].class, Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(type), message, new Integer(status)}, this, changeQuickRedirect, false, 1448, new Class[]{Integer.TYPE, byte[].class, Integer.TYPE}, Long.TYPE)).longValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // The fresh record starts with try count 1. The result is the row id from
        // SQLiteDatabase.insert, which is -1 when the row cannot be inserted.
        FailedScene scene = new FailedScene();
        scene.setTryCount(1);
        scene.setType(type);
        scene.setData(message);
        scene.setStatus(status);
        return db.insert("failed_scene", null, scene.toContentValues());
    }

    public boolean deleteScene(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1449, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1449, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // True only when at least one row with this failed_id was deleted; an unknown id gives
        // false.
        if (db.delete("failed_scene", "failed_id=?", new String[]{String.valueOf(id)}) != 0) {
            return true;
        }
        return false;
    }

    public boolean updateFlags(long id, int count) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(count)}, this, changeQuickRedirect, false, 1450, new Class[]{Long.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(count)}, this, changeQuickRedirect, false, 1450, new Class[]{Long.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Only the try count is set on this temporary record before it is turned into values for
        // the update.
        FailedScene scene = new FailedScene();
        scene.setTryCount(count);
        // update returns a row count, so only a -1 result maps to false. An id with no row gives a
        // count of 0 and still returns true.
        if (-1 == db.update("failed_scene", scene.toContentValues(), "failed_id=?", new String[]{String.valueOf(id)})) {
            return false;
        }
        return true;
    }

    public boolean updateStatus(long id, int status) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(status)}, this, changeQuickRedirect, false, 1451, new Class[]{Long.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(status)}, this, changeQuickRedirect, false, 1451, new Class[]{Long.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        FailedScene scene = new FailedScene();
        // Same pattern as updateFlags, but only the status is set on the temporary record.
        scene.setStatus(status);
        if (-1 == db.update("failed_scene", scene.toContentValues(), "failed_id=?", new String[]{String.valueOf(id)})) {
            return false;
        }
        return true;
    }

    public boolean updateRecord(FailedScene info, int flags) {
        if (PatchProxy.isSupport(new Object[]{info, new Integer(flags)}, this, changeQuickRedirect, false, 1452, new Class[]{FailedScene.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{info, new Integer(flags)}, this, changeQuickRedirect, false, 1452, new Class[]{FailedScene.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // flags chooses the columns through buildValues, and the row is matched by info's own
        // failed id rather than a separate argument.
        if (-1 == db.update("failed_scene", info.buildValues(flags), "failed_id=?", new String[]{String.valueOf(info.getFailedId())})) {
            return false;
        }
        return true;
    }

    public FailedScene getScene(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1453, new Class[]{Long.TYPE}, FailedScene.class)) {
            return (FailedScene) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1453, new Class[]{Long.TYPE}, FailedScene.class);
        }
        // Locale.ENGLISH keeps the %d digits ASCII so the SQL parses. For example, id 42 gives
        // select * from failed_scene where failed_id=42.
        return queryWithSql(String.format(Locale.ENGLISH, "select * from %s where %s=%d", new Object[]{"failed_scene", "failed_id", Long.valueOf(id)}));
    }

    public List<Long> getIdsByType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 1454, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 1454, new Class[]{Integer.TYPE}, List.class);
        }
        List<Long> ret = new ArrayList();
        // Only the failed_id column is selected, so index 0 below is that id. For example, type 3
        // yields where failed_type=3.
        String sql = String.format(Locale.ENGLISH, "select %s from %s where %s=%d", new Object[]{"failed_id", "failed_scene", "failed_type", Integer.valueOf(type)});
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, null);
        // No match leaves ret empty; otherwise every matching id is added in cursor order.
        if (cursor.moveToFirst()) {
            do {
                ret.add(Long.valueOf(cursor.getLong(0)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    public int resetPendingStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1455, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1455, new Class[0], Integer.TYPE)).intValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        FailedScene scene = new FailedScene();
        scene.setStatus(0);
        // Only rows whose failed_status is 1 are matched. The returned int is how many of them
        // were set to 0.
        return db.update("failed_scene", scene.toContentValues(), "failed_status=?", new String[]{String.valueOf(1)});
    }

    /**
     * Reads only the first row of the result. It returns null when the query yields no row, or
     * when readFromCursor throws ConvertException, which is logged first.
     */
    FailedScene queryWithSql(String sql) {
        if (PatchProxy.isSupport(new Object[]{sql}, this, changeQuickRedirect, false, 1456, new Class[]{String.class}, FailedScene.class)) {
            return (FailedScene) PatchProxy.accessDispatch(new Object[]{sql}, this, changeQuickRedirect, false, 1456, new Class[]{String.class}, FailedScene.class);
        }
        FailedScene info;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            info = new FailedScene();
            try {
                info.readFromCursor(cursor);
            } catch (ConvertException e) {
                Logger2.error(TAG, "convert from cursor failed, " + e.getMessage());
                info = null;
            }
        } else {
            info = null;
        }
        // Reached on the found, not-found and conversion-failure paths alike, so the cursor is
        // closed before every return.
        cursor.close();
        return info;
    }

    public FailedScene copyOf(FailedScene src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 1457, new Class[]{FailedScene.class}, FailedScene.class)) {
            return (FailedScene) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 1457, new Class[]{FailedScene.class}, FailedScene.class);
        }
        // The result is a new object built by FailedScene's copy constructor, not src itself.
        return new FailedScene(src);
    }
}
