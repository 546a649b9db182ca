/*
 * A TextureView that draws with OpenGL ES 2.0 on its own HandlerThread. TextureView's surface
 * callbacks arrive on the UI thread and are turned into messages for a RenderHandler on the GL
 * thread. That handler sets up EGL on the SurfaceTexture, calls the Renderer callbacks, swaps
 * buffers and, on exit, tears EGL down and quits the thread. The view and the handler share the
 * EGL fields, renderMode, renderer and the thread and handler references. Frames are driven either
 * by a self-reposting render message or by requestRender.
 */
package com.lemon.yoka.advertisement.recommend;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TextureView;

import com.lemon.faceu.sdk.utils.Logger2;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "GLTextureView";

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    private static final String GL_THREAD_NAME = "gl_thread";
    /**
     * Both are null until a surface becomes available and are set back to null by MSG_EXIT;
     * callers that post messages must check for null.
     */
    private HandlerThread glThread = null;
    private Handler glHandler = null;

    private Renderer renderer = null;
    /**
     * With the default continuous mode, rendering starts as soon as the surface is created.
     */
    private int renderMode = RENDERMODE_CONTINUOUSLY;

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    /**
     * Used as the attribute key paired with the value 2 in createContext's attribute list.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Used as the EGL_RENDERABLE_TYPE value in getConfig.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Bundles the texture and its first size so MSG_SURFACE_CREATED can carry both in a single
     * Message.obj.
     */
    private class SurfaceFrame {
        SurfaceTexture texture;
        Size2 size;

        SurfaceFrame(SurfaceTexture texture, Size2 size) {
            this.texture = texture;
            this.size = size;
        }
    }

    /**
     * Carried alone as Message.obj for MSG_SURFACE_CHANGED.
     */
    private class Size2 {
        int width;
        int height;

        Size2(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public GLTextureView(Context context) {
        super(context);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Registering itself as listener is what starts the GL thread: nothing renders until
     * onSurfaceTextureAvailable fires.
     */
    private void init() {
        setSurfaceTextureListener(this);
        setOpaque(true);
    }

    /**
     * A new thread is created for each available surface. HandlerThread.getLooper waits until the
     * looper is ready, so handleMessage is bound to the new thread.
     */
    private void startGLThread() {
        glThread = new HandlerThread(GL_THREAD_NAME);
        glThread.start();
        glHandler = new RenderHandler(glThread.getLooper(), this);
    }

    /**
     * Must run on the GL thread, because eglMakeCurrent binds the context to the calling thread
     * and every later GL call relies on that. The steps go display, initialize, config, context,
     * window surface, make current. Surface creation and make-current failures throw
     * RuntimeException.
     */
    private void initEgl(SurfaceTexture surfaceTexture) {
        egl = (EGL10) EGLContext.getEGL();                          // get egl
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);  // get display
        int[] versions = new int[2];                                // get egl version
        egl.eglInitialize(eglDisplay, versions);

        EGLConfig eglConfig = chooseEglConfig();                    // get egl config
        eglContext = createContext(egl, eglDisplay, eglConfig);     // create egl context
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceTexture, null); // create egl surface

        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("GL Error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("GL Make current error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
    }

    /**
     * Unbinds the context before destroying the surface and context, then terminates the display;
     * the EGL fields keep their old handles afterwards.
     */
    private void deinitEgl() {
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
        Logger2.debug(TAG, "OpenGL deinit OK.");
    }

    /**
     * Swaps once after clearing to transparent black, so a blank frame is shown before the
     * renderer draws anything.
     */
    private void clear() {
        GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        egl.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /**
     * EGL_NO_CONTEXT means the new context shares objects with no other context.
     */
    private EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        final int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    }

    /**
     * Asks for at most one matching config, with the match count written to configsNum[0]. A
     * failed call throws, and zero matches returns null.
     */
    private EGLConfig chooseEglConfig() {
        int[] configsNum = new int[1];
        EGLConfig[] eglConfigs = new EGLConfig[1];
        int[] configSpec = getConfig();
        if (!egl.eglChooseConfig(eglDisplay, configSpec, eglConfigs, 1, configsNum)) {
            throw new IllegalArgumentException("Failed to choose config: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        } else if (configsNum[0] > 0) {
            return eglConfigs[0];
        }
        return null;
    }

    /**
     * Key/value pairs ended by EGL_NONE: ES2-renderable, 8 bits each for red, green, blue and
     * alpha, and no depth or stencil buffer.
     */
    private int[] getConfig() {
        return new int[]{
                EGL10.EGL_RENDERABLE_TYPE,
                EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE,
                8,
                EGL10.EGL_GREEN_SIZE,
                8,
                EGL10.EGL_BLUE_SIZE,
                8,
                EGL10.EGL_ALPHA_SIZE,
                8,
                EGL10.EGL_DEPTH_SIZE,
                0,
                EGL10.EGL_STENCIL_SIZE,
                0,
                EGL10.EGL_NONE
        };
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Runs on the UI thread; the thread must exist before glHandler is used just below.
        startGLThread();

        SurfaceFrame frame = new SurfaceFrame(surface, new Size2(width, height));
        Message msg = glHandler.obtainMessage(RenderHandler.MSG_SURFACE_CREATED);
        msg.what = RenderHandler.MSG_SURFACE_CREATED;
        msg.obj = frame;
        // Drops any still-queued creation message so only this frame is handled.
        glHandler.removeMessages(RenderHandler.MSG_SURFACE_CREATED);
        glHandler.sendMessage(msg);

        Logger2.debug(TAG, "on surface texture available.");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Size2 size = new Size2(width, height);
        Message msg = glHandler.obtainMessage(RenderHandler.MSG_SURFACE_CHANGED);
        msg.what = RenderHandler.MSG_SURFACE_CHANGED;
        msg.obj = size;
        // A pending size change is replaced rather than queued. For example, 1080x1920 followed by
        // 1920x1080 before the GL thread runs delivers only 1920x1080 to the renderer.
        glHandler.removeMessages(RenderHandler.MSG_SURFACE_CHANGED);
        glHandler.sendMessage(msg);

        Logger2.debug(TAG, "on surface texture size changed.");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        glHandler.removeMessages(RenderHandler.MSG_EXIT);
        // The surface travels with the message so the GL thread can release it after EGL is torn
        // down.
        glHandler.sendMessage(glHandler.obtainMessage(RenderHandler.MSG_EXIT, surface));
        Logger2.debug(TAG, "on surface texture destroyed.");
        // Returning false tells TextureView not to release the SurfaceTexture itself; EGL teardown
        // and the release happen later on the GL thread.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Only logs; frame pacing comes from MSG_RENDER, not from this callback.
        Logger2.debug(TAG, "on surface texture updated.");
    }

    public void setRenderer(Renderer renderer) {
        // Read on the GL thread by RenderHandler, where every message but EXIT is dropped while
        // this is null.
        this.renderer = renderer;
    }

    public void setRenderMode(int mode) {
        // Only 0 and 1 are accepted.
        if (mode < RENDERMODE_WHEN_DIRTY || mode > RENDERMODE_CONTINUOUSLY) {
            throw new IllegalArgumentException("renderMode");
        }

        if (renderMode != mode) {
            renderMode = mode;
            // Switching to continuous restarts the loop with one render message. Switching to
            // when-dirty needs no message, since the loop stops re-posting after the current
            // frame.
            if (renderMode == RENDERMODE_CONTINUOUSLY && glHandler != null) {
                glHandler.removeMessages(RenderHandler.MSG_RENDER);
                glHandler.sendEmptyMessage(RenderHandler.MSG_RENDER);
            }
        }
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void requestRender() {
        // The local copy keeps the null check and the posting on the same reference while MSG_EXIT
        // may clear glHandler. In continuous mode, or before a surface exists, the request is
        // ignored.
        Handler handler = glHandler;
        if (handler != null && renderMode == RENDERMODE_WHEN_DIRTY) {
            handler.removeMessages(RenderHandler.MSG_RENDER);
            handler.sendEmptyMessage(RenderHandler.MSG_RENDER);
        }
    }

    public void onPause() {

    }

    /**
     * Every callback runs on the GL thread with the EGL context current. onSurfaceChanged is first
     * called right after onSurfaceCreated with the initial size.
     */
    public interface Renderer {
        void onSurfaceCreated();
        void onSurfaceChanged(int width, int height);
        void onSurfaceDestroyed();
        void onDrawFrame();
    }

    /**
     * Static, holding the view only weakly, so queued messages do not keep a detached view alive;
     * once the view is collected, every message is ignored.
     */
    private static class RenderHandler extends Handler {
        final static int MSG_SURFACE_CREATED = 1;
        final static int MSG_SURFACE_CHANGED = 2;
        final static int MSG_RENDER = 3;
        final static int MSG_EXIT = 4;

        private WeakReference<GLTextureView> viewRef = null;

        RenderHandler(Looper looper, GLTextureView textureView) {
            super(looper);
            viewRef = new WeakReference<>(textureView);
        }

        @Override
        public void handleMessage(Message msg) {
            GLTextureView textureView = viewRef.get();
            // Every message but EXIT, SURFACE_CREATED included, is dropped while no renderer is set, so
            // setRenderer must come before the surface becomes available or EGL is never set up.
            if (textureView == null || (textureView.renderer == null && msg.what != MSG_EXIT)) {
                return;
            }

            switch (msg.what) {
                case MSG_SURFACE_CREATED:
                    SurfaceFrame frame = (SurfaceFrame) msg.obj;
                    textureView.initEgl(frame.texture);
                    textureView.clear();
                    textureView.renderer.onSurfaceCreated();
                    textureView.renderer.onSurfaceChanged(frame.size.width, frame.size.height);
                    // Starts the render loop; in when-dirty mode the first frame waits for
                    // requestRender.
                    if (textureView.renderMode == RENDERMODE_CONTINUOUSLY) {
                        removeMessages(MSG_RENDER);
                        sendEmptyMessage(MSG_RENDER);
                    }
                    break;
                case MSG_SURFACE_CHANGED:
                    Size2 size = (Size2) msg.obj;
                    textureView.renderer.onSurfaceChanged(size.width, size.height);
                    break;
                case MSG_RENDER:
                    textureView.renderer.onDrawFrame();
                    // Each frame is presented only after onDrawFrame returns.
                    textureView.egl.eglSwapBuffers(textureView.eglDisplay, textureView.eglSurface);
                    if (textureView.renderMode == RENDERMODE_CONTINUOUSLY) {
                        // Removing first keeps at most one render message pending, so posts from
                        // requestRender or setRenderMode do not start a second loop.
                        textureView.glHandler.removeMessages(MSG_RENDER);
                        textureView.glHandler.sendEmptyMessage(MSG_RENDER);
                    }
                    break;
                case MSG_EXIT:
                    // EGL is torn down only when a renderer is set, the same condition under which
                    // SURFACE_CREATED ran initEgl.
                    if (textureView.renderer != null) {
                        textureView.renderer.onSurfaceDestroyed();
                        textureView.deinitEgl();
                    }
                    if (msg.obj != null) {
                        ((SurfaceTexture) msg.obj).release();
                    }
                    // Quitting the looper discards any remaining messages. Clearing both
                    // references makes requestRender and setRenderMode skip posting until the next
                    // surface starts a new thread.
                    textureView.glThread.quit();
                    textureView.glThread = null;
                    textureView.glHandler = null;
                    break;
            }
        }
    }
}
