/*
 * Routes calls to CameraManager.openCamera through Lancet's @Proxy and @TargetClass weaving so
 * each one is logged and checked by SensitiveMonitor before it reaches the framework.
 */
package com.lm.fucamera.camera;

import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.login.legal.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class CameraManagerProxy {
    private CameraManagerProxy() {
    }

    @Proxy("openCamera")
    @TargetClass("android.hardware.camera2.CameraManager")
    static void openCameraDevice(
            CameraManager cameraManager,
            String cameraId,
            CameraDevice.StateCallback callback,
            Handler handler
    ) throws Throwable {
        Logger2.d("SensitiveMonitor", "openCamera");
        // The check runs before the open, so anything it throws propagates through the declared
        // Throwable and the camera is not opened.
        SensitiveMonitor.checkThrowException();
        cameraManager.openCamera(cameraId, callback, handler);

    }
}
