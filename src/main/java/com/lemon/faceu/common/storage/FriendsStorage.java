/*
 * Keeps friend-apply records in the applyFriend table, keyed by uid, while the inherited
 * string-key cache holds records already read. Writes go to the database first and then evict the
 * uid with remove, so the next getApplyRecord reloads that row. getAllApplyRecords and
 * getApplyRecord put what they load into the cache. Listeners added with registerObserver get
 * action 0 for an insert, 1 for a delete, and 2 for an update or for markAllRead. Most methods
 * first let changeQuickRedirect take the call through PatchProxy. close clears the helper, so
 * later database calls throw NullPointerException.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FriendsStorage extends StringKeyCache {
    static final String LOG_TAG = "FriendsStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the database for every query here; the constructor sets it and close clears it.
     */
    FaceuDbOpenHelper dbHelper;

    @Override
    public Object cloneObject(Object obj) {
        return copyOf((FriendApplyInfo) obj);
    }

    public FriendsStorage(FaceuDbOpenHelper faceuDbOpenHelper) {
        this.dbHelper = faceuDbOpenHelper;
    }

    public void close() {
        this.dbHelper = null;
    }

    public void registerObserver(int action, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1468, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1468, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        } else {
            addListener(action, listener);
        }
    }

    public void unregisterObserver(int action, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1469, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1469, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        } else {
            removeListener(action, listener);
        }
    }

    public void saveApplyRecord(FriendApplyInfo friendInfo) {
        if (PatchProxy.isSupport(new Object[]{friendInfo}, this, changeQuickRedirect, false, 1470, new Class[]{FriendApplyInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{friendInfo}, this, changeQuickRedirect, false, 1470, new Class[]{FriendApplyInfo.class}, Void.TYPE);
            return;
        }
        long ret;
        boolean insert = true;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Acts as an upsert by uid: an existing row is updated in place, otherwise a new one is
        // inserted. ret holds the update row count or the insert row id, and is used only in the
        // log lines.
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=?", new Object[]{"applyFriend", "uid"}), new String[]{String.valueOf(friendInfo.getUid())});
        if (cursor.moveToFirst()) {
            ret = (long) db.update("applyFriend", friendInfo.toContentValues(), "uid=?", new String[]{friendInfo.getUid()});
            insert = false;
            Logger2.info(LOG_TAG, "update ret:%d, uid:%s, accepttype:%d", Long.valueOf(ret), friendInfo.getUid(), Integer.valueOf(friendInfo.getAcceptType()));
        } else {
            ret = db.insert("applyFriend", null, friendInfo.toContentValues());
            Logger2.info(LOG_TAG, "insert ret:%d, uid:%s, accepttype:%d", Long.valueOf(ret), friendInfo.getUid(), Integer.valueOf(friendInfo.getAcceptType()));
        }
        cursor.close();
        // Evicted after the write, so the cache no longer serves the copy from before this save.
        remove(friendInfo.getUid());
        // action 0 for an inserted record, 2 for an updated one
        notifyListeners(insert ? 0 : 2, friendInfo.uid, friendInfo.getDirtyFlags());
    }

    public boolean deleteApplyRecord(String strUid) {
        if (PatchProxy.isSupport(new Object[]{strUid}, this, changeQuickRedirect, false, 1471, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{strUid}, this, changeQuickRedirect, false, 1471, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Cache eviction and the action 1 notice happen even when no row matched; only the return
        // value tells whether a row was deleted.
        int ret = db.delete("applyFriend", "uid=?", new String[]{strUid});
        Logger2.info(LOG_TAG, "delete applyrecord from db, uid: %s, ret: %d", strUid, Integer.valueOf(ret));
        remove(strUid);
        notifyListeners(1, strUid, -1);
        if (ret != 0) {
            return true;
        }
        return false;
    }

    public List<FriendApplyInfo> getAllApplyRecords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1472, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1472, new Class[0], List.class);
        }
        List<FriendApplyInfo> ret = new ArrayList();
        String sql = String.format(Locale.ENGLISH, "select * from %s", new Object[]{"applyFriend"});
        // Each good row is cached under its uid. Rows that fail to convert are logged and skipped,
        // so the list and the cache can hold fewer records than the table.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                FriendApplyInfo info = new FriendApplyInfo();
                try {
                    info.readFromCursor(cursor);
                    put(info.getUid(), info);
                    Logger2.info(LOG_TAG, "getapplyrecord name:%s, accept type:%d", info.getNickname(), Integer.valueOf(info.getAcceptType()));
                    ret.add(info);
                } catch (ConvertException e) {
                    Logger2.error(LOG_TAG, "CursorConvertException e, " + e.getMessage());
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        Logger2.info(LOG_TAG, "count: " + ret.size());
        return ret;
    }

    public FriendApplyInfo getApplyRecord(String strUid) {
        if (PatchProxy.isSupport(new Object[]{strUid}, this, changeQuickRedirect, false, 1473, new Class[]{String.class}, FriendApplyInfo.class)) {
            return (FriendApplyInfo) PatchProxy.accessDispatch(new Object[]{strUid}, this, changeQuickRedirect, false, 1473, new Class[]{String.class}, FriendApplyInfo.class);
        }
        // A cache hit returns at once without touching the database.
        FriendApplyInfo info = (FriendApplyInfo) get(strUid);
        if (info != null) {
            return info;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=?", new Object[]{"applyFriend", "uid"}), new String[]{String.valueOf(strUid)});
        // On a miss the row is loaded and cached. Null comes back when no row has this uid or the
        // row fails to convert.
        if (cursor.moveToFirst()) {
            info = new FriendApplyInfo();
            try {
                info.readFromCursor(cursor);
                put(info.getUid(), info);
            } catch (ConvertException e) {
                Logger2.error(LOG_TAG, "CursorConvertException e, " + e.getMessage());
                info = null;
            }
        }
        cursor.close();
        return info;
    }

    public int getUnreadCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1474, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1474, new Class[0], Integer.TYPE)).intValue();
        }
        int ret = 0;
        // Counts rows whose read column is 0. Locale.ENGLISH keeps the formatted 0 an ASCII digit
        // inside the SQL.
        String sql = String.format(Locale.ENGLISH, "select count(*) from %s where %s=%d", new Object[]{"applyFriend", "read", Integer.valueOf(0)});
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            ret = cursor.getInt(0);
        }
        cursor.close();
        return ret;
    }

    public void markAllRead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1475, new Class[0], Void.TYPE);
            return;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("read", Integer.valueOf(1));
        List<String> uids = new ArrayList();
        // The unread uids are collected before the update, since afterwards no row has read=0 to
        // find them by. A fresh cursor sits before its first row, so moveToNext alone visits every
        // row.
        Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "select %s from %s where %s=?", new Object[]{"uid", "applyFriend", "read"}), new String[]{String.valueOf(0)});
        while (cursor.moveToNext()) {
            uids.add(cursor.getString(0));
        }
        cursor.close();
        db.update("applyFriend", contentValues, "read=?", new String[]{String.valueOf(0)});
        // Each changed uid is evicted, so the cache holds no copy that still shows it unread.
        for (String uid : uids) {
            remove(uid);
        }
        // One notice with an empty uid stands for the whole batch instead of one notice per
        // record.
        notifyListeners(2, "", 256);
        Logger2.info(LOG_TAG, "read all apply info");
    }

    public FriendApplyInfo copyOf(FriendApplyInfo src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 1476, new Class[]{FriendApplyInfo.class}, FriendApplyInfo.class)) {
            return (FriendApplyInfo) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 1476, new Class[]{FriendApplyInfo.class}, FriendApplyInfo.class);
        }
        // Returns a new FriendApplyInfo built by its copy constructor from src.
        return new FriendApplyInfo(src);
    }
}
