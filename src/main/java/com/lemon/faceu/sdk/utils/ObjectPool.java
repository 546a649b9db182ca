package com.lemon.faceu.sdk.utils;

import java.util.ArrayDeque;

/**
 * A bounded pool of reusable objects. obtain() hands out a cached object or a new one from
 * newInstance(); cache() returns an object, which is dropped when the pool is full. Thread-safe.
 */
public abstract class ObjectPool<T> {
    private final int maxSize;
    private final ArrayDeque<T> cached = new ArrayDeque<>();

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public abstract Object newInstance();

    @SuppressWarnings("unchecked")
    public T obtain() {
        synchronized (cached) {
            T object = cached.poll();
            if (object != null) {
                return object;
            }
        }
        return (T) newInstance();
    }

    public void cache(T object) {
        if (object == null) {
            return;
        }
        synchronized (cached) {
            if (cached.size() < maxSize) {
                cached.push(object);
            }
        }
    }
}
