/*
 * Stores effect records in the effects table of an SQLite database reached through
 * EffectDatabaseHelper, with a long-keyed cache from LongKeyCache in front of single lookups.
 * getById and getByIds put each row they load into the cache. saveAll, saveInfo,
 * updateDownloadStatus and isTypeDownloaded drop the cached entry for each id they write or
 * delete, so the next getById rereads that row. Writes go through EffectInfo.toContentValues(), so
 * only the columns flagged on each object are stored. saveAll, deleteAll and updateDownloadStatus
 * each run their whole batch in one transaction, and saveInfo also notifies listeners registered
 * by filter type.
 */
package com.lemon.faceu.common.audio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.common.storage.LongKeyCache;
import com.lemon.faceu.sdk.exceptions.CursorConvertException;
import com.lemon.faceu.sdk.utils.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class EffectStorage extends LongKeyCache implements FilterStorageApi {
    static final String TAG = "EffectStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    private HashMap<Long, EffectInfo> effectInfoCache = null;
    EffectDatabaseHelper dbHelper;

    /**
     * Copies through the EffectInfo copy constructor, so the copy has the same field values but an
     * empty changed-flags mask.
     */
    @Override
    public Object cloneObject(Object obj) {
        return copyEffectInfo((EffectInfo) obj);
    }

    public EffectStorage(EffectDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void close() {
        // Only drops the helper reference; every other database method dereferences dbHelper, so
        // none of them may run after this call.
        this.dbHelper = null;
    }

    @Override
    public void addListener(int filterType, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(filterType), listener}, this, changeQuickRedirect, false, 1244, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(filterType), listener}, this, changeQuickRedirect, false, 1244, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        } else {
            // Registration is kept by LongKeyCache under the given type; saveInfo reaches these
            // listeners through notifyListeners.
            super.addListener(filterType, listener);
        }
    }

    @Override
    public void removeListener(int filterType, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(filterType), listener}, this, changeQuickRedirect, false, 1245, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(filterType), listener}, this, changeQuickRedirect, false, 1245, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        } else {
            super.removeListener(filterType, listener);
        }
    }

    @Override
    public EffectInfo getById(long effectId) {
        // As in EffectInfo, a redirect reported by PatchProxy replaces the entire body with the
        // dispatched call; the same guard heads the methods below.
        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 1246, new Class[]{Long.TYPE}, EffectInfo.class)) {
            return (EffectInfo) PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 1246, new Class[]{Long.TYPE}, EffectInfo.class);
        }
        // The cache is checked first, and only a miss reaches the database.
        EffectInfo info = (EffectInfo) get(effectId);
        if (info != null) {
            return info;
        }
        // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale, so id 42 gives
        // SELECT * FROM effects WHERE id=42.
        Cursor c = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", new Object[]{"effects", "id", Long.valueOf(effectId)}), null);
        if (c.moveToFirst()) {
            EffectInfo effectInfo = new EffectInfo();
            try {
                // If conversion fails, the error is logged, nothing is cached and null is
                // returned; null is also returned when no row matches.
                effectInfo.loadFromCursor(c);
                put(effectInfo.getId(), effectInfo);
                info = effectInfo;
            } catch (CursorConvertException cffe) {
                Log.e(TAG, "convert failed, " + cffe.getMessage());
            }
        }
        // Reached on every path after the query, so the cursor is closed whether a row was found,
        // converted or not.
        c.close();
        return info;
    }

    @Override
    public HashMap<Integer, EffectInfo> getByIds(long[] ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 1247, new Class[]{long[].class}, HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 1247, new Class[]{long[].class}, HashMap.class);
        }
        HashMap<Integer, EffectInfo> effectInfos = new HashMap();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // For ids {3, 7} the loop below completes this as SELECT * FROM effects WHERE id IN (3,7).
        StringBuilder sql = new StringBuilder().append("SELECT ").append("*").append(" FROM ").append("effects").append(" WHERE ").append(EffectInfo.ID_COLUMN).append(" IN");
        // Append the ids as " (id1,id2,...)"
        for (int i = 0; i < ids.length; i++) {
            if (i == 0) {
                sql.append(" (");
            }
            sql.append(ids[i]);
            if (i != ids.length - 1) {
                sql.append(",");
            } else {
                sql.append(")");
            }
        }
        Cursor c = db.rawQuery(sql.toString(), null);
        if (c.moveToFirst()) {
            do {
                EffectInfo info = new EffectInfo();
                try {
                    info.loadFromCursor(c);
                    put(info.getId(), info);
                    // Map keys are the id cast to int, which keeps only its low 32 bits; the same
                    // row is also cached under its full long id.
                    effectInfos.put(Integer.valueOf((int) info.getId()), info);
                } catch (CursorConvertException cffe) {
                    // A row that fails conversion is logged and left out, and the loop goes on
                    // with the next row.
                    Log.e(TAG, "CONVERT FAILED, " + cffe.getMessage());
                }
            } while (c.moveToNext());
        }
        c.close();
        return effectInfos;
    }

    @Override
    public ArrayList<EffectInfo> getDownloaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], ArrayList.class);
        }
        Cursor c = this.dbHelper.getReadableDatabase().rawQuery(String.format("SELECT * FROM %s", new Object[]{"effects"}), null);
        ArrayList<EffectInfo> effectInfos = new ArrayList();
        if (c.moveToFirst()) {
            do {
                EffectInfo info = new EffectInfo();
                try {
                    info.loadFromCursor(c);
                    effectInfos.add(info);
                } catch (CursorConvertException cffe) {
                    Log.e(TAG, "convert failed, " + cffe.getMessage());
                }
            } while (c.moveToNext());
        }
        c.close();
        return effectInfos;
    }

    @Override
    public void saveAll(List<EffectInfo> effectInfoList) {
        if (PatchProxy.isSupport(new Object[]{effectInfoList}, this, changeQuickRedirect, false, 1249, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectInfoList}, this, changeQuickRedirect, false, 1249, new Class[]{List.class}, Void.TYPE);
        } else if (effectInfoList.size() != 0) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (EffectInfo info : effectInfoList) {
                    db.update("effects", info.toContentValues(), "id=?", new String[]{String.valueOf(info.getId())});
                    super.remove(info.getId());
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.i(TAG, "update effect info list error:" + e.toString());
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public void deleteAll(List<EffectInfo> effectInfoList) {
        if (PatchProxy.isSupport(new Object[]{effectInfoList}, this, changeQuickRedirect, false, 1250, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectInfoList}, this, changeQuickRedirect, false, 1250, new Class[]{List.class}, Void.TYPE);
        } else if (effectInfoList.size() != 0) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Holds the ids already inserted in this call, e.g. ids 5, 9, 5 insert rows 5 and
                // 9 once each.
                Set<Long> downloadPresetTypes = new HashSet();
                for (EffectInfo info : effectInfoList) {
                    if (!downloadPresetTypes.contains(Long.valueOf(info.getId()))) {
                        downloadPresetTypes.add(Long.valueOf(info.getId()));
                        db.insert("effects", null, info.toContentValues());
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // On any exception the transaction ends without being marked successful, and
                // SQLite discards every insert from this call.
                Log.i(TAG, "update effect info list error:" + e.toString());
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public boolean saveInfo(EffectInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1251, new Class[]{EffectInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1251, new Class[]{EffectInfo.class}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase writableDb = this.dbHelper.getWritableDatabase();
        Cursor c = writableDb.rawQuery(String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d", new Object[]{"id", "effects", "id", Long.valueOf(info.getId())}), null);
        boolean exist = c.moveToFirst();
        c.close();
        // ret stays -2 on success and becomes -1 when the update changes no rows or the insert
        // returns -1; only -1 makes the method return false.
        long ret = -2;
        if (exist) {
            if (((long) writableDb.update("effects", info.toContentValues(), "id=?", new String[]{String.valueOf(info.getId())})) == 0) {
                ret = -1;
            }
        } else if (-1 == writableDb.insert("effects", null, info.toContentValues())) {
            ret = -1;
        }
        // The cache entry is dropped and listeners are notified whatever the write returned: event
        // 2 for an existing row, 0 for a new one, each with the object's changed-flags mask.
        super.remove(info.getId());
        if (exist) {
            notifyListeners(2, info.getId(), info.getChangedFlags());
        } else {
            notifyListeners(0, info.getId(), info.getChangedFlags());
        }
        if (ret != -1) {
            return true;
        }
        return false;
    }

    @Override
    public int count() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1252, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1252, new Class[0], Integer.TYPE)).intValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EffectInfo.DOWNLOADED_COLUMN, Integer.valueOf(0));
        int count = db.update("effects", values, "downloaded=?", new String[]{String.valueOf(1)});
        Log.i(TAG, "update %d effect from downloading status to not download status", Integer.valueOf(count));
        return count;
    }

    @Override
    public ArrayList<EffectInfo> getNotDownloaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], ArrayList.class);
        }
        Cursor c = this.dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d ORDER BY %s DESC", new Object[]{"effects", EffectInfo.DOWNLOADED_COLUMN, Integer.valueOf(3), EffectInfo.USE_TIME_COLUMN}), null);
        ArrayList<EffectInfo> effectInfos = new ArrayList();
        if (c.moveToFirst()) {
            do {
                EffectInfo info = new EffectInfo();
                try {
                    info.loadFromCursor(c);
                    effectInfos.add(info);
                } catch (CursorConvertException cffe) {
                    Log.e(TAG, "convert failed, " + cffe.getMessage());
                }
            } while (c.moveToNext());
        }
        c.close();
        return effectInfos;
    }

    /**
     * Removes every row of the effects table and returns true when SQLite reports a nonzero count.
     */
    public boolean deleteAllEffects() {
        boolean deleted = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Boolean.TYPE)).booleanValue();
        }
        int ret = this.dbHelper.getWritableDatabase().delete("effects", null, null);
        Log.i(TAG, "delete all data FromDb");
        if (ret != 0) {
            deleted = true;
        }
        return deleted;
    }

    @Override
    public boolean isTypeDownloaded(int effectId) {
        boolean deleted = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(effectId)}, this, changeQuickRedirect, false, 1255, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(effectId)}, this, changeQuickRedirect, false, 1255, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int ret = this.dbHelper.getWritableDatabase().delete("effects", "id=?", new String[]{String.valueOf(effectId)});
        Log.i(TAG, "delete use record from db, effectId: %s, ret: %d", Integer.valueOf(effectId), Integer.valueOf(ret));
        super.remove((long) effectId);
        if (ret != 0) {
            deleted = true;
        }
        return deleted;
    }

    /**
     * Sets the downloaded column to the given status for each listed id, all in one transaction,
     * and drops each id from the cache.
     */
    public void updateDownloadStatus(List<Integer> effectIdList, int downloadStatus) {
        if (PatchProxy.isSupport(new Object[]{effectIdList, new Integer(downloadStatus)}, this, changeQuickRedirect, false, 1256, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectIdList, new Integer(downloadStatus)}, this, changeQuickRedirect, false, 1256, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
        } else if (effectIdList.size() != 0) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            // A fresh EffectInfo with only this setter called has mask 16, so each update writes
            // just the downloaded column and leaves the other columns unchanged.
            EffectInfo setInfo = new EffectInfo();
            setInfo.setDownloadStatus(downloadStatus);
            try {
                for (Integer effectId : effectIdList) {
                    db.update("effects", setInfo.toContentValues(), "id=?", new String[]{String.valueOf(effectId)});
                    if (effectId != null) {
                        super.remove(effectId.longValue());
                    }
                }
                // Reached only when every update ran without exception; otherwise endTransaction
                // rolls all of them back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.i(TAG, "update effect info list error:" + e.toString());
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Also used by cloneObject; returns a new object with the same field values and an empty flag
     * mask.
     */
    public EffectInfo copyEffectInfo(EffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 1257, new Class[]{EffectInfo.class}, EffectInfo.class)) {
            return (EffectInfo) PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 1257, new Class[]{EffectInfo.class}, EffectInfo.class);
        }
        return new EffectInfo(effectInfo);
    }
}
