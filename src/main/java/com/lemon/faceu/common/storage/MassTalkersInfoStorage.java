/*
 * Caches and persists rows of the masstalkers table, where a query by massid can return several
 * talker rows. Each write goes to the database through dbHelper, then removes the cached entry for
 * that massid and notifies listeners with an event code (0 insert, 1 delete, 2 update). Updates
 * also pass the row's changed flags. queryMassTalkers reads back every row of a mass and puts each
 * into the cache. Listener registration and the cache itself come from StringKeyCache.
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

public class MassTalkersInfoStorage extends StringKeyCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "MassTalkersInfoStorage";
    FaceuDbOpenHelper dbHelper;

    public MassTalkersInfoStorage(FaceuDbOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Drops the helper reference without closing the helper; AccountStorage.release closes it
     * afterwards. Every database method here dereferences dbHelper, so none may be called after
     * close.
     */
    public void close() {
        this.dbHelper = null;
    }

    public void registerListener(int type, StringKeyCache.Listener listener) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), listener}, this, changeQuickRedirect, false, 1517, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), listener}, this, changeQuickRedirect, false, 1517, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE);
            return;
        }
        addListener(type, listener);
    }

    @Override
    public Object cloneObject(Object object) {
        // Cache copies are made through copyMassTalker, which builds a new MassTalkerInfo from the
        // given one.
        return copyMassTalker((MassTalkerInfo) object);
    }

    public MassTalkerInfo copyMassTalker(MassTalkerInfo info) {
        
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1523, new Class[]{MassTalkerInfo.class}, MassTalkerInfo.class)) {
            return (MassTalkerInfo) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1523, new Class[]{MassTalkerInfo.class}, MassTalkerInfo.class);
        }
        return new MassTalkerInfo(info);
    }

    public boolean delete(String massId) {
        
        if (PatchProxy.isSupport(new Object[]{massId}, this, changeQuickRedirect, false, 1521, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{massId}, this, changeQuickRedirect, false, 1521, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Holds the number of rows removed; every talker row of the mass goes at once.
        int delete = this.dbHelper.getWritableDatabase().delete("masstalkers", "massid=?", new String[]{massId});
        Logger2.info(TAG, "delete masstalkers from db, groupid: %s, ret: %d", massId, Integer.valueOf(delete));
        // Cache eviction and the delete event happen even when no row matched, so the return value
        // is the only sign that nothing was removed.
        super.remove(massId);
        notifyListeners(1, massId, -1);
        if (delete == 0) {
            return false;
        }
        return true;
    }

    public boolean insertMassTalker(MassTalkerInfo info) {
        
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1519, new Class[]{MassTalkerInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1519, new Class[]{MassTalkerInfo.class}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure; the cache is evicted and listeners are
        // notified either way.
        long newRowId = db.insert("masstalkers", null, info.toContentValues());
        super.remove(info.getMassId());
        notifyListeners(0, info.getMassId(), -1);
        if (-1L == newRowId) {
            return false;
        }
        return true;
    }

    public void unregisterListener(int type, StringKeyCache.Listener listener) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), listener}, this, changeQuickRedirect, false, 1518, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), listener}, this, changeQuickRedirect, false, 1518, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE);
            return;
        }
        removeListener(type, listener);
    }

    public void saveMassTalker(MassTalkerInfo info) {
        
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1520, new Class[]{MassTalkerInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1520, new Class[]{MassTalkerInfo.class}, Void.TYPE);
            return;
        }
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        // This existence check on massid decides between update and insert; the cursor is closed
        // in both branches.
        Cursor cursor = writableDatabase.rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=?", "masstalkers", "massid"), new String[]{String.valueOf(info.getMassId())});
        if (cursor.moveToFirst()) {
            int update = writableDatabase.update("masstalkers", info.toContentValues(), "massid=?", new String[]{info.getMassId()});
            Logger2.info(TAG, "update, masstalkerid: %s, ret: %d", info.getMassId(), Integer.valueOf(update));
            super.remove(info.getMassId());
            // Update listeners get the info's changed flags, whereas insert and delete pass -1.
            notifyListeners(2, info.getMassId(), info.getChangedFlags());
            cursor.close();
        } else {
            insertMassTalker(info);
            cursor.close();
        }
    }

    public List<MassTalkerInfo> queryMassTalkers(String massId) {
        if (PatchProxy.isSupport(new Object[]{massId}, this, changeQuickRedirect, false, 1522, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{massId}, this, changeQuickRedirect, false, 1522, new Class[]{String.class}, List.class);
        }
        // Same select as in saveMassTalker; a mass with no rows yields an empty list.
        Cursor cursor = this.dbHelper.getWritableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=?", "masstalkers", "massid"), new String[]{String.valueOf(massId)});
        List<MassTalkerInfo> talkers = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                MassTalkerInfo info = new MassTalkerInfo();
                try {
                    info.readFromCursor(cursor);
                    // Each row read is also cached under its massid.
                    put(info.getMassId(), info);
                    Logger2.info(TAG, "getMassTalkersInfo, massid:%s, talkerid:%s", info.getMassId(), info.getTalkerId());
                } catch (ConvertException ex) {
                    Logger2.error(TAG, "get mass talkers info failed, CursorConvertException: " + ex.toString());
                    // A row that cannot be converted makes the whole result null rather than a
                    // partial list; the loop stops, and the cursor is still closed below.
                    talkers = null;
                    break;
                }
                talkers.add(info);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return talkers;
    }
}
