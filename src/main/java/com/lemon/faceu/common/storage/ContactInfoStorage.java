/*
 * Keeps the contacts table of the SQLite database behind a string-keyed cache of ContactsInfo
 * objects keyed by uid. Writes go straight to the database through the helper. After each write,
 * the uid is evicted from the cache and registered listeners are notified with a code: 0 after an
 * insert, 1 after a delete and 2 after an update. Reads by uid try the cache first and cache
 * whatever they load. Bulk replacement runs in one transaction and posts a
 * ManyContactInfoUpdateEvent at the end. Every database method goes through the helper, so close
 * must come after the last of them.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.ManyContactInfoUpdateEvent;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactInfoStorage extends StringKeyCache {
    static final String TAG = "ContactInfoStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the readable and writable databases. It is set once by the constructor and cleared
     * by close.
     */
    FaceuDbOpenHelper dbHelper;

    /**
     * Copy hook for the base cache, which copies through copyContact. The object passed must be a
     * ContactsInfo, or the cast throws ClassCastException.
     */
    @Override
    public Object cloneObject(Object obj) {
        return copyContact((ContactsInfo) obj);
    }

    public ContactInfoStorage(FaceuDbOpenHelper helper) {
        this.dbHelper = helper;
    }

    public void close() {
        this.dbHelper = null;
    }

    /**
     * Forwards to addListener of the base cache. In this and later methods, the first branch
     * routes the call through PatchProxy.accessDispatch instead of the body whenever
     * PatchProxy.isSupport reports a redirect.
     */
    public void notifyAdd(int uid, StringKeyCache.Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(uid), listener}, this, changeQuickRedirect, false, 1397, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(uid), listener}, this, changeQuickRedirect, false, 1397, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE);
        } else {
            addListener(uid, listener);
        }
    }

    /**
     * Counterpart of notifyAdd: forwards the same uid and listener to removeListener.
     */
    public void notifyDelete(int uid, StringKeyCache.Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(uid), listener}, this, changeQuickRedirect, false, 1398, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(uid), listener}, this, changeQuickRedirect, false, 1398, new Class[]{Integer.TYPE, StringKeyCache.Listener.class}, Void.TYPE);
        } else {
            removeListener(uid, listener);
        }
    }

    /**
     * Inserts one row built from ci.toContentValues. SQLiteDatabase.insert returns -1 on failure,
     * so any other row id counts as success.
     */
    public boolean insertContact(ContactsInfo ci) {
        if (PatchProxy.isSupport(new Object[]{ci}, this, changeQuickRedirect, false, 1399, new Class[]{ContactsInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ci}, this, changeQuickRedirect, false, 1399, new Class[]{ContactsInfo.class}, Boolean.TYPE)).booleanValue();
        }
        long rowId = this.dbHelper.getWritableDatabase().insert("contacts", null, ci.toContentValues());
        // Eviction and the code-0 notification happen whether or not the insert succeeded, so the
        // next getContactByUid rereads the row from the database. Listeners receive -1 as the
        // flags argument.
        super.remove(ci.getUid());
        notifyListeners(0, ci.getUid(), -1);
        boolean succ = rowId != -1;
        if (succ) {
            Logger2.i(TAG, "insert friend, uid: %s", ci.getUid());
        }
        return succ;
    }

    /**
     * Upserts by uid. A query first checks whether a row with this uid exists; the row is then
     * either updated in place or handed to insertContact.
     */
    public void saveContact(ContactsInfo contact) {
        if (PatchProxy.isSupport(new Object[]{contact}, this, changeQuickRedirect, false, 1400, new Class[]{ContactsInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contact}, this, changeQuickRedirect, false, 1400, new Class[]{ContactsInfo.class}, Void.TYPE);
        } else {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=?", "contacts", "uid"), new String[]{String.valueOf(contact.getUid())});
            if (cursor.moveToFirst()) {
                // Writes every column that toContentValues produces into the row with this uid.
                // ret is the number of rows changed and is only logged.
                int ret = database.update("contacts", contact.toContentValues(), "uid=?", new String[]{contact.getUid()});
                Logger2.i(TAG, "updateAddFriend, uid: %s, ret: %d", contact.getUid(), Integer.valueOf(ret));
                super.remove(contact.getUid());
                // The update path passes the contact's own update flags with code 2, unlike the
                // other writes, which pass -1.
                notifyListeners(2, contact.getUid(), contact.getUpdateFlags());
                // The cursor is closed before the early return because this branch skips the close
                // at the end.
                cursor.close();
                return;
            }
            // No row matched, so insertContact writes the row, evicts the cache entry and sends
            // code 0.
            insertContact(contact);
            cursor.close();
        }
    }

    /**
     * Changes only the chatversion column. It returns false when no row has this uid, yet it still
     * evicts the entry and notifies code 2.
     */
    public boolean updateChatVersion(String uid, int chatVersion) {
        if (PatchProxy.isSupport(new Object[]{uid, new Integer(chatVersion)}, this, changeQuickRedirect, false, 1401, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uid, new Integer(chatVersion)}, this, changeQuickRedirect, false, 1401, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        Logger2.d(TAG, "update chat ver = " + chatVersion);
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("chatversion", Integer.valueOf(chatVersion));
        int ret = database.update("contacts", values, "uid=?", new String[]{uid});
        super.remove(uid);
        notifyListeners(2, uid, -1);
        return ret != 0;
    }

    /**
     * ret counts deleted rows. A uid with no row therefore gives 0 and returns false, while
     * eviction and the code-1 notification still happen.
     */
    public boolean deleteContact(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 1402, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 1402, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        int ret = this.dbHelper.getWritableDatabase().delete("contacts", "uid=?", new String[]{uid});
        Logger2.i(TAG, "delete contact from db, uid: %s, ret: %d", uid, Integer.valueOf(ret));
        super.remove(uid);
        notifyListeners(1, uid, -1);
        boolean succ = ret != 0;
        return succ;
    }

    /**
     * Looks the contact up by faceId straight from the database, never through the cache, and
     * caches the result under its uid. Only the first matching row is used. Null is returned when
     * nothing matches or conversion fails.
     */
    public ContactsInfo getContactByFaceId(String facedId) {
        if (PatchProxy.isSupport(new Object[]{facedId}, this, changeQuickRedirect, false, 1403, new Class[]{String.class}, ContactsInfo.class)) {
            return (ContactsInfo) PatchProxy.accessDispatch(new Object[]{facedId}, this, changeQuickRedirect, false, 1403, new Class[]{String.class}, ContactsInfo.class);
        }
        ContactsInfo ci = null;
        Cursor cursor = this.dbHelper.getWritableDatabase().rawQuery("select * from contacts where faceId =? ", new String[]{facedId});
        if (cursor.moveToFirst()) {
            ContactsInfo loadedContact = new ContactsInfo();
            try {
                loadedContact.readFromCursor(cursor);
                put(loadedContact.getUid(), loadedContact);
                ci = loadedContact;
            } catch (ConvertException e) {
                Logger2.e(TAG, "getContactByFaceUid, CursorConvertException:" + e.toString());
            }
        }
        cursor.close();
        return ci;
    }

    /**
     * Cache-first lookup: a hit returns the cached object at once. A miss queries by uid, caches
     * the loaded contact under the given key and returns it, or returns null when no row exists.
     */
    public ContactsInfo getContactByUid(String facedId) {
        ContactsInfo ci;
        if (PatchProxy.isSupport(new Object[]{facedId}, this, changeQuickRedirect, false, 1404, new Class[]{String.class}, ContactsInfo.class)) {
            return (ContactsInfo) PatchProxy.accessDispatch(new Object[]{facedId}, this, changeQuickRedirect, false, 1404, new Class[]{String.class}, ContactsInfo.class);
        }
        ContactsInfo cachedContact = (ContactsInfo) get(facedId);
        if (cachedContact != null) {
            return cachedContact;
        }
        Cursor cursor = this.dbHelper.getWritableDatabase().rawQuery("select * from contacts where uid =? ", new String[]{facedId});
        if (cursor.moveToFirst()) {
            try {
                ci = new ContactsInfo();
                ci.readFromCursor(cursor);
                put(facedId, ci);
            } catch (ConvertException e) {
                Logger2.e(TAG, "getContactsByUidSync, CursorConvertException:" + e.toString());
                // cachedContact is known to be null here, so a conversion failure returns null.
                ci = cachedContact;
            }
        } else {
            ci = cachedContact;
        }
        cursor.close();
        return ci;
    }

    /**
     * Reads every row, caches each converted contact under its uid and returns the contacts in
     * cursor order. An empty table gives an empty list.
     */
    public List<ContactsInfo> getAllContacts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1405, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1405, new Class[0], List.class);
        }
        Cursor cursor = this.dbHelper.getWritableDatabase().rawQuery("select * from contacts", new String[0]);
        List<ContactsInfo> contactList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ContactsInfo ci = new ContactsInfo();
                try {
                    ci.readFromCursor(cursor);
                    // Customer-service contacts are dropped. The continue in this do-while jumps
                    // to moveToNext, skipping both the cache put and the add below.
                    if (CustomerServiceManager.isCustomerContact(ci)) {
                        continue;
                    }
                    put(ci.getUid(), ci);
                } catch (ConvertException e) {
                    Logger2.e(TAG, "get all Contacts failed, CursorConvertException: " + e.toString());
                    // One unreadable row discards the whole result, so callers get null rather
                    // than a partial list.
                    contactList = null;
                    break;
                }
                contactList.add(ci);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    /**
     * A null or empty list does nothing. Otherwise replaceAllContacts is handed to ThreadCenter as
     * a DATABASE task named create_contact_list, instead of running on the caller's thread.
     */
    public void saveContactsAsync(final List<ContactsInfo> contacts) {
        if (PatchProxy.isSupport(new Object[]{contacts}, this, changeQuickRedirect, false, 1406, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contacts}, this, changeQuickRedirect, false, 1406, new Class[]{List.class}, Void.TYPE);
        } else if (contacts != null && contacts.size() != 0) {
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1410, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1410, new Class[0], Void.TYPE);
                    } else {
                        ContactInfoStorage.this.replaceAllContacts(contacts);
                    }
                }
            }, "create_contact_list", TaskType.DATABASE);
        }
    }

    /**
     * Replaces the whole table inside one transaction: all rows are deleted, then each list entry
     * is inserted. The entry whose uid equals the logged-in account's uid first gets the account's
     * avatar URL. A failed insert is only logged and stops neither the loop nor the commit. The
     * cache is not touched here.
     */
    public void replaceAllContacts(List<ContactsInfo> contactsInfoList) {
        if (PatchProxy.isSupport(new Object[]{contactsInfoList}, this, changeQuickRedirect, false, 1407, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contactsInfoList}, this, changeQuickRedirect, false, 1407, new Class[]{List.class}, Void.TYPE);
            return;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("contacts", null, null);
            for (ContactsInfo contactsInfo : contactsInfoList) {
                if (FuCore.getInstance().getAccountInfoStorage().getUid().equals(contactsInfo.getUid())) {
                    contactsInfo.setAvatarUrl(FuCore.getInstance().getAccountInfoStorage().getAvatarUrl());
                }
                if (db.insert("contacts", null, contactsInfo.toContentValues()) == -1) {
                    if (!StringUtils.isNullOrEmpty(contactsInfo.getUid())) {
                        Logger2.e(TAG, "updateContactTransaction, insert fail, ci:" + contactsInfo.getUid());
                    }
                }
            }
            // The commit is marked only after the loop finishes. An exception skips it, so the
            // endTransaction in the catch rolls back and the old rows stay.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {
            try {
                // endTransaction can throw too. It is caught separately so that the original
                // exception is still logged.
                db.endTransaction();
            } catch (Exception e) {
                Logger2.e(TAG, "try endTransaction exception %s", e.getMessage());
            }
            Logger2.e(TAG, "updateContactTransaction|Exception:" + ex.toString());
        }
        // The event is posted after both a commit and a rollback, so subscribers cannot tell from
        // it whether the new list was stored.
        ManyContactInfoUpdateEvent event = new ManyContactInfoUpdateEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Counts rows with count(*) on the readable database and returns 0 if the cursor has no row.
     * Unlike getAllContacts, the count includes customer-service contacts.
     */
    public int getContactCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1408, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1408, new Class[0], Integer.TYPE)).intValue();
        }
        String sql = String.format(Locale.ENGLISH, "select count(*) from %s", "contacts");
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Returns a new ContactsInfo made by its copy constructor, which decides which fields are
     * copied.
     */
    public ContactsInfo copyContact(ContactsInfo ci) {
        if (PatchProxy.isSupport(new Object[]{ci}, this, changeQuickRedirect, false, 1409, new Class[]{ContactsInfo.class}, ContactsInfo.class)) {
            return (ContactsInfo) PatchProxy.accessDispatch(new Object[]{ci}, this, changeQuickRedirect, false, 1409, new Class[]{ContactsInfo.class}, ContactsInfo.class);
        }
        ContactsInfo cpInfo = new ContactsInfo(ci);
        return cpInfo;
    }
}
