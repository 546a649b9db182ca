package com.lemon.yoka.panel.pose;

/**
 * One event of a panel view model: the key that was put and its value.
 */
public class KeyValue {
    private final String key;
    private final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "KeyValue{" + key + "=" + value + "}";
    }
}
