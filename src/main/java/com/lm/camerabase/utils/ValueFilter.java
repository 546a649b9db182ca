package com.lm.camerabase.utils;

/**
 * Tells whether a value belongs to a set (MessageDispatcher uses it to pick message codes).
 */
public interface ValueFilter<T> {
    boolean contains(T value);
}
