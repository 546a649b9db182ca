/*
 * Keeps arbitrary objects in memory under integer handles, so a caller can pass a small int around
 * and fetch the object later with get. put hands out the next handle from a counter that it saves
 * through getCommonPrefs after each call. The constructor reads that counter back, so a new
 * instance continues from the last issued handle. set stores under a caller-chosen key, and clear
 * or clearAll drop entries. The objects themselves live only in the SparseArray.
 */
package com.lemon.faceu.common.faceutils;

import android.util.SparseArray;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BigObjectCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    SparseArray<Object> cache;
    int lastUsedKey;

    public BigObjectCache() {
        this.lastUsedKey = FuCore.getInstance().getCommonPrefs().getInt("SYS_INFO_BIG_OBJECT_CACHE_LAST_KEY", 0);
        // Once the stored counter has reached 268435455, the sequence restarts at 0, so the next
        // put returns 1.
        if (this.lastUsedKey >= 268435455) {
            this.lastUsedKey = 0;
        }

        this.cache = new SparseArray();
        Logger2.debug("BigObjectCache", "lastUsedKey: " + this.lastUsedKey);
    }

    public void clear(int key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 651, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 651, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.cache.get(key) != null) {
            this.cache.remove(key);
        }

    }

    public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 654, new Class[0], Void.TYPE);
        } else {
            this.cache.clear();
        }

    }

    public Object get(int key) {
        return PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 653, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 653, new Class[]{Integer.TYPE}, Object.class) : (this.cache != null ? this.cache.get(key) : null);
    }

    public int getSize() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 652, new Class[0], Integer.TYPE) ? (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 652, new Class[0], Integer.TYPE) : (this.cache != null ? this.cache.size() : 0);
    }

    public int put(Object value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 649, new Class[]{Object.class}, Integer.TYPE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 649, new Class[]{Object.class}, Integer.TYPE);
        } else {
            // The counter is advanced before storing, so handles start at 1. For example, a stored
            // value of 41 yields handle 42, and 42 is written back.
            ++this.lastUsedKey;
            this.cache.put(this.lastUsedKey, value);
            FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_BIG_OBJECT_CACHE_LAST_KEY", this.lastUsedKey);
            return this.lastUsedKey;
        }
    }

    public void set(int key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 650, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 650, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            // A key chosen here is not reserved: if a later put issues the same number, that put
            // replaces this value.
            this.cache.put(key, value);
        }

    }
}
