package com.lemon.yoka.gallery.cache;

import android.util.LruCache;

/**
 * Base of LruMap: the platform's LruCache, counting entries, with a key lookup that neither creates
 * an entry nor counts as a hit.
 */
public class BaseLruCache<K, V> extends LruCache<K, V> {

    public BaseLruCache(int maxSize) {
        super(maxSize);
    }

    public boolean containsKey(K key) {
        return snapshot().containsKey(key);
    }
}
