/*
 * Keeps user configuration in one MMKV instance named "user_config" behind the KeyValueStore
 * interface. Callers get the single instance from getInstance, and every setter and getter
 * forwards straight to that MMKV object after its PatchProxy check. The one-argument getters
 * supply fixed defaults: "" for strings and 0 for ints and longs.
 */
package com.lemon.faceu.common.storage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mmkv.MMKV;

public class UserConfigStore implements KeyValueStore {

    /**
     * Consulted by each PatchProxy check here; a patch makes a method return the dispatch result
     * instead of touching the store.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Opened once in the private constructor and never reassigned, so every read and write on the
     * singleton goes to the same MMKV instance.
     */
    private MMKV store;

    private static class InstanceHolder {
        /**
         * Created when getInstance first reads the holder, so the store is opened at that moment
         * rather than when UserConfigStore itself is loaded.
         */
        private static final UserConfigStore INSTANCE = new UserConfigStore();
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private UserConfigStore() {
        // MMKV must already be initialized in the process before this runs; opening by id means
        // any other code that opens "user_config" shares this data.
        this.store = MMKV.mmkvWithID("user_config", 1);
    }

    public static UserConfigStore getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1697, new Class[0], UserConfigStore.class)) {
            return (UserConfigStore) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1697, new Class[0], UserConfigStore.class);
        }
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void setString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 1698, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 1698, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // The write goes to the MMKV instance directly; there is no separate commit step in
            // this class.
            this.store.putString(key, value);
        }
    }

    @Override
    public void setInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 1699, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 1699, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.store.putInt(key, value);
        }
    }

    @Override
    public void setLong(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 1700, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 1700, new Class[]{String.class, Long.TYPE}, Void.TYPE);
        } else {
            this.store.putLong(key, value);
        }
    }

    @Override
    public String getString(String key, String defValue) {
        if (PatchProxy.isSupport(new Object[]{key, defValue}, this, changeQuickRedirect, false, 1701, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defValue}, this, changeQuickRedirect, false, 1701, new Class[]{String.class, String.class}, String.class);
        }
        // Returns defValue when the key holds no string value.
        return this.store.getString(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, 1702, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, 1702, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return this.store.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defValue)}, this, changeQuickRedirect, false, 1703, new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key, new Long(defValue)}, this, changeQuickRedirect, false, 1703, new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        return this.store.getLong(key, defValue);
    }

    @Override
    public String getString(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1704, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1704, new Class[]{String.class}, String.class);
        }
        // A missing key reads as "", so callers cannot tell an absent key from a stored empty
        // string.
        return this.store.getString(key, "");
    }

    @Override
    public int getInt(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1705, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1705, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // A missing key reads as 0, the same as getInt(key, 0).
        return this.store.getInt(key, 0);
    }

    @Override
    public long getLong(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1706, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1706, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        // The int literal 0 widens to 0L as the default.
        return this.store.getLong(key, 0);
    }
}
