/*
 * A single-method callback that a GLView receives through setEventCallback.
 */
package com.lm.camerabase.view;

public interface EventCallback {
    void onGLEvent();
}
