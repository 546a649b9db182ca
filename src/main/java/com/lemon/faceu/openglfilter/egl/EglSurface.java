/*
 * Wraps one EGL surface of an EglCore2 and forwards make-current, swap, presentation-time and
 * release calls to that core with the held handle. The handle starts as EGL_NO_SURFACE and is set
 * by the public constructor, or by recreate, which asks createSurface for a new one on the given
 * core; subclasses override createSurface to make another kind of surface.
 */
package com.lemon.faceu.openglfilter.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * An offscreen (pbuffer) surface of an EglCore2.
 */
public class EglSurface {
    protected EglCore2 eglCore;
    protected EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int width;
    private int height;

    /**
     * Leaves the handle as EGL_NO_SURFACE; the subclass constructor must create it.
     */
    protected EglSurface(EglCore2 eglCore) {
        this.eglCore = eglCore;
    }

    public EglSurface(EglCore2 eglCore, int width, int height) {
        this.eglCore = eglCore;
        this.width = width;
        this.height = height;
        eglSurface = eglCore.createOffscreenSurface(width, height);
    }

    protected EGLSurface createSurface(EglCore2 core) {
        return core.createOffscreenSurface(width, height);
    }

    /**
     * Makes the surface again on another core, after the old one was released.
     */
    public void recreate(EglCore2 newCore) {
        eglCore = newCore;
        eglSurface = createSurface(newCore);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void setPresentationTime(long nanoseconds) {
        eglCore.setPresentationTime(eglSurface, nanoseconds);
    }

    public void releaseEglSurface() {
        eglCore.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    public void release() {
        releaseEglSurface();
    }
}
