/*
 * Drives an OpenGL ES 2.0 render loop on its own thread that draws into a SurfaceTexture or
 * Surface through EGL10. start() sets the running flag and spawns the thread. run() builds the EGL
 * display, context and window surface, hands control to the subclass through onGlInit(), then
 * calls drawFrame() once per frame interval and swaps buffers only when it returns true. stop()
 * clears the volatile flag, and the same thread then calls onGlRelease() before tearing EGL down,
 * so the subclass hooks called from run() execute with the context current on the render thread.
 */
package com.lemon.faceu.openglfilter.encoder;

import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;
import android.view.Surface;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public abstract class BaseSurfaceRenderer
        implements Runnable {
    /**
     * Integer division makes this 16 ms rather than 16.67, so the loop aims at about 62 frames per
     * second (1000 / 16 = 62.5).
     */
    public static final int DEFAULT_FRAME_INTERVAL_MS = 1000/60;
    public static final int SLOW_FRAME_INTERVAL_MS = 32;


    /**
     * Each method below first asks PatchProxy whether it handles the call; if so, the call is
     * forwarded through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "TextureSurfaceRenderer";
    static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;  // missing in EGL10
    /**
     * Put in the config spec so eglChooseConfig only returns configs that can render with OpenGL
     * ES 2.
     */
    static final int EGL_OPENGL_ES2_BIT = 0x0004;

    /**
     * Zero means the FPS window has not started yet; updateFps stamps it on its first call.
     */
    private long lastFpsTimeMs = 0;
    private int frameCount;

    EGL10 egl;
    EGLDisplay eglDisplay;
    EGLContext eglContext;
    EGLSurface eglSurface;

    /**
     * Always a SurfaceTexture or a Surface, as the constructor enforces; initGL turns it into the
     * EGL window surface.
     */
    protected final Object surface;
    protected final int frameIntervalMs;

    /**
     * Volatile because start and stop write it from a caller thread while the render thread reads
     * it at each loop pass.
     */
    volatile boolean running;

    public BaseSurfaceRenderer(Object surface) {
        this(surface, DEFAULT_FRAME_INTERVAL_MS);
    }

    /**
     * Rejects any other object with a RuntimeException at once, because initGL passes it straight
     * to eglCreateWindowSurface on the render thread, where the failure would be harder to trace.
     */
    public BaseSurfaceRenderer(Object surface, int frameIntervalMs) {
        if (!(surface instanceof SurfaceTexture) && !(surface instanceof Surface))
            throw new RuntimeException("surface is not SurfaceTexture or Surface");
        this.surface = surface;
        this.frameIntervalMs = frameIntervalMs;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2584, new Class[0], Void.TYPE);
            return;
        }


        // The flag is set before the thread starts, so the loop in run() sees it true on its first
        // check.
        running = true;
        new Thread(this).start();
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2585, new Class[0], Void.TYPE);
            return;
        }


        // If EGL setup or onGlInit throws, release is attempted and the thread ends without
        // entering the loop, so drawFrame is never called in that case.
        try {
            initGL();
            onGlInit();
        } catch (Exception e) {
            Logger2.e(TAG, "init OpenGL failed", e);
            Logger2.e(TAG, "init GL failed, " + e.getMessage());
            try {
                releaseGL();
            } catch (Exception releaseError) {
                Logger2.e(TAG, "exception " + releaseError.getMessage());
            }
            return;
        }
        Logger2.d(TAG, "OpenGL init OK.");

        while (running) {

            long start = System.currentTimeMillis();
            if (drawFrame())
                egl.eglSwapBuffers(eglDisplay, eglSurface);

            // Sleeps only for what is left of the interval: with 16 ms and a 5 ms frame, dt is 11
            // and the thread sleeps 11 ms; a 20 ms frame gives -4, and the next frame starts at
            // once.
            long dt = frameIntervalMs - (System.currentTimeMillis() - start);
            if (dt > 0) {
                try {
                    Thread.sleep(dt);
                } catch (InterruptedException e) {
                    // An interrupt only cuts this sleep short; the loop keeps going until running
                    // is false.
                    Logger2.e(TAG, "interrupt " + e.getMessage());

                }
            }
        }

        try {
            // onGlRelease runs before releaseGL so subclasses can delete their GL objects while
            // the context is still current.
            onGlRelease();
            releaseGL();
        } catch (Exception e) {
            Logger2.e(TAG, "exception " + e.getMessage());

        }
    }

    /**
     * Counts frames in windows of just over a second: the first call stamps the start time, each
     * call increments frameCount, and once more than 1000 ms have passed the count is logged and
     * both the time and the count start over.
     */
    private void updateFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2586, new Class[0], Void.TYPE);
            return;
        }

        if (lastFpsTimeMs == 0) {
            lastFpsTimeMs = System.currentTimeMillis();
        }
        frameCount++;
        if (System.currentTimeMillis() - lastFpsTimeMs > 1000) {
            Logger2.d(TAG, "FPS: " + frameCount);
            lastFpsTimeMs = System.currentTimeMillis();
            frameCount = 0;
        }
    }

    /**
     * Only clears the flag; the render thread notices at its next loop check, after any draw and
     * sleep in progress, and does the GL teardown itself.
     */
    public void stop() {
        running = false;
    }


    /**
     * Called on the render thread once per interval with the context current; returning false
     * skips the buffer swap for that pass.
     */
    public abstract boolean drawFrame();

    public abstract void onGlInit();

    public abstract void onGlRelease();


    /**
     * Order matters: the display is initialized before a config is chosen, the context and window
     * surface are both built from that config, and the context is made current before onGlInit
     * issues any GL call. A failed surface creation or makeCurrent throws with the EGL error
     * string.
     */
    private void initGL() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2587, new Class[0], Void.TYPE);
            return;
        }


        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // eglInitialize fills this with the major and minor EGL version; the values are not read
        // afterwards.
        int[] version = new int[2];
        egl.eglInitialize(eglDisplay, version);
        EGLConfig eglConfig = chooseEglConfig();
        eglContext = createContext(egl, eglDisplay, eglConfig);
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surface, null);

        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("GL Error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("GL Make current error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
    }

    private void releaseGL() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2588, new Class[0], Void.TYPE);
            return;
        }

        // The context is detached from the thread before the surface and context are destroyed,
        // and the display is terminated last.
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
        Logger2.d(TAG, "OpenGL deinit OK.");

    }

    private EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        if (PatchProxy.isSupport(new Object[]{egl, eglDisplay, eglConfig}, this, changeQuickRedirect, false, 2589, new Class[]{EGL10.class, EGLDisplay.class, EGLConfig.class}, EGLContext.class)) {
            return (EGLContext) PatchProxy.accessDispatch(new Object[]{egl, eglDisplay, eglConfig}, this, changeQuickRedirect, false, 2589, new Class[]{EGL10.class, EGLDisplay.class, EGLConfig.class}, EGLContext.class);
        }


        // Requests an OpenGL ES 2 context; the attribute list has to end with EGL_NONE.
        int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    }

    /**
     * Asks for at most one config matching getConfig(); throws if eglChooseConfig fails and
     * returns null when it succeeds without a match.
     */
    private EGLConfig chooseEglConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2590, new Class[0], EGLConfig.class)) {
            return (EGLConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2590, new Class[0], EGLConfig.class);
        }


        int[] configsCount = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configSpec = getConfig();
        if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, configsCount)) {
            throw new IllegalArgumentException("Failed to choose config: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        } else if (configsCount[0] > 0) {
            return configs[0];
        }
        return null;
    }

    /**
     * RGBA with 8 bits per channel, no depth or stencil buffer, renderable with OpenGL ES 2;
     * terminated by EGL_NONE.
     */
    private int[] getConfig() {
        return new int[]{
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE
        };
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2591, new Class[0], Void.TYPE);
            return;
        }

        super.finalize();
        // Clearing running here ends the render loop at its next check if it is still going.
        running = false;
    }
}
