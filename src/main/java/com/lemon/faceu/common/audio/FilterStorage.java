/*
 * Reads and writes FilterInfo rows in the filter table through a FilterDbHelper, keeping loaded
 * rows in the LongKeyCache base keyed by filter id. getById queries the database, caches the
 * converted row and returns it. saveInfo chooses update or insert by checking for an existing id,
 * drops the cached entry and notifies registered listeners with the id and the object's update
 * bits. resetDownloadingStatus rewrites the downloaded column in bulk. Apart from the constructor,
 * close and cloneObject, each method first offers the call to PatchProxy.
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

import java.util.Locale;

public class FilterStorage extends LongKeyCache {

    static final String TAG = "FilterStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    FilterDbHelper dbHelper;

    @Override
    public Object cloneObject(Object object) {
        return copyInfo((FilterInfo) object);
    }

    public FilterStorage(FilterDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Only drops the helper reference. Later calls that reach dbHelper throw NullPointerException,
     * so this must be the last call on the instance.
     */
    public void close() {
        this.dbHelper = null;
    }

    public void addListener(int notifyMode, Listener listener) {
        if(PatchProxy.isSupport(new Object[] {Integer.valueOf(notifyMode), listener}, this, changeQuickRedirect, false, 1270, new Class[] {Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {Integer.valueOf(notifyMode), listener}, this, changeQuickRedirect, false, 1270, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        } else {
            super.addListener(notifyMode, listener);
        }
    }

    public void removeListener(int notifyMode, Listener listener) {
        if(PatchProxy.isSupport(new Object[] {Integer.valueOf(notifyMode), listener}, this, changeQuickRedirect, false, 1271, new Class[] {Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {Integer.valueOf(notifyMode), listener}, this, changeQuickRedirect, false, 1271, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        } else {
            super.removeListener(notifyMode, listener);
        }
    }

    public FilterInfo getById(long filterId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(filterId)}, this, changeQuickRedirect, false, 1272, new Class[]{Long.TYPE}, FilterInfo.class)) {
            return (FilterInfo) PatchProxy.accessDispatch(new Object[]{Long.valueOf(filterId)}, this, changeQuickRedirect, false, 1272, new Class[]{Long.TYPE}, FilterInfo.class);
        }
        // Always queries the database rather than the cache; within this class the cache is filled
        // only here. Locale.ENGLISH keeps %d as ASCII digits so the SQL stays valid under any
        // default locale. Example: id 42 gives SELECT * FROM filter WHERE id=42.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", FilterDbHelper.TABLE_NAME, FilterInfo.COLUMN_ID, filterId);

        Cursor c = db.rawQuery(sql, null);
        FilterInfo filterInfo = null;
        // Returns null when no row matches or conversion fails; only a fully converted row is
        // cached, keyed by its id.
        if (c.moveToFirst()) {
            FilterInfo temp = new FilterInfo();
            try {
                temp.readFromCursor(c);
                put(temp.getId(), temp);
                filterInfo = temp;
            } catch (ConvertException e) {
                Logger2.error(TAG, "convert failed, " + e.getMessage());
            }
        }
        c.close();
        return filterInfo;
    }

    public boolean saveInfo(FilterInfo filterInfo) {
        if(PatchProxy.isSupport(new Object[] {filterInfo}, this, changeQuickRedirect, false, 1273, new Class[] {FilterInfo.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[] {filterInfo}, this, changeQuickRedirect, false, 1273, new Class[] {FilterInfo.class}, Boolean.TYPE)).booleanValue();
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Checks existence by id alone, and the cursor is closed before any write.
            Cursor c = db.rawQuery(String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d", new Object[]{"id", "filter", "id", Long.valueOf(filterInfo.getId())}), null);
            boolean e = c.moveToFirst();
            c.close();

            boolean success;
            // An update counts as success when at least one row changed, an insert when the
            // returned row id is not -1. Only columns whose bits are set in filterInfo go into
            // either statement, so inserting a partly filled object leaves its other columns null.
            if (e)
                success = db.update("filter", filterInfo.toContentValues(), "id=?", new String[]{String.valueOf(filterInfo.getId())}) != 0;
            else
                success = db.insert("filter", null, filterInfo.toContentValues()) != -1L;

            // Drops the cached copy so the next getById reloads the saved row.
            super.remove(filterInfo.getId());
            // Listeners receive 2 after an update and 0 after an insert, together with the id and
            // the object's update bits.
            if (e) {
                this.notifyListeners(2, filterInfo.getId(), filterInfo.getUpdateFlags());
            } else {
                this.notifyListeners(0, filterInfo.getId(), filterInfo.getUpdateFlags());
            }

            return success;
        }
    }

    public void resetDownloadingStatus() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE);
        } else {
            // Rows whose downloaded column holds 1 are set to 0 in one UPDATE; rows with other
            // values are left alone, and the number changed is logged.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("downloaded", Integer.valueOf(0));
            int ret = db.update("filter", values, "downloaded=?", new String[] {String.valueOf(1)});
            Logger2.info(TAG, "update %d filter from downloading status to not download status", new Object[]{Integer.valueOf(ret)});
        }
    }

    /**
     * Returns a new FilterInfo with the same field values, which cloneObject hands to the cache
     * base.
     */
    public FilterInfo copyInfo(FilterInfo filterInfo) {
        return (FilterInfo)(PatchProxy.isSupport(new Object[]{filterInfo}, this, changeQuickRedirect, false, 1275, new Class[]{FilterInfo.class}, FilterInfo.class)?PatchProxy.accessDispatch(new Object[]{filterInfo}, this, changeQuickRedirect, false, 1275, new Class[]{FilterInfo.class}, FilterInfo.class):new FilterInfo(filterInfo));
    }
}
