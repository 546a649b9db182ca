/*
 * Reads and writes the friendreg table through the database helper and tells registered listeners
 * when it changes. registerObserver and unregisterObserver pass straight to the inherited
 * addListener and removeListener. insertRegInfo notifies action 0 and deleteAll notifies action 1,
 * each with -1 for both remaining arguments. getAllRegInfos and getCount only read from the
 * database and notify no one. Most methods first let changeQuickRedirect take the call through
 * PatchProxy. close clears the helper, after which database calls throw NullPointerException.
 */
package com.lemon.faceu.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FriendRegStorage extends LongKeyCache {
    static final String TAG = "FriendRegStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of readable and writable databases; the constructor sets it and close clears it.
     */
    FaceuDbOpenHelper dbHelper;

    @Override
    public Object cloneObject(Object obj) {
        return copyOf((FriendRegInfo) obj);
    }

    public FriendRegStorage(FaceuDbOpenHelper faceuDbOpenHelper) {
        this.dbHelper = faceuDbOpenHelper;
    }

    public void registerObserver(int action, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1461, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1461, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        } else {
            addListener(action, listener);
        }
    }

    public void unregisterObserver(int action, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1462, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1462, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        } else {
            removeListener(action, listener);
        }
    }

    public void close() {
        this.dbHelper = null;
    }

    public long insertRegInfo(FriendRegInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1463, new Class[]{FriendRegInfo.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1463, new Class[]{FriendRegInfo.class}, Long.TYPE)).longValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Only the columns flagged dirty on info are inserted. Listeners are notified and the log
        // line is written even when insert returns -1.
        long ret = db.insert("friendreg", null, info.toContentValues());
        notifyListeners(0, -1L, -1L);
        Logger2.info(TAG, "new register friend insert");
        return ret;
    }

    public List<FriendRegInfo> getAllRegInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1464, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1464, new Class[0], List.class);
        }
        List<FriendRegInfo> ret = new ArrayList();
        String sql = String.format(Locale.ENGLISH, "select * from %s", new Object[]{"friendreg"});
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, null);
        // Every row becomes a new FriendRegInfo. The first row that fails to convert closes the
        // cursor and aborts the whole read with a RuntimeException, so no partial list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                FriendRegInfo info = new FriendRegInfo();
                try {
                    info.fromCursor(cursor);
                    ret.add(info);
                } catch (ConvertException e) {
                    cursor.close();
                    throw new RuntimeException("CursorConvertException on getallinfo, " + e.getMessage());
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    public int deleteAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1465, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1465, new Class[0], Integer.TYPE)).intValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // The where clause "1" matches all rows and makes delete return how many it removed.
        int ret = db.delete("friendreg", "1", null);
        // Action 1 is sent after every call, including when the table was already empty and ret is
        // 0.
        notifyListeners(1, -1L, -1L);
        return ret;
    }

    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1466, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1466, new Class[0], Integer.TYPE)).intValue();
        }
        String sql = String.format(Locale.ENGLISH, "select count(*) from %s", new Object[]{"friendreg"});
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, null);
        int ret = 0;
        // count(*) yields a single row. ret starts at 0 so an empty cursor still returns a number.
        if (cursor.moveToFirst()) {
            ret = cursor.getInt(0);
        }
        cursor.close();
        return ret;
    }

    public FriendRegInfo copyOf(FriendRegInfo src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 1467, new Class[]{FriendRegInfo.class}, FriendRegInfo.class)) {
            return (FriendRegInfo) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 1467, new Class[]{FriendRegInfo.class}, FriendRegInfo.class);
        }
        // Returns a new FriendRegInfo carrying src's fields and dirty mask.
        return new FriendRegInfo(src);
    }
}
