package com.lm.fucamera.provider;

import com.lm.fucamera.render.FrameRender;

/**
 * FuCameraView implements this, and its queueEvent forwards work to the GL view's event queue.
 */
public interface FuCameraHost {

    void queueEvent(Runnable runnable);

    FuImageCore getFuCameraCore();

    void setFrameRender(FrameRender frameRender);

    void onPause();

    void onResume();

    void release();

    void requestRender();


    void setFaceDetectListener(CameraControl.FaceDetectListener listener);

}
