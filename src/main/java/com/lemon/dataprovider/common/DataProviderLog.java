/*
 * Thin static logging wrapper that sends info and error messages to Logger2, under either the
 * fixed DataProvider tag or a tag the caller supplies.
 */
package com.lemon.dataprovider.common;

import com.lemon.faceu.sdk.utils.Logger2;

public class DataProviderLog {
    private static final String TAG = "DataProvider";

    static public void i(String message) {
        Logger2.i(TAG, message);
    }

    static public void e(String message) {
        Logger2.e(TAG, message);
    }

    static public void i(String tagName, String message) {
        Logger2.i(tagName, message);
    }

    static public void e(String tagName, String message) {
        Logger2.e(tagName, message);
    }
}
