/*
 * Records filtered GL frames into a video file at a reduced frame rate, dropping incoming frames
 * that arrive too close together and setting up the encoder on a background handler thread. The
 * constructor sizes the output by cropping the source to the target aspect ratio, then posts START
 * so the encoder is built off the caller's thread. That thread then blocks in onEncoderReady until
 * startRecord or stopRecord signals startLock. Once recording starts, the encoder's input surface
 * goes to the renderer and the muxer begins writing. stopRecord disables rendering and queues STOP
 * then MSG_QUIT, so teardown runs on the handler thread before its looper quits.
 */
package com.lemon.faceu.openglfilter.movie;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.openglfilter.encoder.VideoRenderInput;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.util.TextureRotationUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.camerabase.common.Rotation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.Semaphore;

public class GifRecorder implements IVideoRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static final String TAG = "GifRecoder";
    static final long NANOS_PER_MILLI = 1000000L;
    /**
     * Number of leading frames that onFrameAvailable accepts unconditionally before interval
     * throttling applies.
     */
    static final int MIN_FRAMES_FOR_SKIP = 2;

    /**
     * Corners of a full-viewport quad in clip space, ordered bottom-left, bottom-right, top-left,
     * top-right.
     */
    static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * mStarted and mStopRequested are written under startLock, so the handler thread waiting in
     * onEncoderReady sees them once notified.
     */
    boolean mStarted = false;
    private final Object startLock = new Object();
    private boolean mStopRequested = false;
    VideoRenderInput renderer;
    VideoWriter encoder;
    MovieWriter muxer;
    File outputFile;
    int frameCount;

    final FloatBuffer cubeBuffer;
    final FloatBuffer textureBuffer;
    final FloatBuffer flipTextureBuffer;

    long lastTimestamp;
    private int mWidth;
    private int mHeight;
    /**
     * Running presentation time passed to the renderer; it advances by frameDurationNs for each
     * accepted frame, independent of the source timestamps.
     */
    long frameTimeUs;
    /**
     * Minimum spacing between accepted source frames, compared directly against differences of
     * onFrameAvailable's timestamp argument.
     */
    long frameIntervalNs;
    long frameDurationNs;
    int frameRate;

    private HandlerThread mHandlerThread;
    private RecordHandler handler;

    public GifRecorder(File outputFile, int srcWidth, int srcHeight, Rotation rotation) throws IOException {
        this(outputFile, srcWidth, srcHeight, 480, 480, rotation, 100, 5);
    }

    public GifRecorder(File outputFile, int srcWidth, int srcHeight, int targetWidth, int targetHeight, Rotation rotation, int frameDurationMs, int frameRate) throws IOException {
        this.outputFile = outputFile;
        Logger2.debug(TAG, "outputFile: " + outputFile.getAbsolutePath());
        this.muxer = new MovieWriter(outputFile);

        this.frameRate = frameRate;
        // Integer division happens first: frameRate 5 gives 1000/5 = 200, i.e. 200,000,000. A
        // frameRate of 0 throws ArithmeticException, and rates above 1000 give 0, which accepts
        // every frame.
        this.frameIntervalNs = 1000 / frameRate * NANOS_PER_MILLI;
        // A non-positive duration falls back to the throttle interval; 100 ms gives 100 * 1000000
        // = 100,000,000.
        this.frameDurationNs = frameDurationMs > 0 ? frameDurationMs * 1000000L : this.frameIntervalNs;

        int width;
        int height;
        // A 90 or 270 degree rotation swaps the axes, so the crop is computed on the upright
        // frame.
        if (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270) {
            width = srcHeight;
            height = srcWidth;
        } else {
            width = srcWidth;
            height = srcHeight;
        }
        // 按目标宽高比裁剪
        if (targetHeight * 1.0f / targetWidth > height * 1.0f / width) {
            width = (int) (targetWidth * height * 1.0f / targetHeight);
        } else {
            height = (int) (targetHeight * width * 1.0f / targetWidth);
        }
        // Clearing the low bit rounds each side down to an even number, so 721 becomes 720.
        width = width & ~1;
        height = height & ~1;

        if (FilterCompat.useMultipleOf16) {
            // 宽高对齐到16的倍数
            width = width & ~0xF;
            height = height & ~0xF;
        }

        mWidth = width;
        mHeight = height;

        // startEncoder reads renderer only after onEncoderReady's wait, which needs startRecord or
        // stopRecord, and both can only be called once the constructor has returned.
        mHandlerThread = new HandlerThread("async_gif_recorder_init");
        mHandlerThread.start();
        handler = new RecordHandler(mHandlerThread.getLooper());
        handler.start();

        this.renderer = new VideoRenderInput();
        this.renderer.setOutputSize(mWidth, mHeight);

        float[] cube = CUBE;
        // GL reads vertex data from native memory, so the buffers are direct and in native byte
        // order; position(0) rewinds after put so reads begin at the first element.
        cubeBuffer = ByteBuffer.allocateDirect(cube.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cubeBuffer.put(cube).position(0);

        float[] textureCords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        textureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(textureCords).position(0);

        // Texture coordinates with one axis flipped, which onFrameAvailable picks when the
        // incoming frame is marked rotated.
        float[] flipTexture = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        flipTextureBuffer = ByteBuffer.allocateDirect(flipTexture.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flipTextureBuffer.put(flipTexture).position(0);
    }

    @Override
    public File getOutputFile() {
        return outputFile;
    }

    @Override
    public void setFilter(GPUImageFilter ins) {
        // When PatchProxy reports support, the call is dispatched there and the normal body is
        // skipped; the same guard opens the other non-trivial methods here.
        if (PatchProxy.isSupport(new Object[]{ins}, this, changeQuickRedirect, false, 2496, new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ins}, this, changeQuickRedirect, false, 2496, new Class[]{GPUImageFilter.class}, Void.TYPE);
            return;
        }
        renderer.setFilter(ins);
    }

    @Override
    public void startRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2497, new Class[0], Void.TYPE);
            return;
        }
        // Notifying startLock releases the handler thread if it is parked in onEncoderReady
        // waiting for recording to begin.
        synchronized (startLock) {
            mStarted = true;
            startLock.notifyAll();
        }
        this.renderer.setRecordingEnabled(true);
        // With lastTimestamp reset to -1 and frameCount reset to 0, the next frames bypass
        // throttling, and frameTimeUs restarts the output timeline at zero.
        lastTimestamp = -1;
        frameTimeUs = 0;
        frameCount = 0;
    }

    @Override
    public synchronized void stopRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2498, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2498, new Class[0], Void.TYPE);
            return;
        }
        this.renderer.setRecordingEnabled(false);
        synchronized (startLock) {
            // mStopRequested lets onEncoderReady return without starting the muxer when stop
            // arrives before startRecord.
            mStopRequested = true;
            startLock.notifyAll();
        }
        // Dropping a still-queued START avoids building an encoder only to release it. STOP and
        // MSG_QUIT run in that order on the handler thread, so the writers are released before its
        // looper quits.
        handler.removeMessages(RecordHandler.START);
        handler.sendEmptyMessage(RecordHandler.STOP);
        handler.sendEmptyMessage(RecordHandler.MSG_QUIT);
    }

    @Override
    public Semaphore onFrameAvailable(int textureId, long timestamp, boolean rotated) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), new Long(timestamp), new Byte(rotated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2499, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Semaphore.class)) {
            return (Semaphore) PatchProxy.accessDispatch(new Object[]{new Integer(textureId), new Long(timestamp), new Byte(rotated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2499, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Semaphore.class);
        }
        // The first two frames always pass; later frames closer than frameIntervalNs to the last
        // accepted one are dropped with a null return. With frameRate 5 and frames at 0, 33 and 66
        // ms, the first two pass, and the next accepted frame must be at least 233 ms.
        if (frameCount >= MIN_FRAMES_FOR_SKIP && lastTimestamp != -1) {
            if (timestamp - lastTimestamp < frameIntervalNs) {
                return null;
            }
        }
        lastTimestamp = timestamp;
        frameTimeUs += frameDurationNs;
        frameCount++;
        // renderer is read once into a local because stopInternal nulls the field on the handler
        // thread between the check and the call.
        VideoRenderInput currentRenderer = renderer;
        if (currentRenderer != null) {
            // The renderer gets the synthetic frameTimeUs, not the source timestamp, so output
            // spacing depends only on frameDurationNs.
            return currentRenderer.onFrameAvailable(textureId, frameTimeUs, cubeBuffer,
                    rotated ? flipTextureBuffer : textureBuffer);
        }
        return null;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
    }

    @Override
    public void invalidAllFrame() {
    }

    @Override
    public int getRecorderType() {
        return 1;
    }

    private void startEncoder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2500, new Class[0], Void.TYPE);
            return;
        }
        try {
            Logger2.info(TAG, "record video, width: %d, height: %d", mWidth, mHeight);
            // Runs on the handler thread, and onEncoderReady then blocks that thread until
            // recording starts or is cancelled.
            encoder = new VideoWriter(mWidth, mHeight, 5 * 1024 * 1024, frameRate);
            onEncoderReady();
        } catch (Exception e) {
            // On failure the muxer is released and an unchecked exception is thrown on the handler
            // thread, not to any caller of the public methods.
            muxer.release();
            throw new RuntimeException("create mediacode failed, " + e);
        }
    }

    /**
     * Runs START, STOP and MSG_QUIT on mHandlerThread's looper one message at a time, so a STOP
     * queued behind a blocked START waits until onEncoderReady returns.
     */
    private class RecordHandler extends Handler {
        private final static int START = 1;
        private final static int STOP = 2;
        private final static int MSG_QUIT = 3;
        public static ChangeQuickRedirect changeQuickRedirect;

        private RecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2503, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2503, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case START:
                    startEncoder();
                    break;
                case STOP:
                    stopInternal();
                    break;
                case MSG_QUIT:
                    // Quitting the looper ends mHandlerThread's loop, and messages sent after this
                    // are not delivered.
                    if (mHandlerThread != null)
                        mHandlerThread.getLooper().quit();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2504, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2504, new Class[0], Void.TYPE);
                return;
            }
            sendEmptyMessage(START);
        }
    }

    /***
     * 编码器开始后调用，等待startRecord后通知各个需要preview的模块使用inputsurface进行绘图，并启动muxer
     */
    private void onEncoderReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2501, new Class[0], Void.TYPE);
            return;
        }
        // Blocks until startRecord sets mStarted, and returns early if stopRecord came first. On
        // interrupt it continues anyway.
        synchronized (startLock) {
            if (!mStarted && !mStopRequested) {
                try {
                    Logger2.info(TAG, "onEncoderReady: wait call startRecord");
                    startLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!mStarted && mStopRequested) {
                return;
            }
        }

        // The input surface is published and handed to the renderer before the muxer starts, so
        // drawing can target the encoder from here on.
        EncoderEventPublisher.publishEncoderReady(encoder.getInputSurface());
        if (renderer != null) {
            renderer.onRecorderReady(encoder.getInputSurface());
        }

        // The muxer is started only on this path, never when stop came before startRecord.
        this.muxer.addWriter(this.encoder);
        this.muxer.start();
    }

    private void stopInternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2502, new Class[0], Void.TYPE);
            return;
        }
        // If startRecord was never called, only the muxer and encoder are released.
        if (!mStarted){
            releaseWriters();
            return;
        }
        synchronized (startLock) {
            mStarted = false;
        }

        // Disabling and nulling the renderer makes later onFrameAvailable calls return null.
        if (renderer != null) {
            renderer.setRecordingEnabled(false);
            renderer = null;
        }

        releaseWriters();

        //通知预览模块移除录制surface
        EncoderEventPublisher.publishEncoderStop(EncoderEventPublisher.RecordSource.GIF);

        Logger2.info(TAG, "movieRecorder stop succeed!");
    }

    /**
     * Muxer then encoder are released, and each field is nulled, so a repeated call releases
     * nothing twice.
     */
    private void releaseWriters() {
        if (muxer != null) {
            muxer.release();
            muxer = null;
        }

        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }


}
