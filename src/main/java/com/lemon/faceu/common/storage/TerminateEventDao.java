/*
 * Reads and writes terminate statistics events in the faceu_statistics_terminate table, keyed by
 * tern_event_id, through the shared StatisticsDbHelper. Every method asks that helper for the
 * writable database on each call instead of holding a connection. Single-row reads turn a cursor
 * row into a TerminateEvent with readFromCursor, and a row that fails conversion becomes null or
 * is dropped. insertOrUpdateEvent combines findEventById, updateEventContent and insertEvent into
 * an upsert. When a write fails it returns the id the caller passed in, so callers keep a usable
 * id.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class TerminateEventDao extends StringKeyCache<TerminateEvent> {
    public static final String TAG = "i";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and never reassigned. Every query goes through it.
     */
    private StatisticsDbHelper dbHelper;

    public TerminateEventDao(StatisticsDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public TerminateEvent cloneObject(TerminateEvent terminateEvent) {
        return cloneEvent(terminateEvent);
    }

    //用于单个event的新增。
    public long insertEvent(TerminateEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1420, new Class[]{TerminateEvent.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1420, new Class[]{TerminateEvent.class}, Long.TYPE)).longValue();
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // -1 is what SQLiteDatabase.insert returns on failure, and it is also what remains if
            // an exception is caught. On success the value is the new row's rowid.
            long ret = -1;
            try {
                ret = db.insert("faceu_statistics_terminate", null, event.toContentValues());
                if (ret != -1) {
                    Logger2.info(TAG, "insert new event, event value: %s", event.getEventContent());
                }
            } catch (Exception e) {
                Logger2.error(TAG, "insert Terminate Transaction|Exception:" + e.toString());
            }
            return ret;
        }
    }

    public boolean deleteEvent(long eventId) {
        if (PatchProxy.isSupport(new Object[]{new Long(eventId)}, this, changeQuickRedirect, false, 1421, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(eventId)}, this, changeQuickRedirect, false, 1421, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (eventId < 0) {
            return false;
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int affectedRows = db.delete("faceu_statistics_terminate", "tern_event_id =? ", new String[]{String.valueOf(eventId)});
            // true only when at least one row matched. Exceptions from delete are not caught here
            // and reach the caller.
            return affectedRows == 0 ? false : true;
        }
    }

    /*
    *更新terminate表中的ternEventId等于所给参数的行，更新CONTENT的内容。
     */
    public boolean updateEventContent(long ternEventId, String content) {
        if (PatchProxy.isSupport(new Object[]{new Long(ternEventId), content}, this, changeQuickRedirect, false, 1422, new Class[]{Long.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(ternEventId), content}, this, changeQuickRedirect, false, 1422, new Class[]{Long.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Starting at -1 makes a caught exception report false, the same as an update that matched
        // no row.
        int affectedRows = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("event_content", content);
            String whereClause = "tern_event_id=?";
            affectedRows = db.update("faceu_statistics_terminate", cv, whereClause, new String[]{String.valueOf(ternEventId)});
        } catch (Exception e) {
            Logger2.error(TAG, "update Terminate Transaction|Exception:" + e.toString());
        }
        return affectedRows > 0;
    }

    /*
    * 查询某一个EVENT
     */
    public TerminateEvent queryEventById(long currentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentId)}, this, changeQuickRedirect, false, 1423, new Class[]{Long.TYPE}, TerminateEvent.class)) {
            return (TerminateEvent) PatchProxy.accessDispatch(new Object[]{new Long(currentId)}, this, changeQuickRedirect, false, 1423, new Class[]{Long.TYPE}, TerminateEvent.class);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cr = db.query("faceu_statistics_terminate", null, "tern_event_id =? ", new String[]{String.valueOf(currentId)}, null, null, null);
        TerminateEvent result = null;
        // If several rows share the id, only the first is read.
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            result = new TerminateEvent();
            try {
                result.readFromCursor(cr);
            } catch (ConvertException e) {
                // A row that fails conversion yields null instead of a partly filled event.
                result = null;
                cr.close();
                e.printStackTrace();
            }
        }
        cr.close();

        return result;
    }

    /*
    *用于删除在某个currentId及其之前的所有event.
     */
    public int deleteEventsUpTo(long currentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentId)}, this, changeQuickRedirect, false, 1424, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(currentId)}, this, changeQuickRedirect, false, 1424, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        } else if (currentId < 0) {
            return 0;
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Removes every row whose id is at or below the bound. For example, currentId 5
            // deletes ids 1 through 5 and returns how many were removed.
            int affectedRows = db.delete("faceu_statistics_terminate", "tern_event_id <= ?", new String[]{String.valueOf(currentId)});
            Logger2.debug(TAG, "deleteEvents success:" + affectedRows);
            return affectedRows;
        }
    }

    public TerminateEvent findEventById(long ternEventId) {
        if (PatchProxy.isSupport(new Object[]{new Long(ternEventId)}, this, changeQuickRedirect, false, 1425, new Class[]{Long.TYPE}, TerminateEvent.class)) {
            return (TerminateEvent) PatchProxy.accessDispatch(new Object[]{new Long(ternEventId)}, this, changeQuickRedirect, false, 1425, new Class[]{Long.TYPE}, TerminateEvent.class);
        } else if (-1 == ternEventId) {
            return null;
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from faceu_statistics_terminate where tern_event_id =? ", new String[]{String.valueOf(ternEventId)});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    TerminateEvent event = new TerminateEvent();
                    event.readFromCursor(cursor);
                    cursor.close();
                    return event;
                }
            } catch (Exception e) {
                // Any failure, including a ConvertException from readFromCursor, ends in null
                // after the cursor is closed.
                Logger2.error(TAG, "query Terminate Transaction|Exception:" + e.toString());
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            cursor.close();
            return null;
        }
    }

    /**
     * Loads every row that converts into memory. An empty table gives an empty list, never null.
     */
    public ArrayList<TerminateEvent> queryAllEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1426, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1426, new Class[0], ArrayList.class);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cr = db.query("faceu_statistics_terminate", null, null, null, null, null, null);
        // Created before the count check, so an empty table returns this empty list.
        ArrayList<TerminateEvent> result = new ArrayList<>();
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            // The cursor advances in both branches, so a row that fails conversion is skipped, not
            // retried. For example, three rows with the middle one failing give a list of two.
            for (int i = 0; i < cr.getCount(); i++) {
                TerminateEvent ternEvent = new TerminateEvent();
                try {
                    ternEvent.readFromCursor(cr);
                    result.add(ternEvent);
                    cr.moveToNext();
                } catch (ConvertException e) {
                    e.printStackTrace();
                    cr.moveToNext();
                }

            }
        }
        cr.close();
        return result;
    }

    /**
     * synchronized on this DAO, so two threads cannot both find no row and both insert. The other
     * methods are not synchronized and can still run alongside it.
     */
    public synchronized long insertOrUpdateEvent(TerminateEvent event, long ternEventId) {
        if (PatchProxy.isSupport(new Object[]{event, new Long(ternEventId)}, this, changeQuickRedirect, false, 1427, new Class[]{TerminateEvent.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{event, new Long(ternEventId)}, this, changeQuickRedirect, false, 1427, new Class[]{TerminateEvent.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        long ret;
        // Emptiness is judged on toString(), while updates write getEventContent(). An empty
        // string returns -1 without touching the table.
        String eventContent = event.toString();
        if (TextUtils.isEmpty(eventContent)) {
            ret = -1;
        } else {
            // An id of -1 makes findEventById return null, so that case always goes to
            // insertEvent.
            TerminateEvent queryEvent = findEventById(ternEventId);
            if (queryEvent != null) {
                //event 已经存在，更新event。
                if (updateEventContent(queryEvent.getTernEventId(), event.getEventContent())) {
                    // On a successful update the stored row's id is returned; if the update fails,
                    // the caller's id is returned instead.
                    ret = queryEvent.getTernEventId();
                } else {
                    ret = ternEventId;
                }
            } else {
                //event 不存在，新增event。
                ret = insertEvent(event);
                // A failed insert returns the caller's id. The result is therefore -1 only for
                // empty content, or when the caller passed -1 and the insert also failed.
                if (ret == -1) {
                    ret = ternEventId;
                }
            }
        }
        return ret;
    }

    public long countEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1428, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1428, new Class[0], Long.TYPE)).longValue();
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // count(*) always yields exactly one row, so moveToFirst succeeds and an empty table
            // gives 0.
            Cursor cr = db.rawQuery("select count(*) from faceu_statistics_terminate", null);
            cr.moveToFirst();
            long count = cr.getLong(0);
            cr.close();
            return count;
        }
    }

    public TerminateEvent cloneEvent(TerminateEvent value) {
        return null;
    }
}
