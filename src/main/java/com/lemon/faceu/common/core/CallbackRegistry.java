/*
 * Interface that gathers DoneCallback listeners and clears them with reset.
 */
package com.lemon.faceu.common.core;

public interface CallbackRegistry {

    void addCallback(DoneCallback callback);

    void reset();
}
