/*
 * Reads and writes the emoji table for EmojiInfo objects through the database helper. Lookups go
 * straight to the database by id and do not consult the long-keyed cache this class extends.
 * Saving a batch upserts each item inside one transaction that commits only if every item
 * succeeds. cloneObject lets the base cache copy entries through the EmojiInfo copy constructor.
 */
package com.lemon.faceu.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.sdk.exception.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Locale;

public class EmojiStorage extends LongKeyCache {
    static final String TAG = "EmojiStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cleared by close. The lookup and save methods dereference it, so they must run before close.
     */
    FaceuDbOpenHelper dbHelper;

    @Override
    public Object cloneObject(Object obj) {
        return copyEmoji((EmojiInfo) obj);
    }

    public EmojiStorage(FaceuDbOpenHelper helper) {
        this.dbHelper = helper;
    }

    public void close() {
        this.dbHelper = null;
    }

    /**
     * Returns the first row with this id as an EmojiInfo, or null when no row exists or conversion
     * fails. The id is formatted into the SQL as a decimal number.
     */
    public EmojiInfo getEmojiById(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1414, new Class[]{Long.TYPE}, EmojiInfo.class)) {
            return (EmojiInfo) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1414, new Class[]{Long.TYPE}, EmojiInfo.class);
        }
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", "emoji", "id", Long.valueOf(id));
        EmojiInfo ei = null;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            EmojiInfo ei2 = new EmojiInfo();
            try {
                ei2.readFromCursor(cursor);
                ei = ei2;
            } catch (ConvertException e) {
                Logger2.e(TAG, "convert failed, " + e.getMessage());
            }
        }
        cursor.close();
        return ei;
    }

    /**
     * Upserts each item by id within one transaction and stops at the first failure, returning
     * true only when every item succeeded. An empty list leaves result false, so nothing commits
     * and false is returned.
     */
    public boolean saveEmojis(List<EmojiInfo> eiList) {
        if (PatchProxy.isSupport(new Object[]{eiList}, this, changeQuickRedirect, false, 1415, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{eiList}, this, changeQuickRedirect, false, 1415, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.beginTransaction();
        boolean result = false;
        try {
        for (int i = 0; i < eiList.size(); i++) {
            EmojiInfo ei = eiList.get(i);
            // Checks whether the id exists. The cursor is closed at once because only the result
            // of moveToFirst matters.
            String sql = String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d", "id", "emoji", "id", Long.valueOf(ei.getId()));
            Cursor cursor = db.rawQuery(sql, null);
            boolean exist = cursor.moveToFirst();
            cursor.close();
            if (exist) {
                // update returns the number of changed rows and insert returns -1 on failure, so a
                // failed write turns result false either way. Both write only the item's dirty
                // columns.
                result = 0 != db.update("emoji", ei.toContentValues(), "id=?", new String[]{String.valueOf(ei.getId())});
            } else {
                result = -1 != db.insert("emoji", null, ei.toContentValues());
            }
            if (!result) {
                break;
            }
        }
        // For example, with three items where the second update changes 0 rows, the loop breaks
        // and the commit is skipped. endTransaction then rolls back the first item's write too.
        if (result) {
            db.setTransactionSuccessful();
        }
        } finally {
            // The finally block ends the transaction even when a query throws; that exception then
            // propagates to the caller.
            db.endTransaction();
        }
        return result;
    }

    public EmojiInfo copyEmoji(EmojiInfo ei) {
        if (PatchProxy.isSupport(new Object[]{ei}, this, changeQuickRedirect, false, 1416, new Class[]{EmojiInfo.class}, EmojiInfo.class)) {
            return (EmojiInfo) PatchProxy.accessDispatch(new Object[]{ei}, this, changeQuickRedirect, false, 1416, new Class[]{EmojiInfo.class}, EmojiInfo.class);
        }
        EmojiInfo cpInfo = new EmojiInfo(ei);
        return cpInfo;
    }
}
