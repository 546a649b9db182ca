/*
 * Routes both Camera.open overloads, the no-argument one and the one taking an id, through Lancet
 * weaving; each logs, runs the SensitiveMonitor check and only then delegates to the matching
 * CameraV1Controller method.
 */
package com.lm.fucamera.camera;

import android.hardware.Camera;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.login.legal.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class CameraOpenProxy {
    private CameraOpenProxy() {
    }

    @Proxy("open")
    @TargetClass("android.hardware.Camera")
    static Camera openDefaultCamera() {
        Logger2.d("SensitiveMonitor", "open");
        SensitiveMonitor.checkThrowException();
        // Delegating to CameraV1Controller returns that method's Camera, or lets its exception
        // propagate.
        return CameraV1Controller.openRealDefaultCamera();
    }

    @Proxy("open")
    @TargetClass("android.hardware.Camera")
    static Camera openCameraById(int i) {
        Logger2.d("SensitiveMonitor", "open");
        SensitiveMonitor.checkThrowException();
        return CameraV1Controller.openRealCamera(i);
    }
}
