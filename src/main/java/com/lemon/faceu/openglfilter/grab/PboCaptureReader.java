/*
 * Reads a texture back to CPU memory through a pair of OpenGL ES 3 pixel-pack buffers, with all GL
 * work done on a worker thread that runs its own Looper. init hands the object to ThreadCenter and
 * waits until run() has created the handler, then queues MSG_INIT, which builds an EGL surface
 * from the caller's context, allocates two PBOs and sets up a GPUImageFilter. readPixels queues
 * MSG_CAPTURE and blocks on a semaphore until the worker has drawn the texture and copied one PBO
 * into pixelBuffer. release queues MSG_RELEASE and MSG_QUIT and waits for the loop to end; because
 * one Looper handles these messages in order, each step follows the previous one.
 */
package com.lemon.faceu.openglfilter.grab;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.opengl.GLES30;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.openglfilter.egl.EglCore2;
import com.lemon.faceu.openglfilter.egl.EglSurface;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.util.TextureRotationUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.PboUtils;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.utils.JniEntryV2;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.Semaphore;

/**
 * This file never calls start() on the object itself; init passes it to ThreadCenter, which runs
 * run() as a task.
 */
@TargetApi(18)
public class PboCaptureReader extends Thread implements PixelReader {
    private static final String TAG = "PBOCaptureReaderV2";
    public static ChangeQuickRedirect changeQuickRedirect;

    private int mWidth;
    private int mHeight;
    private GPUImageFilter filter;

    private EglCore2 eglCore;
    private EglSurface eglSurface;

    /**
     * Created on the worker thread and published under lock; volatile lets callers read it outside
     * the lock. It is null before the worker starts and again after its loop ends.
     */
    private volatile ReaderHandler handler;
    private final Object lock = new Object(); // guards ready/running
    private boolean ready; // guarded by lock
    private boolean running; // guarded by lock

    /**
     * Message codes dispatched by ReaderHandler; MSG_INIT carries width and height in arg1 and
     * arg2.
     */
    private static final  int MSG_INIT = 0;
    private static final  int MSG_RELEASE = 1;
    private static final  int MSG_CAPTURE = 2;
    private static final  int MSG_QUIT = 3;

    /**
     * Direct, native-order float buffers filled once in the constructor, because GL reads vertex
     * data from native memory.
     */
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer normalTexCoords;
    private final FloatBuffer rotatedTexCoords;

    /**
     * RGBA with one byte per channel, matching the GL_RGBA and GL_UNSIGNED_BYTE reads.
     */
    private final int bytesPerPixel = 4;
    private int pboSize;
    private int pboStride;
    /**
     * Two buffer names; null until allocatePbos runs and again after releaseGlResources.
     */
    private IntBuffer pboIds;
    /**
     * currentPbo receives the next read and nextPbo is the one copied out; they start at 0 and 1
     * and are always flipped together, so they never point at the same buffer.
     */
    private int currentPbo = 0;
    private int nextPbo = 1;
    /**
     * Replaced with a new array on the worker thread for each capture and read by readPixels once
     * the semaphore hands control back.
     */
    private ByteBuffer pixelBuffer;

    public PboCaptureReader() {
        this.running = false;

        // CUBE.length*4 bytes because each float takes four; position(0) rewinds after put so
        // draws read from the start.
        this.cubeBuffer = ByteBuffer.allocateDirect(FilterConstants.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.cubeBuffer.put(FilterConstants.CUBE).position(0);

        float[] textureCords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        this.normalTexCoords = ByteBuffer.allocateDirect(textureCords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.normalTexCoords.put(textureCords).position(0);

        // These 180-degree coordinates are used when readPixels gets useNormalCoords false.
        textureCords = TextureRotationUtil.getRotation(Rotation.ROTATION_180, false, false);
        this.rotatedTexCoords = ByteBuffer.allocateDirect(textureCords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.rotatedTexCoords.put(textureCords).position(0);
    }

    @Override
    public void init(EGLContext context, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2381, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2381, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "init context: " + context + ", width: " + width + ", height: " + height);
        // Only the first init starts the worker; a second call while running returns without
        // posting MSG_INIT. Interrupts during the wait are ignored and ready is checked again, so
        // init returns only after run() has assigned handler.
        synchronized (lock) {
            if (this.running) {
                Logger2.w(TAG, "init thread already running");
                return;
            }
            this.running = true;
            ThreadCenter.postTaskWithPriority(this, "PBOCaptureReader", TaskType.HIGH);

            // 等待线程启动完成
            while (!this.ready) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }

        // handler is non-null here because ready became true only after it was assigned; the
        // context travels in obj.
        handler.sendMessage(
                handler.obtainMessage(MSG_INIT, width, height, context));
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2382, new Class[0], Void.TYPE);
            return;
        }

        // Read once into a local because run() clears handler when its loop ends, which could
        // happen between the check and the sends.
        ReaderHandler readerHandler = handler;
        if (readerHandler == null) {
            // not started or already released
            return;
        }

        // MSG_RELEASE is queued ahead of MSG_QUIT so the worker frees the filter, PBOs and EGL
        // objects before its loop stops.
        readerHandler.sendMessage(readerHandler.obtainMessage(MSG_RELEASE));
        readerHandler.sendMessage(readerHandler.obtainMessage(MSG_QUIT));

        // Blocks until run() clears running and calls notifyAll; an interrupt or other exception
        // ends the wait early and is only logged.
        if (running) {
            StringUtils.Stopwatch sw = new StringUtils.Stopwatch();
            try {
                // Waits until run() has left its loop so GL resources are freed before release
                // returns. run() is a pooled task, so its thread does not end and is not joined.
                synchronized (lock) {
                    while (running) {
                        lock.wait();
                    }
                }
            } catch (Exception ie) {
                Logger2.e(TAG, "thread interrupt failed");
            }
            Logger2.d(TAG, "stopRecording cost: " + sw.elapsed());
        }
    }

