/*
 * Callback interface that takes one client A/B ID string per call.
 */
package com.lemon.yoka.ablib;

public interface AbIdListener {
    void onAbIdReceived(String clientAbId);
}
