/*
 * Listener told whether some setup became ready or failed.
 */
package com.lemon.faceu.common.core;

public interface StateCallback {

    void onReady();

    void onFailed();
}
