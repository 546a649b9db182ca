package com.lm.camerabase.egl;

/**
 * A pbuffer surface of an EglCore2, made current to give its thread the core's context.
 */
public class EglSurface {
    private final EglCore2 eglCore;
    private Object surface;

    public EglSurface(EglCore2 eglCore, int width, int height) {
        this.eglCore = eglCore;
        this.surface = eglCore.createOffscreenSurface(width, height);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(surface);
    }

    public void releaseEglSurface() {
        eglCore.releaseSurface(surface);
        surface = null;
    }
}
