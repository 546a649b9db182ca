/*
 * No-op StateListener: both the open and close callbacks return without any effect.
 */
package com.lemon.yoka.albumimport.listener;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyStateListener implements StateListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
    }
}
