/*
 * Draws caller-supplied textures onto an encoder's input window surface from a private thread that
 * runs a Looper and a message handler. Callers on other threads call start, which blocks until
 * that thread has made its handler, then sendStartRecording to build the EGL context and window
 * surface, then frameAvailable for each texture. Each frame travels as a pooled FrameData inside a
 * message; the handler queues it, draws older queued frames through FilterRenderer, stamps their
 * presentation time and swaps buffers. Once a frame of a texture is drawn, that texture's
 * Semaphore gets a permit, which wakes any caller waiting on it. stopRecording queues a stop and a
 * quit message and joins the thread, and mLock guards the ready, running and handler state shared
 * between threads.
 */
package com.lemon.faceu.openglfilter.encoder;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.lemon.faceu.openglfilter.fbo.SharedFboPoolMgr;
import com.lemon.faceu.openglfilter.egl.EglCore2;
import com.lemon.faceu.openglfilter.egl.EglWindowSurface;
import com.lemon.faceu.openglfilter.egl.FilterRenderer;
import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.ObjectPool;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * Draws frames from textures onto an encoder's input surface.
 * <p/>
 * The object wraps an encoder running on a dedicated thread.  The various control messages
 * may be sent from arbitrary threads (typically the app UI thread).
 */
@TargetApi(18)
public class TextureMovieEncoder implements Runnable {

    private static final String TAG = "TextureMovieEncoder";
    /**
     * When PatchProxy.isSupport reports a handler for a method's own index through this field,
     * each method below forwards the call via accessDispatch and skips its own body; otherwise the
     * body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes carried in Message.what; EncoderHandler.handleMessage switches on exactly these and
     * throws for any other value.
     */
    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_FRAME_AVAILABLE = 3;
    private static final int MSG_SET_SHARED_CONTEXT = 6;
    private static final int MSG_SET_FILTER = 7;
    private static final int MSG_QUIT = 8;
    private static final int MSG_SIZE_CHANGED = 9;

    /**
     * True only between the encoder thread creating mHandler and its Looper exiting, guarded by
     * mLock; setFilter, setOutputSize and frameAvailable drop their call while it is false.
     */
    private boolean mReady;
    /**
     * Set by start before the thread is spawned and cleared when run returns, so a second start
     * while the thread is alive only logs a warning.
     */
    private boolean mRunning;
    /**
     * Volatile because the encoder thread writes it while send methods read it without taking
     * mLock; it is null before start completes and after the thread exits.
     */
    private volatile EncoderHandler mHandler;
    private final Object mLock = new Object();
    /**
     * Created on the encoder thread by prepareEncoder and handleSharedContext; null until
     * recording starts and again after releaseEncoder.
     */
    private FilterRenderer mFilterRenderer;
    /**
     * Handed to every new FilterRenderer, so rebuilding the renderer for a new shared context
     * keeps the filter last accepted by handleSetFilter.
     */
    private GPUImageFilter mFilter = new GPUImageFilter();

    private EglCore2 mEglCore;
    private EglWindowSurface mInputWindowSurface;
    /**
     * Frames waiting to be drawn, touched only on the encoder thread by handler messages and the
     * runnable posted by invalidAllFrame, so it needs no lock.
     */
    Queue<FrameData> mHoldReadFrameQueue = new LinkedList<>();

    /**
     * True only after prepareEncoder has built the EGL core, window surface and renderer;
     * releaseEncoder resets it, and while false incoming frames are queued instead of drawn.
     */
    private volatile boolean mEncoderReady = false;

    /**
     * Encoder configuration.
     */
    public static class RecordConfig {
        /**
         * Window the frames are drawn into; when null, prepareEncoder builds nothing and frames
         * keep queueing.
         */
        public Surface surface;
        /**
         * Context the new EglCore2 shares with, so texture ids created in the caller's context can
         * be drawn here.
         */
        public EGLContext eglContext;
    }

    public TextureMovieEncoder() {
        mRunning = false;
    }

