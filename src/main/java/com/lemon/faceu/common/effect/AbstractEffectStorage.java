/*
 * Reads and writes BeautyEffectItem rows in one SQLite table whose name a subclass sets, and gets
 * a database from the DatabaseProvider on each call. Reads convert each cursor row with
 * loadFromCursor and skip any row that fails. Writes use toContentValues. getEffectById and
 * getEffectsByIds put loaded items into the inherited LongKeyCache, while the update, save and
 * delete-by-id paths remove the id from it. saveEffect and saveEffectValues then call
 * notifyListeners, and the event code tells an update apart from an insert.
 */
package com.lemon.faceu.common.effect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.common.storage.LongKeyCache;
import com.lemon.faceu.sdk.exception.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Base for effect tables. A subclass picks the table in initTableName, and every query here uses
 * tableName. Rows are read with BeautyEffectItem.loadFromCursor and written from toContentValues.
 */
public abstract class AbstractEffectStorage extends LongKeyCache {
    private static final String TAG = "IEffectStorageV2";

    protected DatabaseProvider dbProvider;
    /**
     * Set only by initTableName during construction; every query puts it directly into the SQL
     * text.
     */
    protected String tableName;

    public AbstractEffectStorage(DatabaseProvider dbProvider) {
        this.dbProvider = dbProvider;
        // initTableName runs inside the base constructor, before a subclass's own field
        // initialisers, so an override must set tableName without relying on subclass fields.
        initTableName();
    }

    public abstract void initTableName();

    public DatabaseProvider getDbProvider() {
        return dbProvider;
    }

    public List<BeautyEffectItem> getAllEffects() {
        //query from db - the complete info
        SQLiteDatabase db = dbProvider.getReadableDatabase();
        return queryAll(db);
    }

