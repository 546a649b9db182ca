/*
 * Typed get and set access to values stored under string keys, with overloads that also take a
 * default value.
 */
package com.lemon.faceu.common.storage;

public interface KeyValueStore {
    String getString(String key);
    void setString(String key, String value);
    String getString(String key, String defValue);

    int getInt(String key);
    void setInt(String key, int value);
    int getInt(String key, int defValue);

    long getLong(String key);
    void setLong(String key, long value);
    long getLong(String key, long defValue);
}
