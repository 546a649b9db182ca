/*
 * Reads rendered textures back into CPU memory on a dedicated GL looper thread, using pixel buffer
 * objects so each readback overlaps with later drawing. Callers on other threads post messages
 * through EncoderHandler. startRecording blocks until run() has created that handler, and from
 * then on the looper thread owns the EGL context, the PBOs, the filter and pendingFrames. Each
 * incoming texture is queued and drawn two arrivals later, and its pixels reach the callback one
 * arrival after that. A per-texture Semaphore lets the producer wait until its texture has been
 * drawn, or until invalidation or stop releases it.
 */
package com.lemon.faceu.openglfilter.grab;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.openglfilter.egl.EglCore2;
import com.lemon.faceu.openglfilter.egl.EglSurface;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.util.TextureRotationUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.MediaGL3;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.camerabase.common.Rotation;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * 使用PBO进行读像素操作
 */
@TargetApi(18)
public class PboImageReader extends Thread implements IImageReader {
    /**
     * Static hook read by every PatchProxy.isSupport check below; when a redirect applies, the
     * call goes to accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PBOImageReader";

    // Message Type.

    private static final int MSG_START_RECORDING = 0;
    /**
     * Values for Message.what, dispatched in EncoderHandler.handleMessage; any other value makes
     * it throw.
     */
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_FRAME_AVAILABLE = 3;
    private static final int MSG_INVALIDATE_FRAMES = 4;
    private static final int MSG_UPDATE_SHARED_CONTEXT = 6;
    private static final int MSG_QUIT = 8;

    // ----- accessed exclusively by encoder thread -----
    private EglCore2 eglCore;
    private EglSurface eglSurface;

    /**
     * Volatile so callers outside lock see the handler that run() publishes. It is null before
     * run() and again after the looper exits, which is why stopRecording and invalidAllFrame copy
     * it and null-check it.
     */
    private volatile EncoderHandler handler;

    /**
     * Guards ready and running, and is the monitor that startRecording and stopRecording wait on
     * until run() notifies them.
     */
    private final Object lock = new Object();
    /**
     * True from handler creation until the looper exits; frameAvailable returns null while it is
     * false.
     */
    private boolean ready;
    /**
     * Set by startRecording before the task is posted and cleared by run() after its loop ends, so
     * a second start while it is true is ignored with a warning.
     */
    private boolean running = false;

    private IImageReader.ImageReaderCallback readCallback;


    int mWidth;
    int mHeight;

    /**
     * Destination for copyPixels; reused across frames and replaced only when it is smaller than
     * width*height*4.
     */
    ByteBuffer pixelBuffer = null;

    // Pixel Buffer 数组
    long[] pixelBufferHandles = new long[5];
    /**
     * handleFrame copies from, and then dispatches a new readback into, the handle at this same
     * index.
     */
    int pboIndex = 0;

    boolean readbackPrimed = false;//是否已经进行过readPixel操作

    /**
     * Timestamp of the frame whose readback was last dispatched.
     */
    long readbackTimestamp;

    /**
     * Draws each texture into the EGL surface; it is initialised on the GL thread in
     * handleStartRecording.
     */
    GPUImageFilter filter;

    /**
     * Touched only on the GL thread: handleFrame adds and polls, and handleInvalidateFrames
     * clears.
     */
    Queue<FrameInfo2> pendingFrames = new LinkedList<>();//纹理队列
    /**
     * One Semaphore per texture id, created with zero permits on first use and reused for later
     * frames with the same id. It is concurrent because frameAvailable fills it on the caller's
     * thread while the GL thread releases from it.
     */
    Map<Integer, Semaphore> frameSemaphores = new ConcurrentHashMap<>();
    /**
     * Vertex and texture coordinates as direct, native-order float buffers at 4 bytes per float,
     * built once and passed to filter.onDraw.
     */
    final FloatBuffer cubeBuffer;
    final FloatBuffer normalTexBuffer;
    final FloatBuffer flippedTexBuffer;


