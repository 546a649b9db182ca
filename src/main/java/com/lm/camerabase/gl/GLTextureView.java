/*
 * Drives OpenGL ES 2 rendering into a TextureView from a dedicated HandlerThread. SurfaceTexture
 * callbacks on the UI thread become messages (available, size changed, destroy) posted to a
 * RenderHandler. On the render thread, that handler builds EGL on the texture, forwards lifecycle
 * calls to the Renderer and swaps buffers after each draw. requestRender and queueEvent reach the
 * same thread through renderHandler and do nothing while no thread runs. A Renderer must be set
 * before the surface becomes available, because every message except destroy is dropped while it
 * is null. Most methods first ask PatchProxy whether to hand the call off, and if so return
 * without running their own body.
 */
package com.lm.camerabase.gl;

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

import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class GLTextureView
        extends TextureView
        implements TextureView.SurfaceTextureListener {

    /**
     * Passed to PatchProxy by the guarded methods of this class; RenderHandler keeps its own field
     * for its handleMessage.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * only render when dirty.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;

    /**
     * continously  render
     */
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * Message codes read by RenderHandler.handleMessage; MSG_DESTROY is the only one handled while
     * no renderer is set.
     */
    public static final int MSG_SURFACE_AVAILABLE = 1;

    public static final int MSG_SIZE_CHANGED = 2;

    public static final int MSG_RENDER = 3;

    public static final int MSG_DESTROY = 4;

    public static final String THREAD_NAME = "GLTextureView_thread";

    public static final String TAG = "GLTextureView";

    /**
     * Set through setOnTextureViewChanged and called on the render thread after a size change has
     * been drawn and swapped.
     */
    ChangedListener changedListener;
    protected EGL10 egl;
    protected EGLDisplay eglDisplay;
    /**
     * Volatile because these are written on the render thread and may be read from other threads.
     */
    protected volatile EGLConfig eglConfig;
    protected EGLContext eglContext;
    protected EGLSurface eglSurface;
    protected volatile GL gl;
    /**
     * Created lazily by startRenderThread and set back to null by handleDestroy once the surface
     * is gone and no new one is queued.
     */
    protected HandlerThread renderThread = null;

    /**
     * Volatile so other threads see it set or cleared; callers copy it to a local before the null
     * check so it cannot vanish between check and use.
     */
    protected volatile Handler renderHandler = null;

    /**
     * EGLContext 客户端版本号
     */
    public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Value given with EGL_RENDERABLE_TYPE in getConfig to require ES 2 capable configs.
     */
    public static final int EGL_OPENGL_ES2_BIT = 4;
    protected Renderer renderer;
    /**
     * Read on the render thread after each frame; only RENDERMODE_CONTINUOUSLY changes behaviour,
     * and any other value renders on request.
     */
    protected int renderMode = RENDERMODE_WHEN_DIRTY;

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
     * Synchronized together with getRender, which RenderHandler calls on the render thread to
     * decide whether a message is handled.
     */
    public synchronized void setRender(Renderer renderer) {
        this.renderer = renderer;
    }

    public synchronized Renderer getRender() {
        return this.renderer;
    }

    /**
     * Switching to continuous mode does not start the loop by itself; the next requested frame
     * reposts itself from then on.
     */
    public synchronized void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Registers this view as its own surface listener, so the callbacks below drive the render
     * thread; non-opaque so transparent pixels, cleared to zero alpha, show what lies behind.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10936, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10936, new Class[0], Void.TYPE);
            return;
        }
        setSurfaceTextureListener(this);
        setOpaque(false);
    }

    /**
     * start render thread.
     */
    public synchronized void startRenderThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10937, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10937, new Class[0], Void.TYPE);
            return;
        }
        // Reuses a running thread, so a new surface arriving before teardown finished keeps the
        // same looper and handler.
        if (renderThread == null) {
            renderThread = new HandlerThread(THREAD_NAME);
            renderThread.start();
            // The handler is bound to the new thread's looper, so every handle method runs on that
            // thread, where the EGL context becomes current.
            renderHandler = new RenderHandler(renderThread.getLooper(), this);
        }
    }

    /**
     * init EGL
     */
    public void initEgl(SurfaceTexture surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 10938, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 10938, new Class[]{SurfaceTexture.class}, Void.TYPE);
            return;
        }
        // Runs on the render thread: display, initialize, config, context, window surface, then
        // make current. The context is current only on this thread, so GL work must go through
        // renderHandler.
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(eglDisplay, version);
        // chooseEglConfig returns null when no config matches the spec from getConfig.
        eglConfig = chooseEglConfig();
        eglContext = createContext(egl, eglDisplay, eglConfig);
        // The window surface wraps the SurfaceTexture, so eglSwapBuffers puts frames into this
        // view.
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surface, null);
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("GL Error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("GL Make current error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
        gl = eglContext.getGL();
    }

    public void destroyEgl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10939, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10939, new Class[0], Void.TYPE);
            return;
        }
        // Unbinds surface and context first so neither is current when destroyed, then terminates
        // the display.
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
        Logger2.i(TAG, "OpenGL deinit OK.");
    }

    public void onDetached() {

    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10940, new Class[0], Void.TYPE);
            return;
        }
        // Clears to fully transparent black and swaps so the view shows nothing stale before the
        // renderer's first frame.
        GlUtils.glClearColor(0f, 0f, 0f, 0f);
        GlUtils.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        egl.eglSwapBuffers(eglDisplay, eglSurface);
    }

    public EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        if (PatchProxy.isSupport(new Object[]{egl, eglDisplay, eglConfig}, this, changeQuickRedirect, false, 10941, new Class[]{EGL10.class, EGLDisplay.class, EGLConfig.class}, EGLContext.class)) {
            return (EGLContext) PatchProxy.accessDispatch(new Object[]{egl, eglDisplay, eglConfig}, this, changeQuickRedirect, false, 10941, new Class[]{EGL10.class, EGLDisplay.class, EGLConfig.class}, EGLContext.class);
        }
        // Requests a client version 2 context; the list ends with EGL_NONE and no context is
        // shared.
        int[] attrs = new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrs);
    }

    public EGLConfig chooseEglConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10942, new Class[0], EGLConfig.class)) {
            return (EGLConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10942, new Class[0], EGLConfig.class);
        }
        // Asks for at most one config; configsCount reports whether any matched.
        int[] configsCount = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configSpec = getConfig();
        // A failed call throws, while a successful call with zero matches falls through to return
        // null.
        if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, configsCount)) {
            throw new IllegalArgumentException("Failed to choose config: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        } else if (configsCount[0] > 0) {
            return configs[0];
        }
        return null;
    }


    /**
     * Asks for RGBA 8888 with no depth or stencil buffer on ES 2 capable configs; a new array is
     * built on each call, and subclasses can override it to change the spec.
     */
    public int[] getConfig() {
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

    /**
     * run in render thread
     */
    public void queueEvent(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 10943, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 10943, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        // A null runnable, or no running render thread, means the runnable is silently dropped.
        Handler handler = renderHandler;
        if (handler != null && runnable != null) {
            handler.post(runnable);
        }
    }

    public void requestRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10944, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10944, new Class[0], Void.TYPE);
            return;
        }
        Handler handler = renderHandler;
        if (handler != null) {
            // Removing any pending render first collapses bursts: three calls before the thread
            // wakes produce one onDrawFrame.
            handler.removeMessages(MSG_RENDER);
            handler.sendEmptyMessage(MSG_RENDER);
        }
    }

    //======================surface texture====================start==========================

    public synchronized void setOnTextureViewChanged(ChangedListener listener) {
        this.changedListener = listener;
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 10945, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 10945, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The thread must exist before posting, since renderHandler is null until
        // startRenderThread has run.
        startRenderThread();
        TextureEvent event = new TextureEvent(surface, new Size2(width, height));
        Message message = renderHandler.obtainMessage(MSG_SURFACE_AVAILABLE);
        message.what = MSG_SURFACE_AVAILABLE;
        message.obj = event;
        // Only the latest pending surface is kept, so a stale one is never initialized.
        renderHandler.removeMessages(MSG_SURFACE_AVAILABLE);
        renderHandler.sendMessage(message);
        Logger2.i(TAG, "on surface texture available." + "width = " + width + "height = " + height);
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 10946, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 10946, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Size2 event = new Size2(width, height);
        Message message = renderHandler.obtainMessage(MSG_SIZE_CHANGED);
        message.what = MSG_SIZE_CHANGED;
        message.obj = event;
        // As with availability, only the newest pending size survives, so rapid resizes trigger
        // one onSurfaceChanged with the last width and height.
        renderHandler.removeMessages(MSG_SIZE_CHANGED);
        renderHandler.sendMessage(message);
        Logger2.i(TAG, "on surface texture size changed." + "width = " + width + "height = " + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 10947, new Class[]{SurfaceTexture.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 10947, new Class[]{SurfaceTexture.class}, Boolean.TYPE)).booleanValue();
        }
        // Teardown is posted rather than done here because the EGL objects belong to the render
        // thread.
        renderHandler.removeMessages(MSG_DESTROY);
        renderHandler.sendMessage(renderHandler.obtainMessage(MSG_DESTROY, surface));
        Logger2.i(TAG, "on surface texture destroyed.");
        // Returning false tells TextureView not to release the SurfaceTexture when this callback
        // returns; handleDestroy releases it after the EGL teardown.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    //======================surface texture====================end==========================

    //=========================message================start==========================

    public void handleSurfaceAvailable(GLTextureView view, Message message) {
        if (PatchProxy.isSupport(new Object[]{view, message}, this, changeQuickRedirect, false, 10948, new Class[]{GLTextureView.class, Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, message}, this, changeQuickRedirect, false, 10948, new Class[]{GLTextureView.class, Message.class}, Void.TYPE);
            return;
        }
        // EGL must be current before clear and the renderer calls; onSurfaceCreated always
        // precedes the first onSurfaceChanged, which gets the size reported with the surface.
        TextureEvent event = (TextureEvent) message.obj;
        view.initEgl(event.texture);
        view.clear();
        view.renderer.onSurfaceCreated();
        view.renderer.onSurfaceChanged(event.size.width, event.size.height);
    }

    public synchronized void handleSizeChanged(GLTextureView view, Message message) {
        if (PatchProxy.isSupport(new Object[]{view, message}, this, changeQuickRedirect, false, 10949, new Class[]{GLTextureView.class, Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, message}, this, changeQuickRedirect, false, 10949, new Class[]{GLTextureView.class, Message.class}, Void.TYPE);
            return;
        }
        // The swap after onSurfaceChanged pushes a frame at the new size before the listener is
        // told.
        Size2 sizeChanged = (Size2) message.obj;
        view.renderer.onSurfaceChanged(sizeChanged.width, sizeChanged.height);
        view.egl.eglSwapBuffers(view.eglDisplay, view.eglSurface);
        // Reads this instance's listener, not the view argument's.
        if (changedListener != null) {
            changedListener.onChanged();
        }
    }

    public void handleRenderFrame(GLTextureView view, Message message) {
        if (PatchProxy.isSupport(new Object[]{view, message}, this, changeQuickRedirect, false, 10950, new Class[]{GLTextureView.class, Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, message}, this, changeQuickRedirect, false, 10950, new Class[]{GLTextureView.class, Message.class}, Void.TYPE);
            return;
        }
        view.renderer.onDrawFrame();
        view.egl.eglSwapBuffers(view.eglDisplay, view.eglSurface);
        // In continuous mode each frame posts the next one, so drawing repeats back to back on the
        // render thread until the mode changes.
        if (view.renderMode == RENDERMODE_CONTINUOUSLY) {
            view.renderHandler.removeMessages(MSG_RENDER);
            view.renderHandler.sendEmptyMessage(MSG_RENDER);
        }
    }

    public synchronized void handleDestroy(GLTextureView view, Message message) {
        if (PatchProxy.isSupport(new Object[]{view, message}, this, changeQuickRedirect, false, 10951, new Class[]{GLTextureView.class, Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, message}, this, changeQuickRedirect, false, 10951, new Class[]{GLTextureView.class, Message.class}, Void.TYPE);
            return;
        }
        // The renderer is released while its context is still current so it can free GL objects.
        // EGL is destroyed next, then the texture is released and the looper quits unless a new
        // surface is already queued. Clearing the fields makes later requestRender and queueEvent
        // calls no-ops.
        if (view.renderer != null) {
            view.renderer.release();
            view.destroyEgl();
        }
        ((SurfaceTexture) message.obj).release();
        if (!view.renderHandler.hasMessages(MSG_SURFACE_AVAILABLE)) {
            // Quitting the looper discards messages still queued on it, such as a pending render.
            view.renderThread.quit();
            view.renderThread = null;
            view.renderHandler = null;
        }
    }

    //=========================message================end==========================


    public class TextureEvent {
        /**
         * Carries the surface and its initial size from the UI thread to handleSurfaceAvailable as
         * message.obj.
         */
        public SurfaceTexture texture;
        public Size2 size;

        public TextureEvent(SurfaceTexture texture, Size2 size) {
            this.texture = texture;
            this.size = size;
        }
    }

    /**
     * Width and height in pixels as passed to the surface callbacks, posted as message.obj for
     * size changes and inside TextureEvent.
     */
    public class Size2 {
        public int width;
        public int height;

        public Size2(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Called on the render thread, not the UI thread, after handleSizeChanged has swapped.
     */
    public interface ChangedListener {
        void onChanged();
    }

    /**
     * Holds the view weakly so queued messages do not keep it alive. A message is ignored if the
     * view is gone, or if no renderer is set and it is not MSG_DESTROY.
     */
    public class RenderHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set once in the constructor; get() returns null after the view is collected, and
         * handleMessage then ignores the message.
         */
        private WeakReference<GLTextureView> viewRef = null;

        RenderHandler(Looper looper, GLTextureView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 10952, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 10952, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // Dispatches to the enclosing instance's handle methods, passing the view held here;
            // unknown message codes fall through the switch and do nothing.
            GLTextureView view = viewRef.get();
            if (null != view && (view.getRender() != null || message.what == MSG_DESTROY)) {
                switch (message.what) {
                    case MSG_SURFACE_AVAILABLE:
                        handleSurfaceAvailable(view, message);
                        break;
                    case MSG_SIZE_CHANGED:
                        handleSizeChanged(view, message);
                        break;
                    case MSG_RENDER:
                        handleRenderFrame(view, message);
                        break;
                    case MSG_DESTROY:
                        handleDestroy(view, message);
                        break;
                }
            }
        }
    }
}
