package com.lm.camerabase.egl;

/**
 * An EGL display and context of the camera library, with its pbuffer surfaces. The surfaces are
 * the EGL surface objects of the implementation (EGL14 or EGL10).
 */
public abstract class EglCore2 {

    public abstract Object createOffscreenSurface(int width, int height);

    public abstract void makeCurrent(Object surface);

    public abstract void releaseSurface(Object surface);

    /**
     * Releases the context and the display; the core cannot be used afterwards.
     */
    public abstract void release();
}