    /**
     * 构造函数
     *
     * @param effectFilter 用于绘制的filter，为null时使用默认的GPUImageFilter
     */
    public PboImageReader(GPUImageFilter effectFilter) {

        // init() is not called here; it is deferred to handleStartRecording, after setupEgl has
        // made a context current.
        if (effectFilter != null) {
            filter = effectFilter;
        } else {
            filter = new GPUImageFilter();
        }

        cubeBuffer = ByteBuffer.allocateDirect(FilterConstants.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // position(0) rewinds the buffer after put, so drawing reads from the first coordinate.
        cubeBuffer.put(FilterConstants.CUBE).position(0);


        float[] textureCords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);

        normalTexBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        normalTexBuffer.put(textureCords).position(0);

        // Coordinates rotated by 180 degrees; handleFrame chooses between these and the unrotated
        // set for each frame.
        float[] flippedTextureCords = TextureRotationUtil.getRotation(Rotation.ROTATION_180, false, false);

        flippedTexBuffer = ByteBuffer.allocateDirect(flippedTextureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTexBuffer.put(flippedTextureCords).position(0);
    }

    /**
     * 开始录制
     *
     * @param sharedContext EGLContext
     */
    @Override
    public void startRecording(EGLContext sharedContext, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{sharedContext, width, height}, this, changeQuickRedirect, false, 2394, new Class[]{EGLContext.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedContext, width, height}, this, changeQuickRedirect, false, 2394, new Class[]{EGLContext.class, int.class, int.class}, Void.TYPE);
            return;
        }

        Logger2.d(TAG, "Encoder: startRecording() context: " + sharedContext);

