/*
 * Keeps effect groups as EffectInfo rows in one SQLite table, with LongKeyCache as the in-memory
 * layer keyed by id. Each subclass picks the table name in initTableName. saveGroups rewrites the
 * whole table in one transaction and numbers entries by list position, which is the order
 * getAllGroups reads them back in. updateGroups changes rows in place by id and drops those ids
 * from the cache. Most methods first ask PatchProxy whether a redirect is installed and, if so,
 * dispatch there instead of running their own body.
 */
package com.lemon.faceu.common.effect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.common.storage.LongKeyCache;
import com.lemon.faceu.sdk.exception.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class EffectGroupStorage2 extends LongKeyCache {
    /**
     * Static hook read by PatchProxy.isSupport; each gated method passes it together with its own
     * integer id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "EffectGroupStorage";
    /**
     * Set by initTableName during construction and put straight into every query, either inside
     * the SQL string or as the table argument.
     */
    protected String tableName;
    /**
     * Set to null by close, after which any method that reaches it throws NullPointerException.
     */
    protected DatabaseProvider dbHelper;

    /**
     * Overrides LongKeyCache's cloneObject; the cast means a value that is not an EffectInfo
     * throws ClassCastException.
     */
    @Override
    public Object cloneObject(Object obj) {
        return copyGroup((EffectInfo) obj);
    }

    public EffectGroupStorage2(DatabaseProvider databaseProvider) {
        dbHelper = databaseProvider;
        // Calls the subclass override before the subclass constructor body runs, so initTableName
        // must not rely on subclass instance fields.
        initTableName();
    }

    public DatabaseProvider getDbHelper() {
        return dbHelper;
    }

    public abstract void initTableName();

    public List<EffectInfo> getAllGroups() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 613, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 613, new Class[0], List.class);
        }
        // Sorting by group_insert_order returns the groups in the list order that the last
        // saveGroups wrote.
        Cursor rawQuery = this.dbHelper.getReadableDatabase().rawQuery(String.format("SELECT * FROM %s ORDER BY %s ASC", new Object[]{this.tableName, "group_insert_order"}), null);
        List<EffectInfo> arrayList = new ArrayList();
        // moveToFirst is false on an empty table, which gives an empty list, never null.
        if (rawQuery.moveToFirst()) {
            do {
                EffectInfo effectInfo = new EffectInfo();
                try {
                    effectInfo.loadFromCursor(rawQuery);
                    arrayList.add(effectInfo);
                } catch (ConvertException e) {
                    Logger2.error(TAG, "convert failed, " + e.getMessage());
                }
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    public void updateGroups(List<EffectInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 614, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 614, new Class[]{List.class}, Void.TYPE);
        } else if (list.size() != 0) {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                for (EffectInfo effectInfo : list) {
                    // Rows are matched by id only, so an EffectInfo whose id has no row updates
                    // nothing and raises no error.
                    writableDatabase.update(this.tableName, effectInfo.toContentValues(), "id=?", new String[]{String.valueOf(effectInfo.getId())});
                    // Drops this id from the cache so that it no longer holds the copy from before
                    // the update.
                    super.remove(effectInfo.getId());
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.info(TAG, "update effect info list error:" + e.toString());
            } finally {
                writableDatabase.endTransaction();
            }
        }
    }

    public void replaceGroups(List<EffectInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 615, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 615, new Class[]{List.class}, Void.TYPE);
        } else if (list.size() != 0) {
            // Passes the writable database so that the delete and the inserts in saveGroups share
            // one transaction on it.
            saveGroups(this.dbHelper.getWritableDatabase(), list);
        }
    }

    /**
     * An empty list leaves the table untouched. Otherwise all rows are deleted in the same
     * transaction as the inserts, so a save that throws part way keeps the old rows. Each entry
     * gets its list index as group_insert_order (first 0, third 2), which changes the caller's
     * objects.
     */
    public void saveGroups(SQLiteDatabase db, List<EffectInfo> list) {
        if (PatchProxy.isSupport(new Object[]{db, list}, this, changeQuickRedirect, false, 616, new Class[]{SQLiteDatabase.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, list}, this, changeQuickRedirect, false, 616, new Class[]{SQLiteDatabase.class, List.class}, Void.TYPE);
        } else if (list.size() != 0) {
            db.beginTransaction();
            int i = 0;
            try {
                clearTable(db);
                while (i < list.size()) {
                    EffectInfo effectInfo = (EffectInfo) list.get(i);
                    effectInfo.setGroupInsertOrder(i);
                    db.insert(this.tableName, null, effectInfo.toContentValues());
                    i++;
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.info(TAG, "update effect info list error:" + e.toString());
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Deletes outside any transaction and returns true only if at least one row was removed, so an
     * already empty table gives false.
     */
    public boolean deleteAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 617, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 617, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean delete;
        if (this.dbHelper.getWritableDatabase().delete(this.tableName, null, null) != 0) {
            delete = true;
        } else {
            delete = false;
        }
        Logger2.info(TAG, "delete all data FromDb");
        return delete;
    }

    /**
     * Runs the same delete as deleteAll, but on the caller's database handle, which lets
     * saveGroups run it inside its open transaction.
     */
    public boolean clearTable(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 618, new Class[]{SQLiteDatabase.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 618, new Class[]{SQLiteDatabase.class}, Boolean.TYPE)).booleanValue();
        }
        boolean cleared;
        if (db.delete(this.tableName, null, null) != 0) {
            cleared = true;
        } else {
            cleared = false;
        }
        Logger2.info(TAG, "delete all data FromDb");
        return cleared;
    }

    public void close() {
        // Only drops the reference; later calls to getAllGroups, updateGroups, replaceGroups or
        // deleteAll then throw NullPointerException.
        this.dbHelper = null;
    }

    public void addListener(int action, LongKeyCache.Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 619, new Class[]{Integer.TYPE, LongKeyCache.Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 619, new Class[]{Integer.TYPE, LongKeyCache.Listener.class}, Void.TYPE);
        } else {
            super.addListener(action, listener);
        }
    }

    public void removeListener(int action, LongKeyCache.Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 620, new Class[]{Integer.TYPE, LongKeyCache.Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 620, new Class[]{Integer.TYPE, LongKeyCache.Listener.class}, Void.TYPE);
        } else {
            super.removeListener(action, listener);
        }
    }

    /**
     * Builds the copy with EffectInfo's copy constructor, so how deep the copy goes depends on
     * that constructor.
     */
    public EffectInfo copyGroup(EffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 621, new Class[]{EffectInfo.class}, EffectInfo.class)) {
            return (EffectInfo) PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 621, new Class[]{EffectInfo.class}, EffectInfo.class);
        }
        return new EffectInfo(effectInfo);
    }
}
