package com.lemon.faceu.plugin.camera.capture;

import com.lemon.faceu.plugin.camera.middleware.EffectEngineController;
import com.lm.fucamera.provider.GlRenderer2;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The camera screen's follower of the camera renderer (FuImageCore.setCameraRenderer and
 * setCameraCallback): it tells the effect engine when a recording starts and stops, so effects
 * can play their recording variant. The engine is loaded, drawn and unloaded by FrameRenderer.
 */
public class CameraRenderer implements GlRenderer2 {
    private final EffectEngineController effectEngine;

    public CameraRenderer(EffectEngineController effectEngine) {
        this.effectEngine = effectEngine;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void onRecordStarted() {
        effectEngine.setDuringRecording(true);
    }

    @Override
    public void onRecordStopped() {
        effectEngine.setDuringRecording(false);
    }

    @Override
    public void onDestroy() {
    }
}