    /**
     * Starts the encoder thread and waits until it is ready to accept messages.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2561, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2561, new Class[0], Void.TYPE);
            return;
        }
        Logger2.d(TAG, "Encoder: startRecording()");
        // Spawns the thread and waits on mLock until run sets mReady and calls notify; the loop
        // re-checks mReady after each wakeup and an interrupt just resumes waiting, so on return
        // mHandler is non-null.
        synchronized (mLock) {
            if (mRunning) {
                Logger2.w(TAG, "Encoder thread already running");
                return;
            }
            mRunning = true;
            new Thread(this, "TextureMovieEncoder").start();
            while (!mReady) {
                try {
                    mLock.wait();
                } catch (InterruptedException ie) {
                    /* not expected */
                }
            }
        }
    }

    /**
     * Tells the video recorder to start recording. (Call from non-encoder thread.)
     */
    public void sendStartRecording(RecordConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 2562, new Class[]{RecordConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 2562, new Class[]{RecordConfig.class}, Void.TYPE);
            return;
        }
        // Needs start to have returned, because mHandler is read without the lock; the EGL setup
        // itself happens later on the encoder thread in handleStartRecording.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_START_RECORDING, config));
    }

    /**
     * Tells the video recorder to stop recording. (Call from non-encoder thread.)
     * <p/>
     * Also quits the encoder thread and waits for it to exit.
     */
    public void stopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2563, new Class[0], Void.TYPE);
            return;
        }
        EncoderHandler handler;
        Thread handlerThread = null;
        // Snapshots the handler and its Looper's thread under mLock, since run sets mHandler to
        // null as it exits; a null handler means no thread is running and there is nothing to
        // stop.
        synchronized (mLock) {
            handler = mHandler;
            if (handler != null && handler.getLooper() != null) {
                handlerThread = handler.getLooper().getThread();
            }
        }
        if (handler == null) {
            return;
        }

        Logger2.i(TAG, "stopRecording#send MSG_STOP_RECORDING");
        // STOP is queued before QUIT so semaphores and EGL objects are released before the Looper
        // quits; frame messages already queued ahead of these two are still handled first.
        handler.sendMessage(handler.obtainMessage(MSG_STOP_RECORDING));
        handler.sendMessage(handler.obtainMessage(MSG_QUIT));
        // Joining waits until run has returned, by which point mRunning, mReady and mHandler have
        // been reset; the stopwatch logs how long that wait took.
        if (mRunning) {
            StringUtils.Stopwatch sw = new StringUtils.Stopwatch();
            if (handlerThread != null) {
                try {
                    handlerThread.join();
                } catch (InterruptedException e) {
                    Logger2.e(TAG, "thread interrupt failed");
                }
            }
            Logger2.d(TAG, "stopRecording cost: " + sw.elapsed());
        }
    }

    public boolean isRunning() {
        synchronized (mLock) {
            return mRunning;
        }
    }

    /**
     * Passes a new shared EGL context to the encoder thread.
     */
    public void sendSharedContext(EGLContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2564, new Class[]{EGLContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2564, new Class[]{EGLContext.class}, Void.TYPE);
            return;
        }
        // Same handler precondition as sendStartRecording; handleSharedContext reuses the existing
        // window surface, so recording must have started before this message is handled.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SHARED_CONTEXT, context));
    }

    /**
     * 设置encoder的filter
     */
    public void setFilter(GPUImageFilter gpuImageFilter) {
        if (PatchProxy.isSupport(new Object[]{gpuImageFilter}, this, changeQuickRedirect, false, 2565, new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gpuImageFilter}, this, changeQuickRedirect, false, 2565, new Class[]{GPUImageFilter.class}, Void.TYPE);
            return;
        }
        // Dropped while the thread isn't ready; even when sent, handleSetFilter ignores it unless
        // a renderer exists at that moment.
        synchronized (mLock) {
            if (!mReady) {
                return;
            }
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_FILTER, gpuImageFilter));
    }

    /**
     * Tells the video recorder that a new frame is available.  (Call from non-encoder thread.)
     * <p/>
     * This function sends a message and returns immediately.
     * <em>This function does not block waiting for the frame to be encoded.</em>
     * The returned semaphore is released once a frame of this texture has been drawn.
     * */
    public Semaphore frameAvailable(int textureId,
            long timestamp, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), new Long(timestamp), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2566, new Class[]{Integer.TYPE, Long.TYPE, FloatBuffer.class, FloatBuffer.class}, Semaphore.class)) {
            return (Semaphore) PatchProxy.accessDispatch(new Object[]{new Integer(textureId), new Long(timestamp), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2566, new Class[]{Integer.TYPE, Long.TYPE, FloatBuffer.class, FloatBuffer.class}, Semaphore.class);
        }
        Logger2.i(TAG, "TextureMovieRender#frameAvailable enter");
        EncoderHandler handler;
        // Returns null, sending nothing, when the encoder thread has no handler ready.
        synchronized (mLock) {
            if (!mReady) {
                Logger2.w(TAG, "HEY: mReady is false!!!");
                return null;
            }
            handler = mHandler;
        }

        // A zero timestamp is rejected and returns null, so nothing is queued for that call.
        if (timestamp == 0) {
            Logger2.w(TAG, "HEY: got SurfaceTexture with timestamp of zero");
            return null;
        }

        // One Semaphore per texture id, created with zero permits and reused; a caller submitting
        // texture 5 three times gets the same object each time, and it gains one permit per drawn
        // frame of texture 5.
        Semaphore semaphore = mSemaphores.get(textureId);
        if (semaphore == null) {
            semaphore = new Semaphore(0);
            mSemaphores.put(textureId, semaphore);
        }

        // The buffers are stored by reference, so their contents at draw time, not at this call,
        // are what gets drawn; handleFrameAvailable returns the FrameData to the pool after
        // drawing.
        FrameData frameData = mFramePool.obtain();
        frameData.textureId = textureId;
        frameData.timestamp = timestamp;
        frameData.cubeBuffer = cubeBuffer;
        frameData.textureBuffer = textureBuffer;

        // sendMessage returns false once the Looper is quitting, and the caller then gets null
        // instead of the semaphore.
        boolean send = handler.sendMessage(handler.obtainMessage(MSG_FRAME_AVAILABLE, frameData));
        Logger2.i(TAG, "TextureMovieRender#frameAvailable exit, Semaphore: " + semaphore.hashCode());
        return send ? semaphore : null;
    }

    public void postEmptyFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2567, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2567, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "postEmptyFrame, mHandler = " + mHandler);
        // A null frame makes handleFrameAvailable drain the held queue down to one frame without
        // adding a new one; it needs a live handler like the other send methods.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_FRAME_AVAILABLE, null));
    }

    public void setOutputSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2568, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2568, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Ignored while not ready; width and height travel in arg1 and arg2, and zero sizes are
        // dropped later by handleOutputSize.
        synchronized (mLock) {
            if (!mReady) {
                return;
            }
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SIZE_CHANGED, width, height));
    }

    public void invalidAllFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2569, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2569, new Class[0], Void.TYPE);
        } else {
            // postAtFrontOfQueue runs the clear ahead of frame messages already queued, so those
            // frames are handled after it and start a fresh held queue.
            mHandler.postAtFrontOfQueue(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2582, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2582, new Class[0], Void.TYPE);
                    } else {
                        handleInvalidateFrames();
                    }
                }
            });
        }
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2570, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2570, new Class[0], Void.TYPE);
            return;
        }
        // Establish a Looper for this thread, and define a Handler for it.
        Looper.prepare();
        // The handler is created after Looper.prepare so it binds to this thread's Looper;
        // publishing it with mReady under mLock and calling notify releases the wait in start.
        synchronized (mLock) {
            mHandler = new EncoderHandler(this);
            mReady = true;
            mLock.notify();
        }
        // Blocks here handling messages until MSG_QUIT calls quit on this Looper.
        Looper.loop();

        Logger2.d(TAG, "Encoder thread exiting");
        // Resetting these lets isRunning report false, lets start spawn a new thread, and makes
        // later setFilter, setOutputSize and frameAvailable calls return early.
        synchronized (mLock) {
            mRunning = false;
            mReady = false;
            mHandler = null;
        }
    }

    /**
     * Static and holding only a WeakReference, so pending messages don't keep the encoder
     * reachable; messages handled after it is collected are logged and dropped.
     */
    private static class EncoderHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<TextureMovieEncoder> encoder;

        public EncoderHandler(TextureMovieEncoder encoder) {
            this.encoder = new WeakReference<>(encoder);
        }

        @Override  // runs on encoder thread
        public void handleMessage(Message inputMessage) {
            if (PatchProxy.isSupport(new Object[]{inputMessage}, this, changeQuickRedirect, false, 2583, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{inputMessage}, this, changeQuickRedirect, false, 2583, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            int what = inputMessage.what;
            Object obj = inputMessage.obj;

            TextureMovieEncoder encoder = this.encoder.get();
            if (encoder == null) {
                Logger2.w(TAG, "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case MSG_START_RECORDING:
                    encoder.handleStartRecording((RecordConfig) obj);
                    break;
                case MSG_STOP_RECORDING:
                    encoder.handleStopRecording();
                    break;
                case MSG_FRAME_AVAILABLE:
                    encoder.handleFrameAvailable((FrameData) obj);
                    break;
                case MSG_SET_SHARED_CONTEXT:
                    encoder.handleSharedContext((EGLContext) inputMessage.obj);
                    break;
                case MSG_SET_FILTER:
                    encoder.handleSetFilter((GPUImageFilter) inputMessage.obj);
                    break;
                // Releases the shared FBO pool and quits the Looper; messages still pending behind
                // MSG_QUIT are discarded by quit, and run then continues past Looper.loop.
                case MSG_QUIT:
                    encoder.releaseAllTextures();
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                    break;
                case MSG_SIZE_CHANGED:
                    encoder.handleOutputSize(inputMessage.arg1, inputMessage.arg2);
                    break;
                default:
                    // Any code outside the listed set throws on the encoder thread.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    /**
     * Empties the process-wide SharedFboPoolMgr; releaseEncoder does the same, so a normal stop
     * followed by quit calls releaseAll twice.
     */
    private void releaseAllTextures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2571, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2571, new Class[0], Void.TYPE);
        } else {
            SharedFboPoolMgr.getInstance().releaseAll();
        }
    }

    private void handleStartRecording(RecordConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 2572, new Class[]{RecordConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 2572, new Class[]{RecordConfig.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "handleStartRecording " + config);
        // config is dereferenced without a check, so sendStartRecording must pass a non-null
        // RecordConfig.
        prepareEncoder(config.eglContext, config.surface);
    }

    /**
     * Recycles FrameData objects between frameAvailable on the caller's thread and
     * handleFrameAvailable on the encoder thread; newInstance builds a fresh FrameData whenever
     * the pool asks for one.
     */
    ObjectPool<FrameData> mFramePool = new ObjectPool<FrameData>(10) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public FrameData newInstance() {
            return createFrameData();
        }

        public FrameData createFrameData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2581, new Class[0], FrameData.class)) {
                return (FrameData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2581, new Class[0], FrameData.class);
            }
            return new FrameData();
        }
    };

    /**
     * One pending draw; after the pool takes it back it may be handed out again, so nothing may
     * keep it once cache has been called.
     */
    static class FrameData {
        int textureId;
        long timestamp;
        FloatBuffer cubeBuffer;
        FloatBuffer textureBuffer;
    }

    /**
     * Keyed by texture id; frameAvailable writes it on caller threads while the encoder thread
     * reads and clears it, hence a concurrent map.
     */
    Map<Integer, Semaphore> mSemaphores = new ConcurrentHashMap<>();

    /**
     * Handles notification of an available frame.
     * <p/>
     * Held frames are rendered onto the encoder's input surface; the newest frame is kept
     * back until the next call.
     * <p/>
     *
     * @param frameData information about the frame
     */
    private void handleFrameAvailable(FrameData frameData) {
        if (PatchProxy.isSupport(new Object[]{frameData}, this, changeQuickRedirect, false, 2573, new Class[]{FrameData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frameData}, this, changeQuickRedirect, false, 2573, new Class[]{FrameData.class}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "handleFrameAvailable->isEncoderReady: " + mEncoderReady);
        // Until the encoder is ready every real frame is queued, nothing is drawn and no semaphore
        // is released; once ready, the backlog drains on later calls, all but the newest frame
        // each time.
        if (!mEncoderReady && frameData != null) {
            Logger2.w(TAG, "handleFrameAvailable->add a frame into Queue");
            mHoldReadFrameQueue.add(frameData);
        } else {
            Logger2.i(TAG, "handleFrameAvailable->mHoldReadFramQueue.size= " + mHoldReadFrameQueue.size());
            // Draws until one held frame remains, so each call normally draws only the oldest
            // frame. Example: with [A, B, C] held and D arriving, A and B are drawn, C stays, and
            // D is appended, giving [C, D]. A null frame from postEmptyFrame drains down to one
            // frame and adds nothing; before the encoder is ready it draws nothing.
            while (mEncoderReady && mHoldReadFrameQueue.size() >= 2) {
                FrameData holdFrameData = mHoldReadFrameQueue.poll();
                // Draws into the window surface made current in prepareEncoder or
                // handleSharedContext.
                mFilterRenderer.draw(holdFrameData.textureId, holdFrameData.cubeBuffer, holdFrameData.textureBuffer);

                long timestamp = holdFrameData.timestamp;
                // glFinish blocks until the GPU has run the draw, so the semaphore below is
                // released only after the texture has been read.
                GLES20.glFinish();

                Semaphore semaphore = mSemaphores.get(holdFrameData.textureId);
                // The timestamp was saved first so this FrameData isn't read after it goes back to
                // the pool.
                mFramePool.cache(holdFrameData);
                if (semaphore != null) {
                    semaphore.release();
                    Logger2.i(TAG, "handleFrameAvailable release Semaphore: " + semaphore.hashCode());
                }

                if (FilterConstants.RECORD_VERBOSE) {
                    Logger2.d(TAG, "handleFrameAvailable timestamp: " + timestamp);
                }

                // The saved timestamp becomes the frame's presentation time, and swapBuffers then
                // submits the drawn frame to the surface.
                mInputWindowSurface.setPresentationTime(timestamp);
                mInputWindowSurface.swapBuffers();
            }

            //取出最后一个，留给下次渲染时用
            if (frameData != null) {
                mHoldReadFrameQueue.add(frameData);
            }
        }
    }

    private void handleStopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2574, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2574, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "handleStopRecording");
        // Gives one permit to every known semaphore so callers waiting on a frame are woken even
        // though their frames won't be drawn; the map itself is kept.
        for (Semaphore semaphore : mSemaphores.values()) {
            if (semaphore != null) {
                Logger2.i(TAG, "handleStopRecording# release semaphore= " + semaphore.hashCode());
                semaphore.release();
            }
        }

        releaseEncoder();
    }

    /**
     * Tears down the EGL surface and context we've been using, and replaces them with a new
     * context that shares with the given one.
     */
    private void handleSharedContext(EGLContext sharedContext) {
        if (PatchProxy.isSupport(new Object[]{sharedContext}, this, changeQuickRedirect, false, 2575, new Class[]{EGLContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedContext}, this, changeQuickRedirect, false, 2575, new Class[]{EGLContext.class}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "handleUpdatedSharedContext " + sharedContext);

        // Release the EGLSurface and EGLContext.
        mInputWindowSurface.releaseEglSurface();

        mFilterRenderer.destroy(false);

        mEglCore.release();

        // Create a new EGLContext and recreate the window surface.
        mEglCore = new EglCore2(sharedContext, 3);
        // The window surface is rebuilt on the same Surface for the new core and made current
        // before the new FilterRenderer below, so its setup targets the new context.
        mInputWindowSurface.recreate(mEglCore);
        mInputWindowSurface.makeCurrent();

        // Create new programs and such for the new context.
        mFilterRenderer = new FilterRenderer(mFilter);
    }

    private void prepareEncoder(EGLContext sharedContext, Surface inputSurface) {
        if (PatchProxy.isSupport(new Object[]{sharedContext, inputSurface}, this, changeQuickRedirect, false, 2576, new Class[]{EGLContext.class, Surface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedContext, inputSurface}, this, changeQuickRedirect, false, 2576, new Class[]{EGLContext.class, Surface.class}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "prepareEncoder-> inputSurface = null: " + (inputSurface == null));
        // With a null surface nothing is built and mEncoderReady stays false, so frames keep
        // piling up in the held queue.
        if (inputSurface != null) {
            mEglCore = new EglCore2(sharedContext, 3);
            mInputWindowSurface = new EglWindowSurface(mEglCore, inputSurface, true);
            mInputWindowSurface.makeCurrent();

            mFilterRenderer = new FilterRenderer(mFilter);

            // Set last, so handleFrameAvailable only draws once core, surface and renderer all
            // exist.
            mEncoderReady = true;
        }
    }

    private void handleSetFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2577, new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2577, new Class[]{GPUImageFilter.class}, Void.TYPE);
            return;
        }
        // Ignored when no renderer exists or the same instance is passed again; mFilter changes
        // only together with the renderer, so a filter sent before recording starts is not kept.
        if (mFilterRenderer != null && filter != mFilter) {
            mFilterRenderer.setFilter(filter);
            mFilter = filter;
        }
    }

    private void handleOutputSize(int w, int h) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 2578, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 2578, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A zero width or height is ignored; other values reach the renderer only if it exists
        // when the message is handled.
        if (w == 0 || h == 0) {
            return;
        }

        if (mFilterRenderer != null) {
            mFilterRenderer.onOutputSizeChanged(w, h);
        }
    }

    private void handleInvalidateFrames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2579, new Class[0], Void.TYPE);
            return;
        }
        // Drops every held frame, including the one kept back, then gives each semaphore one
        // permit so waiting callers wake.
        mHoldReadFrameQueue.clear();
        for (Semaphore semaphore : mSemaphores.values()) {
            semaphore.release();
        }
        // Clearing the map means the next frameAvailable for a texture creates a new zero-permit
        // semaphore; callers still holding an old one keep that object.
        mSemaphores.clear();
    }

    private void releaseEncoder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2580, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2580, new Class[0], Void.TYPE);
            return;
        }
        // Each object is released only if it was created, so stopping after a start whose surface
        // was null just clears state.
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if (mFilterRenderer != null) {
            mFilterRenderer.destroy(false);
            mFilterRenderer = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }

        // After this, new frames are queued again rather than drawn, and the held frame that was
        // never drawn is dropped with the queue.
        mEncoderReady = false;
        mHoldReadFrameQueue.clear();

        SharedFboPoolMgr.getInstance().releaseAll();
    }
}
