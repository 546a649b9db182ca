/*
 * Defines how keys are compared and hashed for cache entries, instead of their own equals and
 * hashCode.
 */
package com.lemon.ltcommon.cache;

public interface Equivalence<T> {

    boolean equals(T first, T second);

    int computeHashCode(T value);
}
