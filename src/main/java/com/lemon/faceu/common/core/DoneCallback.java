/*
 * Single-method listener told once some piece of work finishes.
 */
package com.lemon.faceu.common.core;

public interface DoneCallback {

    void onDone();
}
