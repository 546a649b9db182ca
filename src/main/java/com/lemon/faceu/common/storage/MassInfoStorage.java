/*
 * Keeps MassInfo rows in the mass table and caches them by mass id through the StringKeyCache base
 * class. Reads check the cache first and fall back to the database, caching what they load.
 * Inserts, updates and deletes drop the id's cache entry and then notify listeners, with event 0
 * for insert, 1 for delete and 2 for update. upsertMassInfo chooses between update and
 * insertMassInfo by first querying for the id. All database work goes through the helper given to
 * the constructor until close clears it.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class MassInfoStorage extends StringKeyCache {
    static final String TAG = "MassInfoStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    FaceuDbOpenHelper dbHelper;

    /**
     * Copies are made by cloneMassInfo, which uses the MassInfo copy constructor.
     */
    @Override
    public Object cloneObject(Object object) {
        return cloneMassInfo((MassInfo) object);
    }

    public MassInfoStorage(FaceuDbOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * After this, dbHelper is null, so no method that opens the database may be called again on
     * this object.
     */
    public void close() {
        this.dbHelper = null;
    }

    /**
     * Listeners register per event code; this class sends 0 on insert, 1 on delete and 2 on
     * update.
     */
    public void addMassListener(int event, StringKeyCache.Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(event), listener}, this, changeQuickRedirect, false, 1506, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(event), listener}, this, changeQuickRedirect, false, 1506, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE);
            return;
        }
        addListener(event, listener);
    }

    public void removeMassListener(int event, StringKeyCache.Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(event), listener}, this, changeQuickRedirect, false, 1507, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(event), listener}, this, changeQuickRedirect, false, 1507, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE);
            return;
        }
        removeListener(event, listener);
    }

    public String getMassKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1508, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1508, new Class[0], String.class);
        }
        return FuUtil.getCurrentMillis() + "@mass";
    }

    /**
     * Inserts only the columns marked in massInfo's changedFlags and returns false when
     * SQLiteDatabase.insert reports -1.
     */
    public boolean insertMassInfo(MassInfo massInfo) {
        if (PatchProxy.isSupport(new Object[]{massInfo}, this, changeQuickRedirect, false, 1509, new Class[]{MassInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{massInfo}, this, changeQuickRedirect, false, 1509, new Class[]{MassInfo.class}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        boolean isSucess = true;
        ContentValues cv = massInfo.toContentValues();
        long ret = database.insert("mass", null, cv);
        // The cache entry is dropped and event 0 sent before the result is checked, so both happen
        // whether or not the row was written.
        super.remove(massInfo.getMassId());
        notifyListeners(0, massInfo.getMassId(), MassInfo.INVALID_VALUE);
        if (-1 == ret) {
            isSucess = false;
        }
        return isSucess;
    }

    /**
     * Looks the id up first. An existing row is updated with only the changed columns, and event 2
     * carries massInfo's change mask, for example 2 when only setMassName was called. Otherwise
     * the work passes to insertMassInfo, which sends event 0 instead.
     */
    public void upsertMassInfo(MassInfo massInfo) {
        if (PatchProxy.isSupport(new Object[]{massInfo}, this, changeQuickRedirect, false, 1510, new Class[]{MassInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{massInfo}, this, changeQuickRedirect, false, 1510, new Class[]{MassInfo.class}, Void.TYPE);
            return;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor c = database.rawQuery(String.format(Locale.ENGLISH,
                "select * from %s where %s=?", "mass", MassInfo.COLUMN_MASS_ID), new String[]{String.valueOf(massInfo.getMassId())});
        if (c.moveToFirst()) {
            int ret = database.update("mass", massInfo.toContentValues(), MassInfo.COLUMN_MASS_ID + "=?",
                    new String[]{massInfo.getMassId()});
            Logger2.i(TAG, "update, massid: %s, ret: %d", massInfo.getMassId(), ret);
            super.remove(massInfo.getMassId());
            notifyListeners(2, massInfo.getMassId(), massInfo.getChangedFlags());
            c.close();
        } else {
            insertMassInfo(massInfo);
            c.close();
        }
    }

    /**
     * Returns true when at least one row matched; the cache entry is dropped and event 1 sent even
     * when nothing was deleted.
     */
    public boolean delete(String massId) {
        if (PatchProxy.isSupport(new Object[]{massId}, this, changeQuickRedirect, false, 1511, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{massId}, this, changeQuickRedirect, false, 1511, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int ret = database.delete("mass", MassInfo.COLUMN_MASS_ID + "=?", new String[]{massId});
        Logger2.i(TAG, "delete mass from db, massid: %s, ret: %d", massId, ret);
        super.remove(massId);
        notifyListeners(1, massId, MassInfo.INVALID_VALUE);
        return ret == 0 ? false : true;
    }

    /**
     * Returns the cached object when there is one. Otherwise it reads the first row with this id,
     * caches it under massId and returns it. It returns null when no row exists or the row fails
     * to convert, and caches nothing in those cases.
     */
    public MassInfo getMassInfo(String massId) {
        if (PatchProxy.isSupport(new Object[]{massId}, this, changeQuickRedirect, false, 1512, new Class[]{String.class}, MassInfo.class)) {
            return (MassInfo) PatchProxy.accessDispatch(new Object[]{massId}, this, changeQuickRedirect, false, 1512, new Class[]{String.class}, MassInfo.class);
        }
        MassInfo massInfo = (MassInfo) get(massId);
        if (massInfo != null) {
            return massInfo;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor c = database.rawQuery("select * from " + "mass" + " where " + MassInfo.COLUMN_MASS_ID + " =? ", new String[]{massId});
        if (c.moveToFirst()) {
            // readFromCursor sets both flag bits, so writing this object back later writes both
            // columns.
            massInfo = new MassInfo();
            try {
                massInfo.readFromCursor(c);
                put(massId, massInfo);
            } catch (ConvertException e) {
                Logger2.e(TAG, "getMassInfo, CursorConvertException:" + e.toString());
                massInfo = null;
            }
        }
        c.close();
        return massInfo;
    }

    public MassInfo cloneMassInfo(MassInfo massInfo) {
        if (PatchProxy.isSupport(new Object[]{massInfo}, this, changeQuickRedirect, false, 1513, new Class[]{MassInfo.class}, MassInfo.class)) {
            return (MassInfo) PatchProxy.accessDispatch(new Object[]{massInfo}, this, changeQuickRedirect, false, 1513, new Class[]{MassInfo.class}, MassInfo.class);
        }
        return new MassInfo(massInfo);
    }
}
