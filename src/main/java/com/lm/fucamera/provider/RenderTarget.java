/*
 * A surface that draws on request, queues tasks, takes a render mode and reports buffer swaps.
 */
package com.lm.fucamera.provider;

import com.lm.camerabase.view.SwapListener;

public interface RenderTarget {

    void setOnSwapListener(SwapListener listener);

    void queueEvent(Runnable eventTask);

    void requestRender();

    void setMode(int mode);
}
