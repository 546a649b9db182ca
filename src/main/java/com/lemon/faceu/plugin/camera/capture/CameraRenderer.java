package com.lemon.faceu.plugin.camera.capture;

import com.lemon.faceu.plugin.camera.middleware.EffectEngineController;

/**
 * The camera screen's renderer as the camera core holds it (FuImageCore.setCameraRenderer and
 * setCameraCallback): it carries the effect engine that draws the camera's frames.
 */
public class CameraRenderer {
    private final EffectEngineController effectEngine;

    public CameraRenderer(EffectEngineController effectEngine) {
        this.effectEngine = effectEngine;
    }
}
