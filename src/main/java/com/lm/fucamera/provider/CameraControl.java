/*
 * Declares the camera's lifecycle and configuration contract, plus the per-frame Session, which
 * carries frame info, typed camera data, a detection result, and a GL texture with its transform
 * matrix. Implementations are given a RenderView and FeatureFlags, and report captures to a
 * CaptureListener as bitmaps followed by an end signal.
 */
package com.lm.fucamera.provider;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.render.Frame2;

public interface CameraControl {

    void init();

    void setRenderView(RenderView renderView);

    void setFeatureFlags(FeatureFlags listener);

    Session getSession();

    void setOrientation(int orientation);

    void setFlashMode(String mode);

    void configure();

    void open();

    void setSize(int width, int height);

    void close();

    void setCaptureListener(CaptureListener listener);

    void stop();

    boolean isRunning();

    void release();

    void start();

    void pause();

    void resume();

    void setViewport(RectF cropRect);

    interface Session<T> {

        int getId();

        Frame2.FrameInfo2 getFrameInfo();

        T getData();

        DetectResult getDetectResult();


        boolean valid();

        void recycle();

        int getTextureId();

        float[] getTextureMatrix();

        /** Called after the frame drawn from this session has been swapped to the screen. */
        void onSwapped();
    }

    /**
     * Unchecked, so any contract method can throw it without declaring it.
     */
    class CameraException extends RuntimeException {

        public CameraException(String message) {
            super(message);
        }
    }

    interface CaptureListener {

        void onCapture(Bitmap bitmap);

        void onCaptureEnd();
    }


    /**
     * Still accepted by FuCameraHost.setFaceDetectListener despite the deprecation.
     */
    @Deprecated
    interface FaceDetectListener {

        void onFaceDetected(Rect rect, PointF[] points);

        void onFaceDetectStart();
    }
}
