/*
 * The EGL10 counterpart of EglCoreImpl. The constructor gets the default display, chooses one
 * RGBA8888 config that renders GLES 2 into pbuffers and creates a GLES 2 context on it. Pbuffer
 * surfaces come from that same config, and release unbinds and destroys the context, then
 * terminates the display. Surfaces pass through callers as Objects and are cast back to EGLSurface
 * here, so they must come from this core.
 */
package com.lm.camerabase.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EglCore2 on EGL10, for systems below API 17: a GLES 2 context, shared with sharedContext when one
 * is given.
 */
public class LegacyEglCore extends EglCore2 {
    /**
     * EGL10 has no names for these EGL 1.3 values, so they are defined here with the values EGL14
     * gives EGL_CONTEXT_CLIENT_VERSION and EGL_OPENGL_ES2_BIT.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Every EGL call of this class goes through this one EGL10 object from the platform.
     */
    private final EGL10 egl = (EGL10) EGLContext.getEGL();
    private EGLDisplay display;
    private EGLContext context;
    private EGLConfig config;

    public LegacyEglCore(EGLContext sharedContext, int flags) {
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The version array is required by the call, but the major and minor values it receives
        // are not read.
        egl.eglInitialize(display, new int[2]);
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        // Only one config is asked for; with no match configs[0] stays null.
        egl.eglChooseConfig(display, attributes, configs, 1, new int[1]);
        config = configs[0];
        // A null share context becomes EGL_NO_CONTEXT, so nothing is shared; the attribute list
        // asks for client version 2, to match the ES2 bit in the config.
        context = egl.eglCreateContext(display, config,
                sharedContext == null ? EGL10.EGL_NO_CONTEXT : sharedContext,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
    }

    @Override
    public Object createOffscreenSurface(int width, int height) {
        return egl.eglCreatePbufferSurface(display, config, new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
    }

    @Override
    public void makeCurrent(Object surface) {
        EGLSurface eglSurface = (EGLSurface) surface;
        // Draw and read surface are the same pbuffer.
        egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
    }

    @Override
    public void releaseSurface(Object surface) {
        if (surface != null) {
            egl.eglDestroySurface(display, (EGLSurface) surface);
        }
    }

    @Override
    public void release() {
        // After one release the display is null, so later calls only reset the fields again.
        if (display != null) {
            // Unbinding first lets the context be destroyed at once rather than when it stops
            // being current.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
        }
        display = null;
        context = null;
    }
}