    /**
     * Loads every row of tableName from the given database. A row whose conversion throws
     * ConvertException is logged and left out, so the list can be shorter than the table, and an
     * empty table yields an empty list.
     */
    public List<BeautyEffectItem> queryAll(final SQLiteDatabase database) {
        Cursor cursor = database.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s", tableName), null);

        List<BeautyEffectItem> ret = new ArrayList<BeautyEffectItem>();
        if(cursor.moveToFirst()) {
            do {
                BeautyEffectItem beautyEffectItem = new BeautyEffectItem();
                try {
                    beautyEffectItem.loadFromCursor(cursor);
                    ret.add(beautyEffectItem);
                } catch (ConvertException e) {
                    Logger2.error(TAG, "convert failed, " + e.getMessage());
                }

            }while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    /**
     * Same loop as queryAll, but only rows whose auto_update column equals 3.
     */
    public List<BeautyEffectItem> getAutoUpdateEffects() {
        SQLiteDatabase db = dbProvider.getReadableDatabase();
        String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", tableName, "auto_update",
                3);
        Cursor cursor = db.rawQuery(sql, null);
        List<BeautyEffectItem> ret = new ArrayList<BeautyEffectItem>();
        if(cursor.moveToFirst()) {
            do {
                BeautyEffectItem beautyEffectItem = new BeautyEffectItem();
                try {
                    beautyEffectItem.loadFromCursor(cursor);
                    ret.add(beautyEffectItem);
                } catch (ConvertException e) {
                    Logger2.error(TAG, "convert failed, " + e.getMessage());
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    /**
     * Same loop as queryAll, but only rows whose auto_update column equals 2.
     */
    public List<BeautyEffectItem> getAutoUpdatePendingEffects() {
        SQLiteDatabase db = dbProvider.getReadableDatabase();
        String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", tableName, "auto_update",
                2);
        Cursor cursor = db.rawQuery(sql, null);
        List<BeautyEffectItem> ret = new ArrayList<BeautyEffectItem>();
        if(cursor.moveToFirst()) {
            do {
                BeautyEffectItem beautyEffectItem = new BeautyEffectItem();
                try {
                    beautyEffectItem.loadFromCursor(cursor);
                    ret.add(beautyEffectItem);
                } catch (ConvertException e) {
                    Logger2.error(TAG, "convert failed, " + e.getMessage());
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    /**
     * Same loop as queryAll, but only rows whose use_status equals 2, which is the same set
     * deleteOfflineEffects removes.
     */
    public List<BeautyEffectItem> getOfflineEffects() {
        SQLiteDatabase db = dbProvider.getReadableDatabase();

        String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", tableName, "use_status",
                2);
        Cursor cursor = db.rawQuery(sql, null);
        List<BeautyEffectItem> ret = new ArrayList<>();
        if(cursor.moveToFirst()) {
            do {
                BeautyEffectItem beautyEffectItem = new BeautyEffectItem();
                try {
                    beautyEffectItem.loadFromCursor(cursor);
                    ret.add(beautyEffectItem);
                } catch (ConvertException e) {
                    Logger2.error(TAG, "convert failed, " + e.getMessage());
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    public boolean deleteOfflineEffects() {
        SQLiteDatabase db = dbProvider.getWritableDatabase();
        int success = db.delete(tableName, "use_status = ?", new String[]{String.valueOf
                (2)});
        Logger2.info(TAG, "delete DownLine data FromDb");
        // delete returns the number of rows removed, so false means no row matched, not that the
        // delete failed.
        return success != 0;
    }

    public void updateEffects(List<BeautyEffectItem> effects) {
        // Checked here as well, so an empty list never opens a writable database.
        if (effects.size() == 0) {
            return;
        }
        SQLiteDatabase db = dbProvider.getWritableDatabase();
        updateEffectsInDb(db, effects);
    }

    /**
     * Runs all updates in one transaction on the caller's database, matching each row by id.
     */
    public void updateEffectsInDb(SQLiteDatabase db, List<BeautyEffectItem> effects) {
        //is empty
        if (effects.size() == 0) {
            return;
        }

        db.beginTransaction();
        try {
            for (BeautyEffectItem effect : effects) {

                ContentValues values = effect.toContentValues();
                // Android's update throws IllegalArgumentException on empty ContentValues, so such
                // an item is skipped; its cache entry is still removed below.
                if (values.size() > 0) {
                    db.update(tableName, values, "id=?", new String[]{String.valueOf(effect.getEffectId())});
                }
                // Drops the id from the inherited cache so that a later getEffectById reloads the
                // row instead of returning the earlier item.
                super.remove(effect.getEffectId());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception skips setTransactionSuccessful, so endTransaction rolls back every
            // update in the batch; the method still returns normally after logging.
            Logger2.info(TAG, "update effect info list error:" + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    public void insertEffects(List<BeautyEffectItem> effects) {
        if (effects.size() == 0) {
            return;
        }
        SQLiteDatabase db = dbProvider.getWritableDatabase();
        insertEffectsInDb(db, effects);
    }

    public void insertEffectsInDb(SQLiteDatabase db, List<BeautyEffectItem> effects) {
        if (effects.size() == 0) {
            return;
        }
        db.beginTransaction();
        try {
            // Ids already inserted in this call are skipped, so for [A(id 5), B(id 5)] only A is
            // inserted. SQLiteDatabase.insert reports a conflict by returning -1 instead of
            // throwing, so a row already in the table stays as it is and the loop goes on.
            Set<Long> checker = new HashSet<>();
            for (BeautyEffectItem effect : effects) {
                if (!checker.contains(effect.getEffectId())) {
                    checker.add(effect.getEffectId());
                    db.insert(tableName, null, effect.toContentValues());
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // As in updateEffectsInDb, an exception rolls back all inserts of this call.
            Logger2.info(TAG, "update effect info list error:" + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the cached item when there is one. Otherwise it loads the row by id, caches it under
     * its own effect id and returns it. Returns null when no row matches or conversion fails, and
     * nothing is cached in that case.
     */
    public BeautyEffectItem getEffectById(long id) {
        BeautyEffectItem ret = (BeautyEffectItem) get(id);
        if (ret != null) {
            return ret;
        }
        SQLiteDatabase db = dbProvider.getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d",
                tableName, "id", id), null);
        if (cursor.moveToFirst()) {
            ret = new BeautyEffectItem();
            try {
                ret.loadFromCursor(cursor);
                put(ret.getEffectId(), ret);
            } catch (ConvertException e) {
                Logger2.error(TAG, "convert failed, " + e.getMessage());
                ret = null;
            }
        }
        cursor.close();
        return ret;
    }

    public List<BeautyEffectItem> getEffectsByIds(List<Long> ids) {
        if (ids == null || ids.size() == 0) {
            return new ArrayList<BeautyEffectItem>();
        }
        List<BeautyEffectItem> effectList = new ArrayList<>();
        SQLiteDatabase db = dbProvider.getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        // Builds one query for all ids. For ids [7, 3] the full text becomes "SELECT * FROM t
        // WHERE id IN (7,3) ORDER BY CASE  WHEN id == 7 THEN 0 WHEN id == 3 THEN 1 END".
        sb.append(String.format("SELECT * FROM %s WHERE %s IN", tableName, "id"));

        // Appends the ids comma-separated and closes the list after the last one, so [7, 3] gives
        // " (7,3)".
        for (int i = 0; i < ids.size(); i++) {
            if (i == 0) {
                sb.append(" (");
            }
            sb.append(ids.get(i));
            if (i != ids.size() - 1) {
                sb.append(",");
            } else {
                sb.append(")");
            }
        }
        //keep the order of the given ids, case when
        sb.append(" ORDER BY CASE ");
        // Each id's index becomes its sort key, so rows come back in the caller's order. Ids with
        // no row are simply absent, and for a repeated id the first matching WHEN decides its
        // position.
        for (int i = 0; i < ids.size(); ++i) {
            sb.append(" WHEN id == ");
            sb.append(ids.get(i));
            sb.append(" THEN ");
            sb.append(i);
        }
        sb.append(" END");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                BeautyEffectItem effectItem = new BeautyEffectItem();
                try {
                    effectItem.loadFromCursor(cursor);
                    // Every loaded item is cached, replacing any entry with the same id.
                    put(effectItem.getEffectId(), effectItem);
                    effectList.add(effectItem);
                } catch (ConvertException e) {
                    Logger2.error(TAG, "CONVERT FAILED, " + e.getMessage());
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return effectList;
    }

    /**
     * Updates the row when one with the effect's id exists, otherwise inserts it. Returns false if
     * the database cannot be opened, a write throws, an update touches no row, or insert returns
     * -1. The exception paths return before the cache and listeners are touched.
     */
    public boolean saveEffect(BeautyEffectItem effect) {
        boolean success = true;

        SQLiteDatabase db;
        try {
            db = dbProvider.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info(TAG, " update exception, msg : " + e.getMessage());
            return false;
        }
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d",
                "id", tableName, "id", effect.getEffectId()), null);
        // This existence probe decides both the write path and the event code passed to listeners.
        boolean isExist = cursor.moveToFirst();
        cursor.close();

        if (isExist) {
            int r;
            try {

                r = db.update(tableName, effect.toContentValues(), "id=?", new String[]{String.valueOf
                        (effect.getEffectId())});
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.info(TAG, " update exception, msg : " + e.getMessage());
                return false;
            }
            if (r == 0) {
                success = false;
            }
        } else {
            long r;
            try {

                r = db.insert(tableName, null, effect.toContentValues());
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.info(TAG, " update exception, msg : " + e.getMessage());
                return false;
            }
            if (-1L == r) {
                success = false;
            }
        }
        // Reached even when success is false. The cache entry is dropped, and listeners get event
        // 2 for an existing row or 0 for a new one, with 0 as the third argument.
        super.remove(effect.getEffectId());
        //notify change
        if (isExist) {
            notifyListeners(2, effect.getEffectId(), 0);
        } else {
            notifyListeners(0, effect.getEffectId(), 0);
        }
        return success;
    }

    /**
     * Same update-or-insert flow as saveEffect, but it writes the caller's ContentValues as given
     * and passes md5 as the listeners' third argument. Database exceptions are not caught here.
     */
    public boolean saveEffectValues(Long id, long md5, ContentValues values) {
        boolean success = false;
        SQLiteDatabase db = dbProvider.getWritableDatabase();
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d", "id",
                tableName, "id", id), null);
        boolean isExist = cursor.moveToFirst();
        cursor.close();
        if (isExist) {
            int r = db.update(tableName, values, "id=?", new String[]{String.valueOf(id)});
            success = (r != 0);
        } else {
            long r = db.insert(tableName, null, values);
            success = (-1 != r);
        }
        super.remove(id);
        //notify change
        if (isExist) {
            notifyListeners(2, id, md5);
        } else {
            notifyListeners(0, id, md5);
        }
        return success;
    }

    public boolean deleteAllEffects() {
        SQLiteDatabase db = dbProvider.getWritableDatabase();
        int success = db.delete(tableName, null, null);
        Logger2.info(TAG, "delete all data FromDb");
        // True when at least one row was removed; an already empty table gives false.
        return success != 0;
    }

    /**
     * Sets downloaded to 0 on every row where it is 1 and returns how many rows changed, which is
     * 0 when none matched.
     */
    public int resetDownloadingStatus() {
        SQLiteDatabase db = dbProvider.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("downloaded", 0);
        int updatedCount = db.update(tableName, values, "downloaded=?", new
                String[]{String.valueOf(1)});
        Logger2.info(TAG, "update %d effect from downloading status to not download status", updatedCount);
        return updatedCount;
    }

    public void close() {
        // Only drops the provider reference; every storage method dereferences dbProvider, so none
        // may be called afterwards.
        dbProvider = null;
    }

    public void addListener3(int event, Listener listener) {
        super.addListener(event, listener);
    }

    public void removeListener3(int event, Listener listener) {
        super.removeListener(event, listener);
    }

    @Override
    public Object cloneObject(Object object) {
        // Builds the copy through copyEffect, so a subclass that overrides copyEffect changes what
        // this returns. The cast throws ClassCastException for anything other than a
        // BeautyEffectItem.
        return copyEffect((BeautyEffectItem) object);
    }

    public BeautyEffectItem copyEffect(BeautyEffectItem object) {
        return new BeautyEffectItem(object);
    }
}
