/*
 * Adds preview start and state, mirroring, access to the CameraController, and a callback that
 * receives raw frame bytes with their dimensions.
 */
package com.lm.fucamera.provider;

import com.lm.fucamera.camera.CameraController;

public interface CameraPreview extends CameraControl {

    void setFrameCallback(FrameCallback callback);

    boolean isPreviewing();

    void startPreview();

    CameraController getCamera();

    void setMirrored(boolean mirrored);

    interface FrameCallback {
        void onFrame(byte[] data, int width, int height);
    }
}
