package com.bytedance.retrofit2.c;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Stand-in for the maker's retrofit-fork typed body (TTNet, not served): a response body read in
 * full, with its MIME type.
 */
public final class g {
    private final String mimeType;
    private final byte[] bytes;

    public g(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String mimeType() {
        return mimeType;
    }

    public long length() {
        return bytes.length;
    }

    public InputStream in() {
        return new ByteArrayInputStream(bytes);
    }
}
