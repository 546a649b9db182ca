// Stand-in for the maker's network SDK (not served; the name is the one the app's code uses,
// obfuscated into com.bytedance.security): a request that failed, with its HTTP status code (0 when
// no response came).
package com.bytedance.security;

public class d_2 extends Exception {
    private final int statusCode;

    public d_2(int statusCode, String message) {
        super(statusCode + " " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