        // The running check and the post happen together under lock, so two concurrent starts
        // cannot both post the task.
        synchronized (lock) {
            if (running) {
                Logger2.w(TAG, "Encoder thread already running");
                return;
            }
            running = true;
            // Posts this object as a high-priority task; its run() publishes the handler this
            // method then waits for.
            ThreadCenter.postTaskWithPriority(this, TAG, TaskType.HIGH);

            // Waits for run() to set ready. An interrupt is swallowed and the wait repeats, so
            // this method never reaches the send below without a handler.
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }
        }

        // Width and height travel in arg1 and arg2, and the context in obj.
        handler.sendMessage(handler.obtainMessage(MSG_START_RECORDING, width, height, sharedContext));
    }

    /**
     * 结束录制
     */
    @Override
    public void stopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2395, new Class[0], Void.TYPE);
            return;
        }

        EncoderHandler encoderHandler = handler;
        if (encoderHandler == null) {
            return;
        }

        // STOP is queued before QUIT, and the looper handles messages in order, so GL objects are
        // released before the loop exits.
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_STOP_RECORDING));
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_QUIT));

        if (running) {
            StringUtils.Stopwatch stopwatch = new StringUtils.Stopwatch();

            try {
                // Blocks until run() has left its loop, so the GL resources are gone when this
                // method returns.
                synchronized (lock) {
                    while (running) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, so in that case this method can return while
                // the thread is still shutting down.
                Logger2.e(TAG, "thread interrupt failed");
            }
            Logger2.d(TAG, "stopRecording cost: " + stopwatch.elapsed());
        }

    }


    /**
     * 设置屏幕数据读取回调
     *
     * @param callback 回调
     */
    @Override
    public void setImageReaderCallback(ImageReaderCallback callback) {
        readCallback = callback;
    }


    /**
     * 编码器是否正在录制
     *
     * @return 是否在录制数据（编码线程退出后，该值为false）
     */
    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    /**
     * 更新共享的GL上下文
     *
     * @param sharedContext the new context.
     */
    public void sendSharedContextUpdate(EGLContext sharedContext) {
        if (PatchProxy.isSupport(new Object[]{sharedContext}, this, changeQuickRedirect, false, 2396, new Class[]{EGLContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedContext}, this, changeQuickRedirect, false, 2396, new Class[]{EGLContext.class}, Void.TYPE);
            return;
        }
        // The new context is applied on the GL thread in handleSharedContextUpdate, after any
        // messages already queued.
        handler.sendMessage(handler.obtainMessage(MSG_UPDATE_SHARED_CONTEXT,
                sharedContext));
    }

    /**
     * 通知编码线程有新帧
     *
     * @param textureId surface 的纹理ID
     * @param timestamp surface 的时间戳
     * @return 返回semaphore用于阻塞消费者线程，直到新帧被处理，之后外部可以释放纹理ID
     */
    @Override
    public Semaphore frameAvailable(int textureId, long timestamp, boolean flipped) {
        if (PatchProxy.isSupport(new Object[]{textureId, timestamp, new Byte(flipped ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2397, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Semaphore.class)) {
            return (Semaphore) PatchProxy.accessDispatch(new Object[]{textureId, timestamp, new Byte(flipped ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2397, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Semaphore.class);
        }

        EncoderHandler encoderHandler;
        synchronized (lock) {
            // A frame is refused with null before run() has published the handler, or after the
            // looper has exited.
            if (!ready) {
                return null;
            }
            encoderHandler = handler;
        }

        // A zero timestamp is rejected with null, so the caller gets no semaphore to wait on.
        if (timestamp == 0) {
            Logger2.w(TAG, "got SurfaceTexture with timestamp of zero");
            return null;
        }

        // Every frame with the same texture id gets the same semaphore object back.
        Semaphore semaphore = frameSemaphores.get(textureId);
        if (semaphore == null) {
            semaphore = new Semaphore(0);
            frameSemaphores.put(textureId, semaphore);
        }

        FrameInfo2 frameInfo = new FrameInfo2();
        frameInfo.textureId = textureId;
        frameInfo.timestamp = timestamp;
        frameInfo.flipped = flipped;
        // sendMessage returns false once the looper is quitting; no semaphore is returned then,
        // because nothing would release it.
        if (!encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_FRAME_AVAILABLE, frameInfo))) {
            return null;
        }

        return semaphore;
    }

    /**
     * 使所有当前帧无效
     */
    @Override
    public void invalidAllFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2398, new Class[0], Void.TYPE);
            return;
        }
        EncoderHandler encoderHandler = handler;
        if (encoderHandler != null) {
            // Runs on the GL thread in order with frame messages, so frames queued before it are
            // discarded rather than drawn.
            encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_INVALIDATE_FRAMES));
        }
    }


    /**
     * 编码线程
     * - 根据当前Thread创建一个Handler，用于处理Handler的消息队列
     */
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2399, new Class[0], Void.TYPE);
            return;
        }
        // Looper.prepare must run before the Handler is constructed, because a Handler binds to
        // the current thread's looper.
        Looper.prepare();

        // 创建一个与当前线程相关的Handler
        synchronized (lock) {
            // Published under lock, then notify wakes the startRecording caller that is waiting
            // for ready.
            handler = new EncoderHandler(this);
            ready = true;
            lock.notify();
        }

        // 进入消息循环，直到looper退出
        Looper.loop();

        // Reached after MSG_QUIT. The state is reset so isRunning reports false, and notifyAll
        // wakes stopRecording.
        Logger2.d(TAG, "Encoder thread exiting");
        synchronized (lock) {
            running = false;
            ready = false;
            handler = null;
            lock.notifyAll();
        }
    }

    /**
     * 使所有帧失效
     */
    private void handleInvalidateFrames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2400, new Class[0], Void.TYPE);
            return;
        }
        // 丢弃所有已入队的帧
        pendingFrames.clear();
        // Every semaphore ever created gets one permit, including ids with no queued frame, so a
        // waiting producer wakes even though its frame was never drawn.
        for (Semaphore semaphore : frameSemaphores.values()) {
            if (semaphore != null) {
                // 解开阻塞
                semaphore.release();
            }
        }
    }

    /**
     * 处理开始录制的消息
     * - 创建一个带指定共享上下文的EGLContext
     * - 初始化Pixelbuffer对象
     * - 初始化filter，onOutputSizeChanged
     *
     * @param sharedContext GL纹理的上下文
     * @param width         视频帧宽
     * @param height        视频帧高
     */
    private void handleStartRecording(EGLContext sharedContext, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{sharedContext, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2401, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedContext, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2401, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "handleStartRecording " + sharedContext + " threadId: " + Thread.currentThread().getId());
        // setupEgl must come first so a context is current on this thread for the PBO setup and
        // filter.init calls that follow.
        setupEgl(sharedContext, width, height);
        mWidth = width;
        mHeight = height;

        // 根据帧宽、帧高，初始化PixelBuffer
        MediaGL3.initPixelBuffers(pixelBufferHandles, mWidth, mHeight);

        if (filter == null) {
            filter = new GPUImageFilter();
        }
        // 初始化filter
        filter.init();
        // Gives the filter the same width and height that the EGL surface and PBOs were created
        // with.
        filter.onOutputSizeChanged(width, height);

    }

    /**
     * 处理新帧
     * - 通过GPUImageFilter来绘制
     * - 通过PBO读取像素
     *
     * @param frameInfo 输入纹理ID、时间戳、是否需要翻转
     */
    private void handleFrame(FrameInfo2 frameInfo) {
        if (PatchProxy.isSupport(new Object[]{frameInfo}, this, changeQuickRedirect, false, 2402, new Class[]{FrameInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frameInfo}, this, changeQuickRedirect, false, 2402, new Class[]{FrameInfo2.class}, Void.TYPE);
            return;
        }


        // Allocated on the first frame, and again when the size grows, at four bytes per pixel.
        // For 720x1280 that is 720*1280*4 = 3,686,400 bytes.
        if (pixelBuffer == null || pixelBuffer.capacity() < mWidth * mHeight * 4) {
            pixelBuffer = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
        }

        // 延后处理，队列中已有两帧时才处理最早的一帧
        if (pendingFrames.size() >= 2) {
            // Trace: A and B are queued; the arrival of C draws A and dispatches its readback,
            // with no callback yet. D then draws B and, after copying A's pixels out of the PBO,
            // delivers them with A's timestamp.
            FrameInfo2 pendingFrame = pendingFrames.poll();

            // 从PBO Handle拷贝上一次读取的数据到pixelBuffer
            MediaGL3.copyPixels(pixelBufferHandles[pboIndex], mWidth, mHeight, pixelBuffer);

            // 通过GPUImageFilter画出纹理
            if (pendingFrame.flipped == false) {
                // A frame not marked flipped is drawn with the 180-degree coordinates, and a
                // flipped one with the unrotated set.
                filter.onDraw(pendingFrame.textureId, cubeBuffer, flippedTexBuffer);
            } else {
                filter.onDraw(pendingFrame.textureId, cubeBuffer, normalTexBuffer);
            }


            // 交换前后缓冲
            eglSurface.swapBuffers();


            // 发起读取像素到PBO
            MediaGL3.dispatchReadPixelCmd(pixelBufferHandles[pboIndex], mWidth, mHeight);

            // 第一次读取前PBO中还没有数据，不回调
            if (readCallback != null && readbackPrimed) {
                // The pixels were copied before this frame's readback was dispatched, so they
                // belong to the earlier frame whose timestamp is still in readbackTimestamp; that
                // field is updated only after this call. mWidth is passed as both stride and
                // width.
                readCallback.onReadData(readbackTimestamp, pixelBuffer, mWidth,
                        mWidth, mHeight, Rotation.NORMAL);
            }
            readbackPrimed = true;
            readbackTimestamp = pendingFrame.timestamp;

            // Releases the drawn texture's semaphore so a producer waiting on it can reuse that
            // texture.
            frameSemaphores.get(pendingFrame.textureId).release();
        }

        // 提交pendingFrames 延后绘制
        pendingFrames.add(frameInfo);

    }


    /**
     * 处理停止录制的消息
     */
    private void handleStopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2403, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2403, new Class[0], Void.TYPE);
            return;
        }
        Logger2.d(TAG, "handleStopRecording");
        // Wakes every waiting producer, since no pending frame is drawn after stop.
        for (Semaphore semaphore : frameSemaphores.values()) {
            if (semaphore != null) {
                // 解放所有的线程阻塞
                semaphore.release();
            }
        }

        // PBOs are freed while the context is still current, before releaseEgl tears it down.
        MediaGL3.releasePixelBuffers(pixelBufferHandles);

        releaseEgl();
    }

    /**
     * 处理设置共享的EGL Context
     *
     * @param sharedContext 新的共享上下文
     */
    private void handleSharedContextUpdate(EGLContext sharedContext) {
        if (PatchProxy.isSupport(new Object[]{sharedContext}, this, changeQuickRedirect, false, 2404, new Class[]{EGLContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedContext}, this, changeQuickRedirect, false, 2404, new Class[]{EGLContext.class}, Void.TYPE);
            return;
        }

        Logger2.d(TAG, "handleUpdatedSharedContext " + sharedContext);

        // 释放上面所有的EGL 对象
        eglSurface.releaseEglSurface();
        // The surface is released first, then the core it came from. The same surface object is
        // then recreated against the new core rather than replaced.
        eglCore.release();

        // 创建新的EGL context、surface，并使新的上下文有效
        eglCore = new EglCore2(sharedContext, 2);
        eglSurface.recreate(eglCore);
        // Rebinds this thread so later draws and readbacks use the new context.
        eglSurface.makeCurrent();
    }

    /**
     * 初始化EGLCore
     * 创建新的EGL上下文、Surface，并绑定到当前线程
     */
    private void setupEgl(EGLContext sharedContext, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{sharedContext, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2405, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedContext, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2405, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        eglCore = new EglCore2(sharedContext, 2);
        eglSurface = new EglSurface(eglCore, width, height);
        // Binds the new context and surface to this thread; every later GL call in this class
        // relies on it being current.
        eglSurface.makeCurrent();
    }

    /**
     * Tears down the EGL surface and context.
     */
    private void releaseEgl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2406, new Class[0], Void.TYPE);
            return;
        }
        // The null checks and nulling make a repeated release a no-op.
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }


    //--------------- Class --------------


    /**
     * Handler used to communicate with the GL thread.
     * 用来和GL线程通信
     * - 用WeakReference引用编码器
     */
    private static class EncoderHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak, so a queued message does not keep the reader reachable; once it is collected,
         * messages are logged and dropped.
         */
        private WeakReference<PboImageReader> encoderRef;

        public EncoderHandler(PboImageReader encoder) {
            encoderRef = new WeakReference<PboImageReader>(encoder);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            // 处理不同的消息类型
            if (PatchProxy.isSupport(new Object[]{inputMessage}, this, changeQuickRedirect, false, 2407, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{inputMessage}, this, changeQuickRedirect, false, 2407, new Class[]{Message.class}, Void.TYPE);
                return;
            }

            int what = inputMessage.what;
            Object obj = inputMessage.obj;

            PboImageReader encoder = encoderRef.get();
            if (encoder == null) {
                Logger2.w(TAG, "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            // Runs on the reader's looper thread, so every handle method and the GL state it
            // touches stay on one thread.
            switch (what) {
                case MSG_START_RECORDING:
                    encoder.handleStartRecording((EGLContext) obj, inputMessage.arg1, inputMessage.arg2);
                    break;
                case MSG_STOP_RECORDING:
                    encoder.handleStopRecording();
                    break;
                case MSG_FRAME_AVAILABLE:
                    encoder.handleFrame((FrameInfo2) obj);
                    break;
                case MSG_INVALIDATE_FRAMES:
                    encoder.handleInvalidateFrames();
                    break;
                case MSG_UPDATE_SHARED_CONTEXT:
                    encoder.handleSharedContextUpdate((EGLContext) inputMessage.obj);
                    break;
                case MSG_QUIT:
                    // Looper.quit drops messages still queued after this one, so frames posted
                    // after stop are never handled.
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                    break;
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    /**
     * One queued frame: the texture to draw, the timestamp reported when its pixels are delivered,
     * and the orientation flag read in handleFrame.
     */
    static class FrameInfo2 {
        int textureId;//纹理ID
        long timestamp;
        boolean flipped;
    }
}
