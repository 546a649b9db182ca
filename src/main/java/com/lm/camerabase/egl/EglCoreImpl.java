/*
 * Sets up an EGL14 display in the constructor, picks one RGBA8888 config that can render GLES 2
 * into pbuffers, and creates a GLES 2 context on it. Pbuffer surfaces are later made from that
 * same config, and release unbinds and destroys the context and terminates the display. The
 * surfaces pass through callers as plain Objects and have to come back to this same core, because
 * makeCurrent and releaseSurface cast them to EGLSurface.
 */
package com.lm.camerabase.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * EglCore2 on EGL14 (API 17 and up): a GLES 2 context, shared with sharedContext when one is given.
 */
public class EglCoreImpl extends EglCore2 {
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    public EglCoreImpl(EGLContext sharedContext, int flags) {
        // A null share context becomes EGL_NO_CONTEXT, so the new context then shares no textures
        // or programs with another one.
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // The major version lands at index 0 and the minor at index 1; neither value is read
        // afterwards.
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // At most one config is asked for, and configs[0] is whichever match EGL ranks first; with
        // no match count[0] is 0 and configs[0] stays null.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        config = configs[0];
        // Client version 2 makes the context GLES 2, to match the EGL_OPENGL_ES2_BIT asked of the
        // config.
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, config, sharedContext, contextAttributes, 0);
    }

    @Override
    public Object createOffscreenSurface(int width, int height) {
        int[] attributes = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        return EGL14.eglCreatePbufferSurface(display, config, attributes, 0);
    }

    @Override
    public void makeCurrent(Object surface) {
        // The same pbuffer serves as both draw and read surface.
        EGLSurface eglSurface = (EGLSurface) surface;
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
    }

    @Override
    public void releaseSurface(Object surface) {
        if (surface != null) {
            EGL14.eglDestroySurface(display, (EGLSurface) surface);
        }
    }

    @Override
    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinding first lets eglDestroyContext free the context at once instead of when it
            // stops being current; eglReleaseThread then drops this thread's EGL state before the
            // display is terminated.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // With the fields reset, a second release skips the EGL calls.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }
}
