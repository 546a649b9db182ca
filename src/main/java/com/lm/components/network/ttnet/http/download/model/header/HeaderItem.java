package com.lm.components.network.ttnet.http.download.model.header;

/**
 * One request header, or one form field, given as a name and a value.
 */
public final class HeaderItem {
    private final String name;
    private final String value;

    public HeaderItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
