package com.bytedance.retrofit2;

import com.bytedance.retrofit2.a.b_2;

import java.util.List;

/**
 * Stand-in for the maker's retrofit-fork response type (TTNet, not served): the status code, the
 * headers and the body of one answered request (TTNetServiceImpl fills it from okhttp3).
 */
public final class z<T> {
    private final int code;
    private final List<b_2> headers;
    private final T body;

    public z(int code, List<b_2> headers, T body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** The response headers. */
    public List<b_2> Pm() {
        return headers;
    }

    /** The response body. */
    public T Pn() {
        return body;
    }
}
