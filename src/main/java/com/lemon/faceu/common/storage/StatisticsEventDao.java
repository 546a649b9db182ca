/*
 * Stores and reads StatisticsEvent rows in the statistics table through a StatisticsDbHelper. It
 * inserts one event, deletes one row or every row up to an id, reads the first N rows or one row
 * by id, and counts rows. Every database method takes the writable database from the helper. The
 * two fetch methods do no database work; they only pass their key and listener to listener methods
 * inherited from StringKeyCache. Methods with a PatchProxy check first ask whether a replacement
 * is registered and return its result if so.
 */
package com.lemon.faceu.common.storage;

import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StatisticsEventDao extends StringKeyCache {
    public static final String TAG = "m";
    private StatisticsDbHelper dbHelper;

    public static ChangeQuickRedirect changeQuickRedirect;

    public StatisticsEventDao(StatisticsDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Registers the listener under the key through the inherited addListener.
     */
    public void fetchEvents(int key, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(key), listener}, this, changeQuickRedirect, false, 1437, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(key), listener}, this, changeQuickRedirect, false, 1437, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        } else {
            addListener(key, listener);
        }
    }

    /**
     * Passes the key and listener to the inherited removeListener.
     */
    public void fetchEventsAsync(int key, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(key), listener}, this, changeQuickRedirect, false, 1438, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(key), listener}, this, changeQuickRedirect, false, 1438, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        } else {
            removeListener(key, listener);
        }
    }

    /**
     * Casts to StatisticsEvent, so any other type throws ClassCastException, then delegates to
     * cloneEvent.
     */
    @Override
    public Object cloneObject(Object obj) {
        return cloneEvent((StatisticsEvent) obj);
    }

    public StatisticsEvent cloneEvent(StatisticsEvent event) {
        return null;
    }

    public boolean insertEvent(StatisticsEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1439, new Class[]{StatisticsEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1439, new Class[]{StatisticsEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean ret = false;
        // The event's values hold only event_value, so SQLite assigns the id. insert returns the
        // new row id, or -1 on failure, and -1 is the only value mapped to false.
        long rst = dbHelper.getWritableDatabase().insert(StatisticsDbHelper.STATISTICS_TABLE, null, event.toContentValues());

        if (rst != -1) {
            ret = true;
        }

        if (ret) {
            Logger2.d(TAG, "insert new event, event value: %s", event.getEventValue());
        }

        return ret;
    }

    /**
     * Deletes every row with event_id at or below keyValue and returns how many were removed. A
     * negative keyValue returns 0 without touching the database. For keyValue 10, any existing
     * rows 1 to 10 are removed, while rows inserted later get larger ids and survive.
     */
    public int deleteEventsUpTo(long keyValue) {
        if (PatchProxy.isSupport(new Object[]{new Long(keyValue)}, this, changeQuickRedirect, false, 1440, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(keyValue)}, this, changeQuickRedirect, false, 1440, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        if (keyValue < 0) {
            return 0;
        }
        int nRst = dbHelper.getWritableDatabase().delete(StatisticsDbHelper.STATISTICS_TABLE, StatisticsEvent.ID + " <= ?",
                new String[]{String.valueOf(keyValue)});

        Logger2.d(TAG, "deleteEvents success:" + nRst);
        return nRst;
    }

    /**
     * A negative id returns false at once. event_id is the primary key, so at most one row is
     * removed, and true means that row existed.
     */
    public boolean deleteEvent(int keyValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyValue)}, this, changeQuickRedirect, false, 1441, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyValue)}, this, changeQuickRedirect, false, 1441, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (keyValue < 0) {
            return false;
        }

        boolean ret = false;
        int nCount = dbHelper.getWritableDatabase().delete(StatisticsDbHelper.STATISTICS_TABLE, StatisticsEvent.ID + " =? ",
                new String[]{String.valueOf(keyValue)});

        if (nCount != 0) {
            ret = true;
        }

        return ret;
    }

    public List<StatisticsEvent> queryEvents(int nCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(nCount)}, this, changeQuickRedirect, false, 1442, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(nCount)}, this, changeQuickRedirect, false, 1442, new Class[]{Integer.TYPE}, List.class);
        }
        List<StatisticsEvent> retList = new ArrayList<>();

        try {
            // The limit string "0," + nCount means offset 0 and at most nCount rows; for example,
            // 50 gives "LIMIT 0,50". No ORDER BY is given, so the order of rows is left to SQLite.
            Cursor cursor =
                    dbHelper.getWritableDatabase().query(StatisticsDbHelper.STATISTICS_TABLE, null, null, null, null, null,
                            null, "0," + nCount);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The cursor moves on whether or not a row converts. A bad row is skipped, so the
                // list can be shorter than the cursor count.
                for (int i = 0; i < cursor.getCount(); i++) {
                    StatisticsEvent temp = new StatisticsEvent();
                    try {
                        temp.readFromCursor(cursor);
                        retList.add(temp);
                        cursor.moveToNext();
                    } catch (ConvertException e) {
                        e.printStackTrace();
                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retList;
    }

    /**
     * Returns null when no row has this id or the row fails to convert. Otherwise returns the
     * first match read into a new event.
     */
    public StatisticsEvent queryEvent(int keyId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyId)}, this, changeQuickRedirect, false, 1443, new Class[]{Integer.TYPE}, StatisticsEvent.class)) {
            return (StatisticsEvent) PatchProxy.accessDispatch(new Object[]{new Integer(keyId)}, this, changeQuickRedirect, false, 1443, new Class[]{Integer.TYPE}, StatisticsEvent.class);
        }

        Cursor cursor = dbHelper.getWritableDatabase().query(StatisticsDbHelper.STATISTICS_TABLE, null, StatisticsEvent.ID + " =?",
                new String[]{String.valueOf(keyId)},
                null, null, null);
        StatisticsEvent event = new StatisticsEvent();
        try {
            // no matching row
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }

            // Only the first row is read; event_id is the key, so there is at most one.
            cursor.moveToFirst();
            event.readFromCursor(cursor);
        } catch (ConvertException e) {
            e.printStackTrace();
            cursor.close();
            return null;
        }

        cursor.close();
        return event;
    }

    public long getEventCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1444, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1444, new Class[0], Long.TYPE)).longValue();
        }
        // count(*) returns exactly one row, so moveToFirst succeeds and column 0 holds the total.
        // The table name is written out here and must match STATISTICS_TABLE.
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select count(*) from faceu_statistics", null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }
}
