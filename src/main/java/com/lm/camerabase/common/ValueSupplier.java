/*
 * Generic value getter; the nested abstract classes only bind T to Integer, Boolean or String.
 */
package com.lm.camerabase.common;

public interface ValueSupplier<T> {

    T get();

    abstract class IntegerSupplier implements ValueSupplier<Integer> {
    }

    abstract class BooleanSupplier implements ValueSupplier<Boolean> {
    }

    abstract class StringSupplier implements ValueSupplier<String> {
    }

}
