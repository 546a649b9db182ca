/*
 * Stores Advertisement records in the SQLite table "advertisements" through the CommonDbHelper
 * passed to the constructor. Rows are written from Advertisement.toContentValues and read back
 * through Advertisement.fromCursor, while updates and deletes find rows by the name column. Batch
 * insert and batch delete each run inside one transaction. Once close() clears the helper, every
 * database method returns early with -1, an empty list or nothing. As a LongKeyCache subclass it
 * supplies cloneObject, which builds a copy with the Advertisement copy constructor.
 */
package com.lemon.faceu.common.storage.advertisement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.common.faceutils.CollectionUtils;
import com.lemon.faceu.common.storage.LongKeyCache;
import com.lemon.faceu.common.storage.CommonDbHelper;
import com.lemon.faceu.common.storage.advert.Advertisement;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdvertisementStorage extends LongKeyCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "AdvertisementStorage";

    /**
     * Becomes null after close(); each database method checks it before touching SQLite.
     */
    CommonDbHelper dbHelper;

    /**
     * Returns the new row id. It returns -1 when there is no helper or the insert throws, and
     * SQLiteDatabase.insert itself also returns -1 on a failed row without throwing.
     */
    public long insert(Advertisement ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 1728, new Class[]{Advertisement.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 1728, new Class[]{Advertisement.class}, Long.TYPE)).longValue();
        }
        if (dbHelper == null) {
            return -1;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = -1;
        try {
            rowId = db.insert("advertisements", null,
                    ad.toContentValues());
        } catch (Exception e) {
            Logger2.error(TAG, "insert advertisment failed", e);
            return -1;
        }
        return rowId;
    }

    /**
     * Returns the row id of the last inserted ad, not a count; for example, three ads stored as
     * rows 5, 6 and 7 give 7. It returns -1 for an empty collection, a missing helper or a thrown
     * exception.
     */
    public long insertAll(Collection<Advertisement> ads) {
        if (PatchProxy.isSupport(new Object[]{ads}, this, changeQuickRedirect, false, 1729, new Class[]{Collection.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{ads}, this, changeQuickRedirect, false, 1729, new Class[]{Collection.class}, Long.TYPE)).longValue();
        }
        if (CollectionUtils.isEmpty(ads)) {
            return -1;
        }
        if (dbHelper == null) {
            return -1;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = -1;
        // If an insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row written in this call.
        db.beginTransaction();
        try {
            for (Advertisement ad : ads) {
                rowId = db.insert("advertisements", null,
                        ad.toContentValues());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(TAG, "insertAll failed", e);
            rowId = -1;
        } finally {
            db.endTransaction();
        }

        return rowId;
    }

    /**
     * Writes only show_count, to the rows whose name equals ad.name. Returns the number of rows
     * changed, 0 when no name matches, or -1 without a helper.
     */
    public int updateShowCount(Advertisement ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 1730, new Class[]{Advertisement.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 1730, new Class[]{Advertisement.class}, Integer.TYPE)).intValue();
        }
        if (dbHelper == null) {
            return -1;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("show_count", Integer.valueOf(ad.showCount));
        int rowAffected = db.update("advertisements", values, "name = ?", new String[]{ad.name});
        return rowAffected;
    }

    /**
     * Reads every row into a new list. With no helper the list is empty, and after a read error it
     * holds only the rows read before the failure.
     */
    public List<Advertisement> getAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1731, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1731, new Class[0], List.class);
        }
        if (dbHelper == null) {
            return new ArrayList<>();
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s", "advertisements");
        ArrayList<Advertisement> ads = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // moveToFirst is false on an empty table, so the loop is skipped and an empty list
            // comes back.
            if (cursor.moveToFirst()) {
                do {
                    Advertisement ad = Advertisement.fromCursor(cursor);
                    ads.add(ad);
                } while (cursor.moveToNext());
            }
            return ads;
        } catch (Exception e) {
            Logger2.error(TAG, "getAll failed, error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return ads;
    }

    /**
     * Removes every row but keeps the table.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1732, new Class[0], Void.TYPE);
            return;
        }
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL("delete from advertisements");
        } catch (Exception e) {
            Logger2.error(TAG, "clear failed, error: " + e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Deletes each ad by name inside one transaction, so an exception part way rolls back all
     * deletes from this call; a name with no matching row deletes nothing.
     */
    public void deleteAll(Collection<Advertisement> ads) {
        if (PatchProxy.isSupport(new Object[]{ads}, this, changeQuickRedirect, false, 1733, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ads}, this, changeQuickRedirect, false, 1733, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Advertisement ad : ads) {
                db.delete("advertisements", "name = ?", new String[]{ad.name});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(TAG, "delete failed, error: " + e.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Deletes the rows whose name equals ad.name, with no transaction; failures are only logged.
     */
    public void delete(Advertisement ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 1734, new Class[]{Advertisement.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 1734, new Class[]{Advertisement.class}, Void.TYPE);
            return;
        }
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete("advertisements", "name = ?", new String[]{ad.name});
        } catch (Exception e) {
            Logger2.error(TAG, "delete failed, error: " + e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns a new instance built by the Advertisement copy constructor, so the returned object
     * is never the same reference as obj.
     */
    public Advertisement copy(Advertisement obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 1735, new Class[]{Advertisement.class}, Advertisement.class)) {
            return (Advertisement) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 1735, new Class[]{Advertisement.class}, Advertisement.class);
        }
        return new Advertisement(obj);
    }

    /**
     * Only drops the reference to the helper; later calls on this storage return early instead of
     * opening the database.
     */
    public void close() {
        dbHelper = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object cloneObject(Object t) {
        // The cast means the cache may only hold Advertisement values; any other type throws
        // ClassCastException here.
        return copy((Advertisement) t);
    }

    /**
     * A null helper is accepted and leaves the storage in the same state as after close().
     */
    public AdvertisementStorage(CommonDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
