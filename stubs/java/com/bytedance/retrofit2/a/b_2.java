// Stand-in for the maker's TTNet Retrofit fork (com.bytedance.retrofit2, not served): an HTTP header (name, value).
package com.bytedance.retrofit2.a;

public final class b_2 {
    private final String name;
    private final String value;

    public b_2(String name, String value) {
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
