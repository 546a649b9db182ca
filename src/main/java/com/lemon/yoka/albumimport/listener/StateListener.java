/*
 * Open and close notification contract; EmptyStateListener implements both as no-ops.
 */
package com.lemon.yoka.albumimport.listener;

public interface StateListener {
    void onOpened();

    void onClosed();
}
