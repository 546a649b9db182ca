/*
 * Declares one method, duplicate, which returns a value of the type parameter T.
 */
package com.lemon.yoka.posture;

public interface Duplicable<T> {

    T duplicate();
}
