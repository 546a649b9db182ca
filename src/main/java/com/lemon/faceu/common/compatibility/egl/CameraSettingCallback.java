/*
 * Builds an offscreen OpenGL ES 2 environment. create opens the default EGL display and picks an
 * 8-bit RGBA config with no depth or stencil. It then makes a width-by-height pbuffer surface and
 * a context, and binds both to the calling thread. getGL exposes that context's GL object, and
 * destroy unbinds and frees them.
 */
package com.lemon.faceu.common.compatibility.egl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class CameraSettingCallback {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays EGL_NO_CONTEXT from the constructor, so the context made in create shares objects with
     * no other context.
     */
    private EGLContext shareContext;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLSurface surface;
    private EGLContext context;
    private GL10 mGL;
    private EGLConfig config;

    CameraSettingCallback() {
        shareContext = EGL10.EGL_NO_CONTEXT;
    }

    // 初始化EGL环境，为了使用OpenGL的函数
    public CameraSettingCallback create(int width, int height) {
        // When PatchProxy reports support, the call goes to accessDispatch and its result is
        // returned instead of running the body.
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 453,
                new Class[]{int.class, int.class}, CameraSettingCallback.class)) {
            return (CameraSettingCallback) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this,
                    changeQuickRedirect, false, 453, new Class[]{int.class, int.class}, CameraSettingCallback.class);
        }
        // 配置Configs val
        int[] attrList = {0x3040, 4, // EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE};
        egl = (EGL10) EGLContext.getEGL();
        // create the egl surface
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // eglInitialize writes the major and minor version into these two slots; nothing reads
        // them later.
        int versions[] = new int[2];
        egl.eglInitialize(display, versions);

        int configsCount[] = new int[1];
        // A null array here only counts the matching configs, which sizes the array for the second
        // call.
        egl.eglChooseConfig(display, attrList, null, 0, configsCount);

        EGLConfig[] configs = new EGLConfig[configsCount[0]];

        egl.eglChooseConfig(display, attrList, configs, configsCount[0], configsCount);

        // Takes the first match; with zero matches the array is empty and this indexing throws.
        config = configs[0];
        int[] attList = {
                EGL10.EGL_WIDTH, width,
                EGL10.EGL_HEIGHT, height,
                EGL10.EGL_NONE
        };
        // An offscreen surface, so no window is needed.
        surface = egl.eglCreatePbufferSurface(display, config, attList);

        // create the egl context
        int[] ctxAttribs = new int[]{
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };
        context = egl.eglCreateContext(display, config, shareContext, ctxAttribs);

        // Binds the context to the calling thread, so GL calls through mGL belong on that thread.
        egl.eglMakeCurrent(display, surface, surface, context);
        mGL = (GL10) context.getGL();
        return this;
    }

    /**
     * Null until create has run.
     */
    public GL10 getGL() {
        return mGL;
    }

    // 释放资源，对应create
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 454, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 454, new Class[0], void.class);
            return;
        }
        // Unbinding first means the surface and context are no longer current when they are
        // destroyed and the display terminated.
        egl.eglMakeCurrent(
                display,
                EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT);

        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
    }
}
