/*
 * Reads and writes rows in the effect table and in the separate dirty_effect table, using the
 * database supplied by the DatabaseProvider. initTableName points the inherited tableName at
 * effect, and queryDownloadedEffects queries through that name. The three dirty-effect methods
 * instead address dirty_effect directly: insertDirtyEffect records an item, getDirtyEffectUrls
 * lists their unzip_url values, and deleteAllDirtyEffects clears them all at once.
 */
package com.lemon.faceu.common.effect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.sdk.exception.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EffectStorage extends AbstractEffectStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EffectStorageV2";

    @Override
    public void initTableName() {
        tableName = EffectDbHelper.EFFECT_TABLE;
    }

    public EffectStorage(DatabaseProvider dbProvider) {
        super(dbProvider);
    }

    public List<BeautyEffectItem> queryDownloadedEffects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 608, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 608, new Class[0], List.class);
        }
        SQLiteDatabase db = this.dbProvider.getReadableDatabase();
        // Locale.ENGLISH keeps %d as ASCII digits whatever the device locale. The query selects
        // rows with downloaded = 3 and use_status = 1, ordered by earliest download_time first.
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d AND %s=%d ORDER BY %s ASC", new Object[]{this.tableName, "downloaded", Integer.valueOf(3), "use_status", Integer.valueOf(1), "download_time"}), null);
        List<BeautyEffectItem> itemList = new ArrayList<>();
        // A query with no matching rows returns an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                BeautyEffectItem item = new BeautyEffectItem();
                try {
                    item.loadFromCursor(cursor);
                    itemList.add(item);
                } catch (ConvertException e) {
                    Logger2.e(TAG, "convert failed, " + e.getMessage());
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public boolean deleteAllDirtyEffects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 609, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 609, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        // A null where clause deletes every row, and the return value is the number of rows
        // removed.
        int line = this.dbProvider.getWritableDatabase().delete(EffectDbHelper.DIRTY_EFFECT_TABLE, null, null);
        Logger2.i(TAG, "delete all dirty effect FromDb");
        // The method returns true only when at least one row was removed; an already empty table
        // gives false.
        if (line != 0) {
            result = true;
        }
        return result;
    }

    public List<String> getDirtyEffectUrls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 610, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 610, new Class[0], List.class);
        }
        SQLiteDatabase db = this.dbProvider.getReadableDatabase();
        // The query has no ORDER BY, so the order of the returned URLs is not defined.
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s", new Object[]{EffectDbHelper.DIRTY_EFFECT_TABLE}), null);
        List<String> dirtyUrls = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                try {
                    // A NULL unzip_url yields a null entry in the list instead of being skipped.
                    String url = cursor.getString(cursor.getColumnIndex("unzip_url"));
                    dirtyUrls.add(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dirtyUrls;
    }

    public void insertDirtyEffect(BeautyEffectItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 611, new Class[]{BeautyEffectItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 611, new Class[]{BeautyEffectItem.class}, Void.TYPE);
            return;
        }
        SQLiteDatabase db = this.dbProvider.getWritableDatabase();
        // The row is committed only if both insert and setTransactionSuccessful complete. Any
        // exception is printed and swallowed, so the caller receives no signal of failure. insert
        // reports a rejected row by returning -1, and that value is not checked here.
        db.beginTransaction();
        try {
            db.insert(EffectDbHelper.DIRTY_EFFECT_TABLE, null, item.toContentValues());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
