// Stand-in for the maker's network SDK (com.bytedance, not served): the exception a network client throws for a
// failed HTTP request, with its status code.
package com.bytedance.a.c;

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
