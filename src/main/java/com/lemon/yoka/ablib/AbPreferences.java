/*
 * Stores string values by key in the SharedPrefs instance obtained from FuCore's context, with an
 * in-memory map in front of it. putValue writes to both the map and the store. getValue tries the
 * map first and then falls back to the store. The static reader always goes straight to the store.
 */
package com.lemon.yoka.ablib;

import android.support.annotation.NonNull;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.prefs.SharedPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AbPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only the values written through putValue on this instance; values read back from the
     * store are never added to it.
     */
    private Map<String, String> cache;

    AbPreferences() {
        cache = new HashMap<>();
    }

    String getValue(@NonNull String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 4727, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 4727, new Class[]{String.class}, String.class);
        }
        // A null from the map counts as a miss. The stored string is returned without being
        // cached, so repeated misses for the same key read SharedPrefs each time.
        String s = cache.get(key);
        if (s != null) {
            return s;
        }
        SharedPrefs sharedPrefs = SharedPrefs.getInstance(FuCore.getInstance().getContext());
        s = sharedPrefs.getString(key);
        return s;
    }

    void putValue(@NonNull String key, @NonNull String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 4728, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 4728, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The map is updated before the store write, so a getValue on this instance sees the new
        // value without a store read.
        cache.put(key, value);
        SharedPrefs sharedPrefs = SharedPrefs.getInstance(FuCore.getInstance().getContext());
        sharedPrefs.write(key, value);
    }

    /**
     * Needs no instance and ignores every cache, so it returns whatever SharedPrefs currently
     * holds for the key.
     */
    static String getPersistedValue(@NonNull String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 4729, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 4729, new Class[]{String.class}, String.class);
        }
        SharedPrefs sharedPrefs = SharedPrefs.getInstance(FuCore.getInstance().getContext());
        return sharedPrefs.getString(key);
    }

}
