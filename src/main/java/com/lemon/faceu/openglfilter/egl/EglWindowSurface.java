package com.lemon.faceu.openglfilter.egl;

import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An on-screen surface of an EglCore2, drawing into a Surface (e.g. a video encoder's input).
 */
public class EglWindowSurface extends EglSurface {
    private Surface surface;
    private final boolean releaseSurface;

    /**
     * With releaseSurface, release() also releases the Surface.
     */
    public EglWindowSurface(EglCore2 eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(surface);
    }

    @Override
    protected EGLSurface createSurface(EglCore2 core) {
        return core.createWindowSurface(surface);
    }

    @Override
    public void release() {
        releaseEglSurface();
        if (surface != null && releaseSurface) {
            surface.release();
        }
        surface = null;
    }
}
