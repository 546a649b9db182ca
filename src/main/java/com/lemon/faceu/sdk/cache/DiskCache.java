package com.lemon.faceu.sdk.cache;

import com.lemon.faceu.sdk.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A named disk cache of streams stored by key. A reader gets null for a missing key; a writer opens
 * an output stream for a key and hands it back to completeOutput, which keeps the entry only when
 * the write succeeded.
 *
 * The two implementations name the read, commit and delete calls differently (get or
 * openInputStream, completeOutput or finishWrite, delete or remove); each overrides one name of
 * each pair and the other name leads to it.
 */
public interface DiskCache {
    default InputStream get(String key, StreamUtils.LongHolder size) {
        return openInputStream(key, size);
    }

    default InputStream openInputStream(String key, StreamUtils.LongHolder size) {
        return get(key, size);
    }

    default InputStream openInput(String key, StreamUtils.LongHolder size) {
        return get(key, size);
    }

    OutputStream openOutputStream(String key) throws IOException;

    default OutputStream openOutput(String key) throws IOException {
        return openOutputStream(key);
    }

    default void completeOutput(OutputStream output, boolean success) throws IOException {
        finishWrite(output, success);
    }

    default void finishWrite(OutputStream output, boolean success) throws IOException {
        completeOutput(output, success);
    }

    String getCacheName();

    default void delete(String key) {
        remove(key);
    }

    default void remove(String key) {
        delete(key);
    }
}
