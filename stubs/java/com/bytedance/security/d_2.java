package com.bytedance.security;

/**
 * Stand-in for the maker's network-failure exception (TTNet, not served): an HTTP status code,
 * or 0 for a failure with no answer, and a message.
 */
public class d_2 extends Exception {
    private final int statusCode;

    public d_2(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
