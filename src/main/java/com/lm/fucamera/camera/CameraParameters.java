/*
 * Policy object handed to CameraController.open and openWithParameters. Given whether the front
 * camera is in use and the device's supported lists, it picks preview size, picture size and frame
 * rate. It also supplies quality settings, feature switches, and listeners for preview and capture
 * start and stop.
 */
package com.lm.fucamera.camera;

import android.graphics.Point;

import java.util.List;
import java.util.Map;

public interface CameraParameters {

    public interface FrameListener {
        void onPreviewStart(CameraController cameraController);

        void onPreviewStop(CameraController cameraController);
    }

    public interface CaptureListener {
        void onCaptureStart(CameraController cameraController);

        void onCaptureEnd(CameraController cameraController);
    }

    /**
     * The preview size is passed in alongside the supported list, so the chosen picture size can
     * be weighed against it.
     */
    Point chooseBestPictureSize(boolean isFrontCamera, List<Point> supportedSizes, Point previewSize);

    int chooseBestFps(boolean isFrontCamera, List<Integer> supportedFps);

    Point chooseBestPreviewSize(boolean isFrontCamera, List<Point> supportedSizes);

    int getBitrate();

    CaptureListener getCaptureListener();

    Point getDefaultPictureSize();

    Map<String, String> getExtraInfo(CameraController cameraController);

    FrameListener getFrameListener();

    int getJpegQuality();

    int getMaxFaceCount();

    int getNearestZoomIndex(int zoom);

    int getPreviewHeight();

    int getPreviewWidth();

    boolean isAutoExposureSupported();

    boolean isFaceDetectionSupported();

    boolean isSmoothZoomSupportedByParams();

    boolean isVideoStabilizationSupported();

    void setPreviewSize(Point size, int rotation);
}
