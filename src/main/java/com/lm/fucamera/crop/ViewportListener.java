/*
 * Single no-argument callback; FrameContext keeps it through a WeakReference.
 */
package com.lm.fucamera.crop;

public interface ViewportListener {

    public void onViewportChanged();
}
