/*
 * Caches and persists EffectInfo rows of the inter_effects SQLite table, reading through the
 * inherited LongKeyCache and writing through the databases that helper opens. getById checks the
 * cache first, and both it and getByIds store each row they load; the other list queries build
 * fresh objects and leave the cache alone. saveAll, saveInfo and isTypeDownloaded evict the ids
 * they touch so a later getById re-reads the table, and only saveInfo notifies listeners. Most
 * methods first let PatchProxy dispatch to a patch and skip their own body when one is supported.
 */
package com.lemon.faceu.common.audio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.common.storage.LongKeyCache;
import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class InterEffectStorage extends LongKeyCache implements FilterStorageApi {

    static final String TAG = "InterEffectStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the readable and writable databases for every query; set by the constructor and
     * nulled by close.
     */
    EffectDatabaseHelper helper;

    /**
     * Duplicates a cached value via copy; the cast requires an EffectInfo and throws
     * ClassCastException otherwise.
     */
    @Override
    public Object cloneObject(Object value) {
        return copy((EffectInfo) value);
    }

    public InterEffectStorage(EffectDatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * Only drops the reference and does not close helper or its databases; any later query
     * dereferences null and throws NullPointerException.
     */
    @Override
    public void close() {
        helper = null;
    }

    @Override
    public void addListener(int indexListener, LongKeyCache.Listener listener) {
        // When PatchProxy reports a patch for this method the call is routed there and the body
        // below is skipped; the same guard opens most methods in this class.
        if (PatchProxy.isSupport(new Object[]{new Integer(indexListener), listener}, this, changeQuickRedirect, false, 1276, new Class[]{Integer.TYPE, LongKeyCache.Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(indexListener), listener}, this, changeQuickRedirect, false, 1276, new Class[]{Integer.TYPE, LongKeyCache.Listener.class}, Void.TYPE);
            return;
        }
        super.addListener(indexListener, listener);
    }

    @Override
    public void removeListener(int indexListener, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(indexListener), listener}, this, changeQuickRedirect, false, 1277, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(indexListener), listener}, this, changeQuickRedirect, false, 1277, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
            return;
        }
        super.removeListener(indexListener, listener);
    }

    @Override
    public EffectInfo getById(long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 1278, new Class[]{Long.TYPE}, EffectInfo.class)) {
            return (EffectInfo) PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 1278, new Class[]{Long.TYPE}, EffectInfo.class);
        }
        // A cache hit returns without touching the database.
        EffectInfo cache_info = (EffectInfo) get(effectId);
        if (cache_info != null) {
            return cache_info;
        }
        EffectInfo res = null;
        SQLiteDatabase database = helper.getReadableDatabase();
        // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale, so the id compares
        // as a plain number in the SQL.
        Cursor cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d",
                "inter_effects",
                "id", effectId), null);
        // No matching row leaves res null; a row that fails to convert is logged, not cached, and
        // also yields null.
        if (cursor.moveToFirst()) {
            res = new EffectInfo();
            try {
                res.loadFromCursor(cursor);
                put(res.getId(), res);
            } catch (ConvertException e) {
                Logger2.error(TAG, "convert failed, " + e.getMessage());
                res = null;
            }
        }
        cursor.close();
        return res;
    }

    /**
     * Callers pass at least one id, since only the loop supplies the parenthesized list; for ids
     * {3, 7} the query becomes SELECT * FROM inter_effects WHERE id IN (3,7).
     */
    @Override
    public HashMap<Integer, EffectInfo> getByIds(long[] ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 1279, new Class[]{long[].class}, HashMap.class)) {
            return (HashMap<Integer, EffectInfo>) PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 1279, new Class[]{long[].class}, HashMap.class);
        }
        // Keyed by id narrowed to int; ids with no row or a failed conversion are simply absent,
        // so the map can hold fewer entries than ids.
        HashMap<Integer, EffectInfo> map = new HashMap<Integer, EffectInfo>();

        SQLiteDatabase database = helper.getReadableDatabase();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM ").append("inter_effects");
        builder.append(" WHERE id IN");
        // builds " (id1,id2,...)"
        for (int i = 0; i < ids.length; ++i) {
            if (i == 0) {
                builder.append(" (");
            }
            builder.append(ids[i]);
            if (i != ids.length - 1) {
                builder.append(",");
            } else {
                builder.append(")");
            }
        }
        Cursor cursor = database.rawQuery(builder.toString(), null);
        if (cursor.moveToFirst()) {
            EffectInfo info;
            do {
                info = new EffectInfo();
                try {
                    info.loadFromCursor(cursor);
                    // Each loaded row also goes into the cache, so a later getById for it is
                    // served from memory.
                    put(info.getId(), info);
                    map.put((int) info.getId(), info);
                } catch (ConvertException e) {
                    Logger2.error(TAG, "CONVERT FAILED, " + e.getMessage());
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return map;
    }

    /**
     * Reads every row of inter_effects with no WHERE clause; the objects are fresh and uncached,
     * and rows that fail to convert are logged and skipped.
     */
    @Override
    public ArrayList<EffectInfo> getDownloaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1280, new Class[0], ArrayList.class)) {
            return (ArrayList<EffectInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1280, new Class[0], ArrayList.class);
        }
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery(String.format(
                "SELECT * FROM %s",
                "inter_effects"), null);
        ArrayList<EffectInfo> res = new ArrayList<EffectInfo>();
        if (cursor.moveToFirst()) {
            EffectInfo info;
            do {
                info = new EffectInfo();
                try {
                    info.loadFromCursor(cursor);
                    res.add(info);
                } catch (ConvertException e) {
                    Logger2.error(TAG, "convert failed, " + e.getMessage());
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;
    }

    @Override
    public void saveAll(List<EffectInfo> infos) {
        if (PatchProxy.isSupport(new Object[]{infos}, this, changeQuickRedirect, false, 1281, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infos}, this, changeQuickRedirect, false, 1281, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An empty list returns before opening a writable database or a transaction.
        if (infos.size() == 0) {
            return;
        }

        SQLiteDatabase database = helper.getWritableDatabase();
        // All updates share one transaction: if any throws, the exception is logged,
        // setTransactionSuccessful is never reached, and endTransaction rolls back every update in
        // the batch.
        database.beginTransaction();
        try {
            for (EffectInfo info : infos) {
                // Update only; an info whose id has no row changes nothing and no row is inserted.
                database.update("inter_effects", info.toContentValues(),
                        "id=?", new String[]{String.valueOf(info.getId())});
                // The id is evicted even if the transaction later rolls back, and no listener is
                // notified here, unlike saveInfo.
                super.remove(info.getId());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.info(TAG, "update effect info list error:" + e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the given infos in one transaction; nothing is deleted from the table and the cache
     * is left as is.
     */
    @Override
    public void deleteAll(List<EffectInfo> infos) {
        if (PatchProxy.isSupport(new Object[]{infos}, this, changeQuickRedirect, false, 1282, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infos}, this, changeQuickRedirect, false, 1282, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (infos.size() == 0) {
            return;
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            // inserts each id only once
            Set<Long> effectIds = new HashSet<>();
            for (EffectInfo info : infos) {
                if (!effectIds.contains(info.getId())) {
                    effectIds.add(info.getId());
                    // SQLiteDatabase.insert reports a rejected row by returning -1 rather than
                    // throwing, so one failed insert does not roll back the others.
                    database.insert("inter_effects", null, info.toContentValues());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.info(TAG, "update effect info list error:" + e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Probes for the id with a separate query outside any transaction, then updates or inserts
     * using the full toContentValues of info.
     */
    @Override
    public boolean saveInfo(EffectInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1283, new Class[]{EffectInfo.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1283, new Class[]{EffectInfo.class}, Boolean.TYPE);
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d",
                "id",
                "inter_effects",
                "id", info.getId()), null);
        boolean exist = cursor.moveToFirst();
        cursor.close();
        boolean res = false;
        if (exist) {
            // True when the update changed at least one row; for an insert, true unless insert
            // returned -1.
            res = database.update("inter_effects", info.toContentValues(), "id=?",
                    new String[]{String.valueOf(info.getId())}) != 0;
        } else {
            res = database.insert("inter_effects", null, info.toContentValues()) != -1L;
        }

        // Evicted whether or not the write succeeded, so the next getById re-reads the table.
        super.remove(info.getId());

        // 2: modified, 0: added
        if (exist) {
            notifyListeners(2, info.getId(), -1L);
        } else {
            notifyListeners(0, info.getId(), -1L);
        }

        return res;
    }

    /**
     * Writes rather than only reading: returns the number of rows the update changed, e.g. 3 when
     * three rows had downloaded=1 and now have 0. The cache is not evicted.
     */
    @Override
    public int count() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1284, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1284, new Class[0], Integer.TYPE);
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        // resets entries in downloading state (1) to not downloaded (0)
        ContentValues values = new ContentValues();
        values.put("downloaded", 0);
        int ret = database.update("inter_effects", values, "downloaded=?", new String[]{String.valueOf(1)});
        Logger2.info(TAG, "update %d effect from downloading status to not download status", ret);
        return ret;
    }

    /**
     * Selects rows whose downloaded column is 3 and whose use_time is positive, largest use_time
     * first; objects are uncached and rows that fail to convert are skipped.
     */
    @Override
    public ArrayList<EffectInfo> getNotDownloaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1285, new Class[0], ArrayList.class)) {
            return (ArrayList<EffectInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1285, new Class[0], ArrayList.class);
        }
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d AND %s>0 ORDER BY %s DESC",
                "inter_effects",
                "downloaded", 3,
                "use_time", "use_time"), null);
        ArrayList<EffectInfo> res = new ArrayList<EffectInfo>();
        if (cursor.moveToFirst()) {
            EffectInfo info;
            do {
                info = new EffectInfo();
                try {
                    info.loadFromCursor(cursor);
                    res.add(info);
                } catch (ConvertException e) {
                    Logger2.error(TAG, "convert failed, " + e.getMessage());
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;
    }

    /**
     * Same query as getNotDownloaded without the downloaded filter: every row with use_time above
     * 0, largest use_time first.
     */
    public ArrayList<EffectInfo> getUsed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1286, new Class[0], ArrayList.class)) {
            return (ArrayList<EffectInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1286, new Class[0], ArrayList.class);
        }
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s>0 ORDER BY %s DESC",
                "inter_effects",
                "use_time", "use_time"), null);
        ArrayList<EffectInfo> res = new ArrayList<EffectInfo>();
        if (cursor.moveToFirst()) {
            EffectInfo info;
            do {
                info = new EffectInfo();
                try {
                    info.loadFromCursor(cursor);
                    res.add(info);
                } catch (ConvertException e) {
                    Logger2.error(TAG, "convert failed, " + e.getMessage());
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;
    }

    /**
     * Deletes the row with this id and evicts it from the cache; returns true only when a row was
     * removed, e.g. false for an id never stored.
     */
    @Override
    public boolean isTypeDownloaded(int effectId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(effectId)}, this, changeQuickRedirect, false, 1287, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(effectId)}, this, changeQuickRedirect, false, 1287, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        int ret = database.delete(
                "inter_effects",
                "id=?",
                new String[]{String.valueOf(effectId)});
        Logger2.info(TAG, "delete use record from db, effectId: %s, ret: %d", effectId, ret);
        super.remove(effectId);
        return ret != 0;
    }

    /**
     * Builds a new EffectInfo through its copy constructor, giving callers an object separate from
     * the one passed in.
     */
    public EffectInfo copy(EffectInfo value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 1288, new Class[]{EffectInfo.class}, EffectInfo.class)) {
            return (EffectInfo) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 1288, new Class[]{EffectInfo.class}, EffectInfo.class);
        }
        return new EffectInfo(value);
    }
}
