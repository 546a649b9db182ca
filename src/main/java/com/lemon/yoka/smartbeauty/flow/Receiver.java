/*
 * Single-method callback that consumes one value of type T.
 */
package com.lemon.yoka.smartbeauty.flow;

public interface Receiver<T> {
    void accept(T result);
}
