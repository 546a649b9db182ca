/*
 * Listener set through GLView.setOnSwapListener; onSwap reports a boolean result.
 */
package com.lm.camerabase.view;

public interface SwapListener {
    void onSwap(boolean res);
}
