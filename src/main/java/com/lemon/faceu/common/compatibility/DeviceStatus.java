package com.lemon.faceu.common.compatibility;

import android.hardware.Camera;

import com.lemon.faceu.sdk.utils.Logger2;

/**
 * The camera settings in force on this device: the server's per-camera config (SvrDeviceInfo) for
 * the camera in use, falling back to what the system reports for the camera's orientation.
 */
public class DeviceStatus {
    private static final String TAG = "DeviceStatus";
    public static DeviceStatus instance = new DeviceStatus();
    /**
     * The server config of the camera in use; the front camera until update says otherwise.
     */
    public static SvrCameraInfo.SubCameraInfo currentInfo = SvrDeviceInfo.cameraInfo.frontCameraInfo;

    public static DeviceStatus getInstance() {
        return instance;
    }

    public static void init() {
        update(true);
    }

    /**
     * Takes the current config of the front or the back camera, as last parsed by SvrDeviceInfo.
     */
    public static void update(boolean front) {
        currentInfo = front ? SvrDeviceInfo.cameraInfo.frontCameraInfo : SvrDeviceInfo.cameraInfo.backCameraInfo;
    }

    /**
     * Degrees the camera image is turned from the device's natural orientation: the server's
     * preRotate when its config for that camera is enabled, else the system's value. front is 1
     * for the front camera and 0 for the back one.
     */
    public int getCameraOrientation(int front) {
        SvrCameraInfo.SubCameraInfo info = front != 0 ? SvrDeviceInfo.cameraInfo.frontCameraInfo : SvrDeviceInfo.cameraInfo.backCameraInfo;
        if (info.enable) {
            return info.preRotate;
        }
        int facing = front != 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == facing) {
                    return cameraInfo.orientation;
                }
            }
        } catch (RuntimeException e) {
            Logger2.w(TAG, "camera info: " + e.getMessage());
        }
        return front != 0 ? 270 : 90;
    }

    /**
     * The preview size the server sets for the camera in use; 0 when it sets none.
     */
    public int getPreviewWidth() {
        return currentInfo.enable ? currentInfo.preWidth : 0;
    }

    public int getPreviewHeight() {
        return currentInfo.enable ? currentInfo.preHeight : 0;
    }
}
