/*
 * Reads rendered textures back into memory through native graphic buffers and hands the pixels to
 * a callback on a worker looper thread. startRecording posts run() as a pooled task and blocks
 * until run() has made the EncoderHandler. frameAvailable, on the rendering side, queues each
 * texture; once five are queued, it reads the oldest into one of three pooled direct buffers and
 * posts it to the handler. The handler delivers the buffer or just returns it to the pool.
 * stopRecording posts a quit and waits while run() releases every graphic buffer.
 */
package com.lemon.faceu.openglfilter.grab;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.sdk.utils.FuMedia;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.camerabase.common.Rotation;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SyncEGLImageReader implements IImageReader, Runnable {
    static final String TAG = "SyncEGLImageReader";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * What codes for EncoderHandler. MSG_RECYCLE only returns the buffer to the pool, MSG_FRAME
     * also delivers it, and MSG_QUIT ends the loop.
     */
    private static final int MSG_SYNC = 1;
    private static final int MSG_FRAME = 2;
    private static final int MSG_QUIT = 4;
    static final int MSG_RECYCLE = 3;
    private static final int BUFFER_COUNT = 3;

    /**
     * Guards threadReady and threadStarted, and is the monitor that startRecording, stopRecording
     * and run() wait and notify on.
     */
    private Object startLock = new Object();
    /**
     * True from the moment run() has made the handler until the loop ends. frameAvailable returns
     * null while it is false.
     */
    private boolean threadReady;
    /**
     * True from startRecording until run() has released the graphic buffers, so a second start in
     * that span only logs a warning.
     */
    private boolean threadStarted = false;

    /**
     * Written on the worker thread and read from callers without startLock, hence volatile. It is
     * null before start and after the loop ends.
     */
    private volatile EncoderHandler handler;

    ImageReaderCallback callback;

    //pending information about frames
    static class PendingFrame {
        long timestamp;
        boolean upright;
        int textureId;
        /**
         * Set only when VOIP_PROFILE is on; otherwise it stays 0 and only feeds timing logs.
         */
        long enqueueTime;
    }
    /**
     * Textures submitted but not yet read, oldest first. frameAvailable keeps it below five
     * entries and touches it under frameLock.
     */
    final Queue<PendingFrame> pendingFrames = new LinkedList<>();

    //the buffer from GraphicBuffer
    static class Frame2 {
        long timestamp;
        /**
         * One of the pooled buffers. It is away from the pool until the handler thread adds it
         * back.
         */
        ByteBuffer buffer;
        long enqueueTime;
        boolean upright;
    }

    /**
     * Set by startRecording. Every pooled buffer must hold mWidth * mHeight * 4 bytes.
     */
    int mWidth, mHeight;
    /**
     * Made on the first frame as an ArrayBlockingQueue of capacity three. add throws once it is
     * full, so each buffer may be returned only once.
     */
    Queue<ByteBuffer> bufferPool;

    //native GraphicBuffer used to read back texture pixels
    static class GraphicBufferHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 0 means no native buffer; read and release then do nothing.
         */
        long bufferId = 0;
        /**
         * Keeps the reflection-made GraphicBuffer object reachable while its native pointer is
         * wrapped in bufferId.
         */
        Object graphicBufferObj;

        /**
         * With the reflection flag, it wraps the native pointer of a reflection-made buffer.
         * Otherwise FuMedia makes the buffer itself.
         */
        public void allocate(int width, int height) {
            if (PatchProxy.isSupport(new Object[]{ new Integer(width), new Integer(height) }, this, changeQuickRedirect, false, 2417, new Class[]{ int.class, int.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ new Integer(width), new Integer(height) }, this, changeQuickRedirect, false, 2417, new Class[]{ int.class, int.class }, Void.TYPE);
                return;
            }
            if (FilterCompat.useReflectionToCreateBuffer) {
                Pair<Long, Object> p = createDirectBufferUseReflection(width, height);
                // A zero pointer means reflection failed. bufferId then stays 0, so later reads
                // skip and the target buffer keeps whatever it held.
                if (0 != p.first) {
                    bufferId = FuMedia.wrapGraphicBuffer(width, height, p.first);
                    graphicBufferObj = p.second;
                }
            } else {
                bufferId = FuMedia.initGraphicBuffer(width, height);
            }
            Logger2.info(TAG, "init GrpahicBuffer, directId: " + bufferId);
        }

        /**
         * Fills buffer from the native buffer for the texture bound by the caller.
         */
        public void read(ByteBuffer buffer, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{buffer, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2418, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{buffer, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2418, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (0 != bufferId)
                FuMedia.readGraphicBuffer(bufferId, buffer, width, height);
        }
        public void release() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2419, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2419, new Class[0], Void.TYPE);
                return;
            }
            if (0 == bufferId)
                return;

            Logger2.info(TAG, "destroy graphic bufferId: " + bufferId);
            // bufferId is cleared before the destroy call, so a repeat release returns at the
            // check above.
            long id = bufferId;
            bufferId = 0;
            if (FilterCompat.useReflectionToCreateBuffer) {
                graphicBufferObj = null;
                FuMedia.destroyGraphicBuffer(id);
            } else {
                FuMedia.destroyGraphicBuffer(id);
            }
        }
    }

    /**
     * One graphic buffer per texture id, made on that texture's first read and released in run()
     * after the loop ends.
     */
    Map<Integer, GraphicBufferHolder> bufferByTexture = new HashMap<>();

    /**
     * Held by frameAvailable across the queue, pool and read steps, and by run() while it releases
     * the holders, so no read runs on a released buffer.
     */
    private final ReentrantLock frameLock = new ReentrantLock();

    /**
     * Blocks the caller until run() is live on a pooled thread, so the handler exists once this
     * returns.
     */
    @Override
    public void startRecording(EGLContext sharedContext, int w, int h) {
        if (PatchProxy.isSupport(new Object[]{ sharedContext, new Integer(w), new Integer(h) }, this, changeQuickRedirect, false, 2408, new Class[]{ EGLContext.class, int.class, int.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ sharedContext, new Integer(w), new Integer(h) }, this, changeQuickRedirect, false, 2408, new Class[]{ EGLContext.class, int.class, int.class }, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "startRecording");
        synchronized (startLock) {
            if (threadStarted) {
                Logger2.warning(TAG, "thread already running");
                return;
            }
            this.threadStarted = true;
            ThreadCenter.postTaskWithPriority(this, TAG, TaskType.HIGH);
            // The loop ignores interrupts and only ends when run() sets threadReady and notifies.
            while (!threadReady) {
                try {
                    startLock.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }
        }
        // Set after the thread is ready. Buffers and graphic buffers made on later frames are
        // sized from these.
        mWidth = w;
        mHeight = h;
    }

    /**
     * Returns at once if no handler exists, as before start or after the loop has ended.
     */
    @Override
    public void stopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2409, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "stopRecording");
        // A local copy, since run() may null the field while this method runs.
        Handler handler = this.handler;
        if(null == handler)
            return;
        Logger2.debug(TAG, "stopRecording run");
        // The handler handles messages in order, so frames posted earlier are handled before the
        // quit. handleSync does no work.
        handler.sendMessage(handler.obtainMessage(MSG_SYNC));
        handler.sendMessage(handler.obtainMessage(MSG_QUIT));
        // Waits for run() to leave its loop and release every GraphicBuffer. run() is a pooled
        // task, so its thread does not end and is not joined.
        if (threadStarted) {
            StringUtils.Stopwatch sw = new StringUtils.Stopwatch();
            try {
                synchronized (startLock) {
                    while (threadStarted) {
                        startLock.wait();
                    }
                }
            } catch (InterruptedException e) {
                Logger2.error(TAG, "thread interrupt failed");
            }
            Logger2.debug(TAG, "stopRecording cost: " + sw.getElapsedTime());
        }
    }

    @Override
    public void setImageReaderCallback(ImageReaderCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on the rendering thread, where the texture bind and the pixel read happen. It returns
     * null when the worker is not ready, the handler is gone or the timestamp is 0. Otherwise it
     * returns a new Semaphore with one permit.
     */
    @Override
    public Semaphore frameAvailable(final int textureId, final long timestamp, final boolean upright) {
        if (PatchProxy.isSupport(new Object[]{ new Integer(textureId), new Long(timestamp), new Byte(upright ? (byte)1 : (byte)0) }, this, changeQuickRedirect, false, 2410, new Class[]{ Integer.TYPE, Long.TYPE, Boolean.TYPE }, Semaphore.class)) {
            return (Semaphore)PatchProxy.accessDispatch(new Object[]{ new Integer(textureId), new Long(timestamp), new Byte(upright ? (byte)1 : (byte)0) }, this, changeQuickRedirect, false, 2410, new Class[]{ Integer.TYPE, Long.TYPE, Boolean.TYPE }, Semaphore.class);
        }
        synchronized (startLock) {
            if (!threadReady) {
                return null;
            }
        }
        Handler handler = this.handler;
        if (null == handler) {
            return null;
        }

        if (0 == timestamp) {
            Logger2.warning(TAG, "got SurfaceTexture with timestamp of zero");
            return null;
        }

        frameLock.lock();
        // Checked again under the lock, because run() may have cleared the handler after the check
        // above.
        if (this.handler == null) {
            frameLock.unlock();
            return null;
        }
        long frameStartTime = System.currentTimeMillis();
        PendingFrame pendingFrame = new PendingFrame();
        pendingFrame.textureId = textureId;
        pendingFrame.timestamp = timestamp;
        pendingFrame.upright = upright;
        if (FilterConstants.VOIP_PROFILE) {
            pendingFrame.enqueueTime = System.currentTimeMillis();
        }
        pendingFrames.add(pendingFrame);

        // Three buffers of width × height × 4 bytes. At 1280 × 720 each one is 3,686,400 bytes.
        if (null == bufferPool) {
            bufferPool = new ArrayBlockingQueue<>(3);
            for (int i = 0; i < 3; ++i) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
                bufferPool.add(buffer);
            }
        }

        // Calls one to four only enqueue. Call five reads call one's texture and leaves four, and
        // from then on each call reads the texture queued four calls earlier.
        if (pendingFrames.size() == 5) {
            PendingFrame pframe = pendingFrames.poll();
            if (null != pframe) {
                // Buffers come back only when the handler has handled them. If all three are out,
                // the oldest frame is dropped, since it was already polled.
                ByteBuffer buffer = bufferPool.poll();
                if (null != buffer) {
                    GraphicBufferHolder holder = bufferByTexture.get(pframe.textureId);
                    boolean setup = false;
                    // The first read of a texture makes its graphic buffer and posts MSG_RECYCLE,
                    // so that read is not delivered and its buffer only goes back to the pool.
                    if (null == holder) {
                        holder = new GraphicBufferHolder();
                        holder.allocate(mWidth, mHeight);
                        bufferByTexture.put(pframe.textureId, holder);
                        setup = true;
                        Logger2.debug(TAG, "init GraphicBuffer, width: %d, height: %d", mWidth, mHeight);
                    }
                    // A buffer of the wrong size, after a size change, is swapped for a new one.
                    // The pool still holds three buffers in all.
                    if (buffer.capacity() != mWidth * mHeight * 4) {
                        buffer = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
                        Logger2.debug(TAG, "alloc buffer");
                    }
                    long readStartTime = System.currentTimeMillis();

                    OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, pframe.textureId);
                    holder.read(buffer, mWidth, mHeight);
                    OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, 0);

                    if (FilterConstants.VOIP_PROFILE) {
                        Logger2.debug(TAG, "read cost: " + (System.currentTimeMillis() - readStartTime));
                    }
                    Frame2 frame = new Frame2();
                    frame.buffer = buffer;
                    frame.timestamp = pframe.timestamp;
                    frame.upright = pframe.upright;
                    frame.enqueueTime = pframe.enqueueTime;
                    if (setup)
                        handler.sendMessage(handler.obtainMessage(MSG_RECYCLE, frame));
                    else
                        handler.sendMessage(handler.obtainMessage(MSG_FRAME, frame));
                }
            }
        }
        frameLock.unlock();
        if (FilterConstants.VOIP_PROFILE) {
            Logger2.debug(TAG,"total read cost: " + (System.currentTimeMillis() - frameStartTime));
        }
        return new Semaphore(1);
    }

    /**
     * Drops frames queued but not yet read. Their textures are never read back, and the next read
     * waits until five are queued again.
     */
    @Override
    public void invalidAllFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2411, new Class[0], Void.TYPE);
            return;
        }
        pendingFrames.clear();
    }

    /**
     * The worker body. Looper.prepare must come before the Handler is made, since a Handler binds
     * to the looper of the thread that makes it. loop() blocks here until MSG_QUIT.
     */
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2412, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "Encoder thread enter");
        Looper.prepare();
        synchronized (startLock) {
            handler = new EncoderHandler(this);
            threadReady = true;
            startLock.notify();
        }
        Looper.loop();
        // Runs after MSG_QUIT ends loop(). Resetting these makes frameAvailable return null;
        // threadStarted is cleared once the holders are released, which lets startRecording
        // start again and wakes stopRecording.
        synchronized (startLock) {
            threadReady = false;
            handler = null;
        }
        frameLock.lock();
        for (GraphicBufferHolder holder : bufferByTexture.values()) {
            holder.release();
        }
        bufferByTexture.clear();
        frameLock.unlock();
        synchronized (startLock) {
            threadStarted = false;
            startLock.notifyAll();
        }
        Logger2.info(TAG, "Encoder thread exiting");
    }

    /**
     * Puts the buffer back in the pool without calling the callback.
     */
    void recycleFrame(Frame2 frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, 2413, new Class[]{Frame2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, 2413, new Class[]{Frame2.class}, Void.TYPE);
            return;
        }
        bufferPool.add(frame.buffer);
    }

    /**
     * Runs on the handler thread. The buffer goes back to the pool right after the callback
     * returns, so the callback must copy any data it keeps. Upright frames are reported as NORMAL,
     * others as ROTATION_180.
     */
    void deliverFrame(Frame2 frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, 2414, new Class[]{Frame2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, 2414, new Class[]{Frame2.class}, Void.TYPE);
            return;
        }
        if (callback != null) {
            callback.onReadData(frame.timestamp, frame.buffer, mWidth, mWidth, mHeight, frame.upright ? Rotation.NORMAL : Rotation.ROTATION_180);
        }
        if (FilterConstants.VOIP_PROFILE) {
            Logger2.debug(TAG, "frame entire cost: " + (System.currentTimeMillis() - frame.enqueueTime));
        }
        bufferPool.add(frame.buffer);
    }

    /**
     * Holds the reader weakly. Once the reader is collected, messages are logged and dropped.
     */
    private static class EncoderHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private WeakReference<SyncEGLImageReader> readerRef;

        public EncoderHandler(SyncEGLImageReader reader) {
            this.readerRef = new WeakReference<>(reader);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2416, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2416, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            int what = msg.what;
            Object obj = msg.obj;

            SyncEGLImageReader reader = readerRef.get();
            if (reader == null) {
                Logger2.warning(TAG, "reader is null");
                return;
            }

            switch (what) {
                case MSG_SYNC:
                    reader.handleSync();
                    break;
                case MSG_RECYCLE:
                    reader.recycleFrame((Frame2)obj);
                    break;
                case MSG_FRAME:
                    reader.deliverFrame((Frame2)obj);
                    break;
                // Ends Looper.loop() in run(), which then clears its state and releases the
                // graphic buffers.
                case MSG_QUIT:
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                    break;
                // Only the four codes above are posted; any other code throws on the worker
                // thread.
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    /**
     * Does nothing. A MSG_SYNC only passes through the queue ahead of MSG_QUIT.
     */
    void handleSync() {
    }

    /**
     * Creates an android.view.GraphicBuffer through reflection.
     *
     * @return the buffer's native pointer (0 on failure) and the buffer object
     */
    public static Pair<Long, Object> createDirectBufferUseReflection(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{ new Integer(width), new Integer(height) }, null, changeQuickRedirect, true, 2415, new Class[]{ int.class, int.class }, Pair.class)) {
            return (Pair)PatchProxy.accessDispatch(new Object[]{ new Integer(width), new Integer(height) }, null, changeQuickRedirect, true, 2415, new Class[]{ int.class, int.class }, Pair.class);
        }
        // Calls the static GraphicBuffer.create with the given size and fixed format and usage
        // values, then reads its mNativeObject field as the native pointer.
        long pointer = 0;
        Object graphicBuffer = null;
        try {
            Class<?> clazzGraphicBuffer = Class.forName("android.view.GraphicBuffer");
            Method createMethod = clazzGraphicBuffer.getMethod("create", int.class, int.class, int.class, int.class);
            int format = 2;
            int usage = 3;
            graphicBuffer = createMethod.invoke(null, width, height, format, usage);
            // Scans every declared field for mNativeObject. If none is found, the pointer stays 0
            // while the object is still returned.
            Field[] fields = clazzGraphicBuffer.getDeclaredFields();
            for(int k = 0; k < fields.length; k++) {
                Field field = fields[k];
                field.setAccessible(true);
                if ("mNativeObject".equals(field.getName())) {
                    pointer = (Long)field.get(graphicBuffer);
                }
            }
            Logger2.debug(TAG, "graphicBuffer : " + graphicBuffer);
        } catch (Throwable e) {
            Logger2.error(TAG, "can't create GraphicBuffer using Reflection", e);
        }
        return new Pair<>(pointer, graphicBuffer);
    }

}
