/*
 * Binds AbstractEffectStorage to the inter_effect table and adds two operations: listing rows by
 * download state and use time, and deleting one row by id while dropping its cache entry.
 */
package com.lemon.faceu.common.effect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.sdk.exception.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InterEffectStorage extends AbstractEffectStorage {
    private static final String TAG = "InterEffectStorageV2";


    public InterEffectStorage(DatabaseProvider dbProvider) {
        super(dbProvider);
    }

    @Override
    public void initTableName() {
        tableName = "inter_effect";
    }

    //downloaded effects that have been used, most recently used first
    public List<BeautyEffectItem> getRecentlyUsedEffects() {
        SQLiteDatabase db = dbProvider.getReadableDatabase();
        // Selects rows with downloaded equal to 3 and use_time above 0, newest use_time first;
        // rows that fail conversion are logged and skipped.
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d " +
                "AND %s>0 ORDER BY %s DESC", tableName, "downloaded", 3,
                "use_time", "use_time"), null);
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

    /**
     * Deletes the whole row with this id, not just its use data, and removes the id from the cache
     * even when no row matched. Returns true only if a row was deleted.
     */
    public boolean deleteUseRecord(long id) {
        SQLiteDatabase db = dbProvider.getWritableDatabase();
        int ret = db.delete(tableName, "id=?", new String[]{String.valueOf(id)});
        Logger2.info(TAG, "delete use record from db, effectId: %s, ret: %d", id, ret);
        super.remove(id);
        return ret != 0;
    }

}
