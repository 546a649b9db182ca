package com.lemon.faceu.common.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.lemon.faceu.sdk.utils.StringUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用LRU缓存Bitmap，但是当被清理出缓存的时候，只保持弱引用
 * 下次读取的时候，如果弱应用还有效的话，返回
 */
public class ReferenceCache<T> {

    // max cache size 16MB
    public static final int MAX_SIZE = 1024*1024*16;

    /**
     * Keys whose values were pushed out of the LRU cache but were still alive. Entries leave this
     * map only when get() reads them back or finds them collected.
     */
    final Map<String, WeakReference<T>> weakRefs = new LinkedHashMap<String, WeakReference<T>>();

    /**
     * Sizes recorded by put(). The key is the SoftReference object itself, so a lookup only
     * matches the exact instance that was stored.
     */
    final Map<SoftReference<T>, Integer> sizes = new HashMap<SoftReference<T>, Integer>();

    final LruCache<String, SoftReference<T>> softCache = new LruCache<String, SoftReference<T>>(MAX_SIZE) {

        protected void entryRemoved(boolean evicted, String key, SoftReference<T> oldValue, SoftReference<T> newValue) {
            demote(evicted, key, oldValue, newValue);
        }

        protected int sizeOf(String key, SoftReference<T> value) {
            return entrySize(key, value);
        }

        // LruCache calls this after it has already subtracted the entry's size. Dropping the
        // recorded size here therefore keeps the running total consistent. A value that is still
        // alive, and not replaced by a put for its key, is kept weakly so that get() can promote
        // it back.
        void demote(boolean evicted, String key, SoftReference<T> oldValue, SoftReference<T> newValue) {
            if (newValue == null && oldValue != null && oldValue.get() != null) {
                weakRefs.put(key, new WeakReference<T>(oldValue.get()));
            }
            sizes.remove(oldValue);
        }

        // Without a recorded size, the LruCache default of 1 per entry applies.
        int entrySize(String key, SoftReference<T> value) {
            int size = super.sizeOf(key, value);
            if (!sizes.containsKey(value)) {
                return size;
            } else {
                return sizes.get(value);
            }
        }
    };

    public synchronized T get(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }

        SoftReference<T> softRef = softCache.get(key);

        if (softRef == null || softRef.get() == null) {

            WeakReference<T> weakRef = weakRefs.get(key);

            if (weakRef != null) {
                if (weakRef.get() != null) {
                    // Promoting the value re-enters the LRU cache and may evict others into
                    // weakRefs.
                    put(key, weakRef.get());
                    weakRefs.remove(key);
                    return weakRef.get();
                } else {
                    // The value has been garbage collected.
                    weakRefs.remove(key);
                }
            }

            return null;
        } else {
            // We have an unexpired entry
            return softRef.get();
        }
    }

    public synchronized void put(String key, T value) {
        if (value != null) {

            SoftReference<T> softRef = new SoftReference<T>(value);
            // Bitmaps count 4 bytes per pixel, so 100x50 gives 20000. Any other value counts as 1.
            int size = 1;
            if (value instanceof Bitmap) {
                size = 4 * ((Bitmap) value).getWidth() * ((Bitmap) value).getHeight();
            }
            // The size must be recorded before the put, because LruCache calls sizeOf during put.
            sizes.put(softRef, size);

            softCache.put(key, softRef);
        }
    }

    public synchronized void clearAll() {
        // evictAll fires entryRemoved for every entry, so live values move to weakRefs instead of
        // being dropped.
        softCache.evictAll();
    }
}