    @Override
    public byte[] readPixels(int textureIndex, boolean useNormalCoords) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureIndex), new Byte(useNormalCoords ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2383, new Class[]{Integer.TYPE, Boolean.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(textureIndex), new Byte(useNormalCoords ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2383, new Class[]{Integer.TYPE, Boolean.TYPE}, byte[].class);
        }
        synchronized (lock) {
            // Returns null when no worker is running, which CaptureReader answers with the
            // framebuffer read.
            if (!ready) {
                return null;
            }
        }
        // Each call gets its own request; the semaphore starts with zero permits, so acquire
        // blocks until handleCapture releases one.
        CaptureRequest2 request = new CaptureRequest2();
        request.textureIndex = textureIndex;
        request.doneSemaphore = new Semaphore(0);
        request.useNormalCoords = useNormalCoords;
        // Handler.sendMessage returns false when the looper is exiting; then no wait happens and
        // null is returned.
        boolean success = handler.sendMessage(handler.obtainMessage(MSG_CAPTURE, request));

        if (success) {
            try {
                request.doneSemaphore.acquire();
            } catch (InterruptedException exp) {
                exp.printStackTrace();
            }
        }

        // pixelBuffer is written on the worker before the semaphore release, and the acquire makes
        // that write visible here.
        return success && pixelBuffer != null ? pixelBuffer.array() : null;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2384, new Class[0], Void.TYPE);
            return;
        }

        // Looper.prepare must come first so the new handler binds to this thread's queue; ready is
        // set and notify is called under the same lock that init waits on.
        Looper.prepare();
        synchronized (lock) {
            handler = new ReaderHandler(this);
            ready = true;
            lock.notify();
        }
        // Blocks here, dispatching messages to ReaderHandler, until MSG_QUIT calls quit().
        Looper.loop();

        Logger2.d(TAG, "Encoder thread exiting");
        // Resetting all three under the lock lets a later init start a fresh worker and wakes
        // release, which waits for running to become false.
        synchronized (lock) {
            running = false;
            ready = false;
            handler = null;
            lock.notifyAll();
        }
    }

    /**
     * Runs on the worker. setupEgl goes first because every later GL call needs the surface
     * current; the PBOs and the filter then use the same width and height.
     */
    private void handleInit(EGLContext context, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2385, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2385, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "handleInit " + context + " threadId: " + Thread.currentThread().getId());

        setupEgl(context, width, height);
        mWidth = width;
        mHeight = height;

        allocatePbos(mWidth, mHeight);

        filter = new GPUImageFilter();
        filter.init();
        filter.onOutputSizeChanged(mWidth, mHeight);
    }

    /**
     * It makes GL calls, so it needs the worker's EGL surface current. It returns at once when the
     * PBOs already exist, so their size is fixed by the first call.
     */
    public void allocatePbos(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2386, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2386, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (pboIds != null) {
            return;
        }

        // Rounds each row up to a multiple of 4 bytes, which 4 bytes per pixel already gives:
        // width 720 yields stride 2880, and height 1280 then gives pboSize 3,686,400.
        pboStride = ((bytesPerPixel * width) + 3) & ~3;
        pboSize = pboStride * height;

        pboIds = IntBuffer.allocate(2);
        // Both PBOs get pboSize bytes of storage and no initial data; GL_STATIC_READ marks them as
        // read back by the application.
        GLES30.glGenBuffers(2, pboIds);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds.get(0));
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, pboSize, null, GLES30.GL_STATIC_READ);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds.get(1));
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, pboSize, null, GLES30.GL_STATIC_READ);

        // A pack alignment of 4 matches the row rounding above, so GL lays out rows the way the
        // size was computed.
        GLES30.glPixelStorei(GLES30.GL_PACK_ALIGNMENT, bytesPerPixel);

        // Unbinding leaves later reads on this context writing to client memory instead of a PBO.
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    /**
     * Two passes. The first draws the texture and reads it into one PBO; the second reads again
     * into the other PBO and copies out the first. Trace from currentPbo 0 and nextPbo 1: pass 0
     * reads into 0 and flips to 1/0; pass 1 reads into 1, copies from 0 and flips back to 0/1.
     * Each capture therefore ends with the indices where it began, and the copied data is the
     * frame drawn in pass 0.
     */
    private void handleCapture(CaptureRequest2 request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 2387, new Class[]{CaptureRequest2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 2387, new Class[]{CaptureRequest2.class}, Void.TYPE);
            return;
        }
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                if (!request.useNormalCoords) {
                    filter.onDraw(request.textureIndex, cubeBuffer, rotatedTexCoords);
                } else {
                    filter.onDraw(request.textureIndex, cubeBuffer, normalTexCoords);
                }
            }
            // Every pass swaps before reading; only the first pass draws.
            eglSurface.swapBuffers();
            readPixelsToPbo(i == 0);
        }
        Logger2.i(TAG, "handleCapture cost: " + (System.currentTimeMillis() - t0));
        // Wakes the readPixels caller, only after pixelBuffer has been filled.
        request.doneSemaphore.release();
    }

    private void readPixelsToPbo(boolean swapFirst) {
        if (PatchProxy.isSupport(new Object[]{new Byte(swapFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2388, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(swapFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2388, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The read passes no destination array; it lands in the PBO bound here.
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds.get(currentPbo));
        JniEntryV2.glReadPixels(0, 0, this.mWidth, this.mHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);
        // On the first pass only the indices flip, so the next read goes to the other buffer.
        if (swapFirst) {
            swapPboIndices();
            return;
        } else {
            // nextPbo now names the buffer filled by the previous pass. copyPixels runs with it
            // bound and fills a fresh width*height*4 array; 720×1280 gives 3,686,400 bytes, equal
            // to pboSize.
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds.get(nextPbo));
            pixelBuffer = ByteBuffer.allocate(mWidth * mHeight * bytesPerPixel);
            PboUtils.copyPixels(mWidth, mHeight, pixelBuffer.array());
        }
        swapPboIndices();
    }

    /**
     * Unbinds the pack buffer and flips both indices together, keeping them different.
     */
    private void swapPboIndices() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2389, new Class[0], Void.TYPE);
        } else {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
            currentPbo = (currentPbo + 1) % 2;
            nextPbo = (nextPbo + 1) % 2;
        }
    }

    private void handleRelease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2390, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "handleRelease");
        if (filter != null) {
            filter.destroy();
            filter = null;
        }

        // Leaves no pack buffer bound before the PBOs are deleted.
        swapPboIndices();

        releaseGlResources();
    }

    /**
     * Builds the worker's EGL core from the caller's context and a width×height surface, then
     * makes the surface current on this thread so later GL calls in the handlers target it.
     */
    private void setupEgl(EGLContext context, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2391, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2391, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        eglCore = new EglCore2(context, 2);
        eglSurface = new EglSurface(eglCore, width, height);
        eglSurface.makeCurrent();
    }

    /**
     * PBOs are deleted first, then the surface and then the core. Each field is set to null, so a
     * repeated call skips what is already gone.
     */
    private void releaseGlResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2392, new Class[0], Void.TYPE);
            return;
        }
        if (pboIds != null) {
            GLES30.glDeleteBuffers(2, pboIds);
            pboIds = null;
        }

        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }

        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * Dispatches messages on the worker thread. With the weak reference, once the reader has been
     * collected its messages are logged and dropped instead of the queue keeping it alive.
     */
    private static class ReaderHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Weak reference to the PboCaptureReader object
        private WeakReference<PboCaptureReader> encoderRef;

        public ReaderHandler(PboCaptureReader encoder) {
            encoderRef = new WeakReference<PboCaptureReader>(encoder);
        }

        @Override  // runs on encoder thread
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2393, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2393, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            int what = msg.what;
            Object inputMessageObj = msg.obj;
            Logger2.i(TAG, "ReaderHandler what: " + what + ", obj: " + inputMessageObj + ", id: " + Thread.currentThread().getId());
            PboCaptureReader encoder = encoderRef.get();

            if (encoder == null) {
                Logger2.w(TAG, "ReaderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case PboCaptureReader.MSG_INIT:
                    encoder.handleInit((EGLContext) inputMessageObj, msg.arg1, msg.arg2);
                    break;
                case PboCaptureReader.MSG_RELEASE:
                    encoder.handleRelease();
                    break;
                case PboCaptureReader.MSG_CAPTURE:
                    encoder.handleCapture((CaptureRequest2) inputMessageObj);
                    break;
                // quit() lets Looper.loop() in run() return, which leads to the state reset there.
                case PboCaptureReader.MSG_QUIT:
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                    break;
                default:
                    // Any code other than the four above throws on the worker thread.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    /**
     * One per readPixels call, passed to the worker in msg.obj.
     */
    static class CaptureRequest2 {
        int textureIndex;
        Semaphore doneSemaphore;
        boolean useNormalCoords;
    }

}
