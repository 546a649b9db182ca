/*
 * Wraps BaseLruCache, whose constructor takes maxCount, with three additions: putNonNull ignores
 * null values, clear trims with a limit of -1, and an optional listener is told about entries
 * removed without a new value. find is another name for get, and the trimToSize, create and sizeOf
 * overrides only forward to the base class.
 */
package com.lemon.yoka.gallery.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LruMap<K, O> extends BaseLruCache<K, O> {
    static final String TAG = "LRUMap";
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface EvictionListener<K, O> {
        void onEvicted(K k, O old);
    }

    /**
     * Null unless passed to the two-argument constructor, in which case entryRemoved calls it
     * after the base class has handled the removal.
     */
    EvictionListener<K, O> listener = null;

    public LruMap(int maxCount) {
        super(maxCount);
    }

    public LruMap(int maxCount, EvictionListener<K, O> listener) {
        super(maxCount);
        this.listener = listener;
    }


    /**
     * A null value never reaches put, so any existing entry for k stays unchanged.
     */
    public void putNonNull(K k, O v) {
        if (PatchProxy.isSupport(new Object[]{k, v}, this, changeQuickRedirect, false, 6999, new Class[]{Object.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{k, v}, this, changeQuickRedirect, false, 6999, new Class[]{Object.class, Object.class}, Void.TYPE);
            return;
        }

        if (v == null) {
            return;
        }
        put(k, v);
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7000, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7000, new Class[0], Void.TYPE);
            return;
        }

        // Clearing reuses the trim path with a limit of -1 instead of a separate removal routine,
        // so whatever trimming does for removed entries applies here too.
        trimToSize(-1);
    }

    public O find(K k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, false, 7001, new Class[]{Object.class}, Object.class)) {
            return (O) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, false, 7001, new Class[]{Object.class}, Object.class);
        }
        return get(k);
    }

    @Override
    public void trimToSize(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7002, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7002, new Class[]{int.class}, Void.TYPE);
            return;
        }

        super.trimToSize(i);
    }

    @Override
    public O create(K k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, false, 7003, new Class[]{Object.class}, Object.class)) {
            return (O) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, false, 7003, new Class[]{Object.class}, Object.class);
        }

        return super.create(k);
    }

    @Override
    public void entryRemoved(boolean evicted, K k, O old, O newV) {
        if (PatchProxy.isSupport(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), k, old, newV}, this, changeQuickRedirect, false, 7004, new Class[]{boolean.class, Object.class, Object.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), k, old, newV}, this, changeQuickRedirect, false, 7004, new Class[]{boolean.class, Object.class, Object.class, Object.class}, Void.TYPE);
            return;
        }

        // The base handling runs first. The evicted flag is not checked: any removal reported with
        // a null newV notifies the listener, and one reported with a new value does not.
        super.entryRemoved(evicted, k, old, newV);
        if (listener != null) {
            if (newV == null) {
                listener.onEvicted(k, old);
            }
        }
    }

    @Override
    public int sizeOf(K k, O v) {
        if (PatchProxy.isSupport(new Object[]{k, v}, this, changeQuickRedirect, false, 7005, new Class[]{Object.class, Object.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{k, v}, this, changeQuickRedirect, false, 7005, new Class[]{Object.class, Object.class}, Integer.TYPE)).intValue();
        }

        return super.sizeOf(k, v);
    }
}
