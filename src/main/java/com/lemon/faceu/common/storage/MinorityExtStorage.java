/*
 * Stores and retrieves entries of the minorityext table through a FaceuDbOpenHelper, with a
 * LongKeyCache base that copies entries via cloneObject. An insert writes the entry's
 * ContentValues and then notifies listeners with the new row id. A lookup reads one row by id into
 * a MinorityExtInfo. queryPayload goes a step further and deserializes that entry's byte data with
 * MessagePack into a StringPair.
 */
package com.lemon.faceu.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.sdk.exception.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

import org.msgpack.MessagePack;

public class MinorityExtStorage extends LongKeyCache {
    static final String TAG = "MinorityExtStorage";
    public static ChangeQuickRedirect changeQuickRedirect;

    FaceuDbOpenHelper dbHelper;

    /**
     * Hook for the base cache that delegates to copyEntry. The argument must be a MinorityExtInfo,
     * otherwise the cast throws ClassCastException.
     */
    @Override
    public Object cloneObject(Object minorityExtInfo) {
        return copyEntry((MinorityExtInfo) minorityExtInfo);
    }

    public MinorityExtStorage(FaceuDbOpenHelper helper) {
        dbHelper = helper;
    }

    /**
     * Drops the helper reference. Any later insert, delete or query dereferences null and throws
     * NullPointerException, so this must be the last call.
     */
    public void close() {
        dbHelper = null;
    }

    /**
     * Wraps type and data in a new entry through its setters and inserts it via insertEntry,
     * returning the same row id.
     */
    public long insertData(int type, byte[] data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, 1527, new Class[]{int.class, byte[].class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, 1527, new Class[]{Integer.TYPE, byte[].class}, Long.TYPE)).longValue();
        }
        MinorityExtInfo info = new MinorityExtInfo();
        info.setType(type);
        info.setData(data);

        return insertEntry(info);
    }

    public long insertEntry(MinorityExtInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1528, new Class[]{MinorityExtInfo.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1528, new Class[]{MinorityExtInfo.class}, Long.TYPE)).longValue();
        }
        // SQLiteDatabase.insert returns the new row id, or -1 on error. The listeners below
        // receive that value either way, together with the entry's dirty flags.
        long newId = dbHelper.getWritableDatabase().insert("minorityext", null, info.toContentValues());
        notifyListeners(0, newId, info.getDirtyFlags());
        return newId;
    }

    public boolean deleteById(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1529, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1529, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Deletes by id using a bound argument and returns true when at least one row matched.
        // Unlike insertEntry, no listener is notified here.
        int result = dbHelper.getWritableDatabase().delete("minorityext", "id=?", new String[]{String.valueOf(id)});
        if (result == 0) {
            return false;
        } else {
            return true;
        }
    }

    public MinorityExtInfo queryById(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1530, new Class[]{Long.TYPE}, MinorityExtInfo.class)) {
            return (MinorityExtInfo) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1530, new Class[]{Long.TYPE}, MinorityExtInfo.class);
        }
        SQLiteDatabase readable = dbHelper.getReadableDatabase();
        // The id is formatted with %d under Locale.ENGLISH so the digits are ASCII; id 42 gives
        // "select * from minorityext where id=42".
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "minorityext", "id", id);
        Cursor cursor = readable.rawQuery(sql, null);
        MinorityExtInfo ret = null;
        // Only the first row is read. With no matching row, ret stays null; a ConvertException
        // also yields null, after it is logged.
        if (cursor.moveToFirst()) {
            try {
                ret = new MinorityExtInfo();
                ret.readFromCursor(cursor);
            } catch (ConvertException e) {
                ret = null;
                Logger2.error(TAG, "convert failed, " + e.getMessage());
            }
        }
        cursor.close();
        return ret;
    }

    /**
     * Returns null when the row is missing, or when MessagePack cannot decode the data bytes as a
     * StringPair. Any exception during decoding is logged and swallowed.
     */
    public MinorityExtInfo.StringPair queryPayload(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1531, new Class[]{Long.TYPE}, MinorityExtInfo.StringPair.class)) {
            return (MinorityExtInfo.StringPair) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1531, new Class[]{Long.TYPE}, MinorityExtInfo.StringPair.class);
        }
        MinorityExtInfo info = queryById(id);
        if (info == null) {
            return null;
        }

        MessagePack msgPack = new MessagePack();

        MinorityExtInfo.StringPair pair;
        try {
            pair = msgPack.read(info.getData(), MinorityExtInfo.StringPair.class);
        } catch (Exception e) {
            Logger2.error(TAG, "deserialize failed, " + e.getMessage());
            pair = null;
        }

        return pair;
    }

    public MinorityExtInfo copyEntry(MinorityExtInfo orgInfo) {
        if (PatchProxy.isSupport(new Object[]{orgInfo}, this, changeQuickRedirect, false, 1532, new Class[]{MinorityExtInfo.class}, MinorityExtInfo.class)) {
            return (MinorityExtInfo) PatchProxy.accessDispatch(new Object[]{orgInfo}, this, changeQuickRedirect, false, 1532, new Class[]{MinorityExtInfo.class}, MinorityExtInfo.class);
        }
        return new MinorityExtInfo(orgInfo);
    }
}
