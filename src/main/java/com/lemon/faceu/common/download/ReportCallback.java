/*
 * Receives report data as a float, a key/value pair, or a text message.
 */
package com.lemon.faceu.common.download;

public interface ReportCallback {
    void onFloatValue(float value);

    void onKeyValue(String key, String value);

    void onMessage(String message);
}
