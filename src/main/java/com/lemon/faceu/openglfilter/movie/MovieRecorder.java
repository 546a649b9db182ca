/*
 * Records filtered GL frames into a video file with optional audio. The constructor fixes an even
 * output size, opens the MovieWriter muxer, picks an audio source and starts a HandlerThread whose
 * handler runs initEncoders(). initEncoders() creates the video and audio writers, then blocks in
 * startEncoding() on mLock until startRecord() or stopRecord() signals. Frames reach the encoder
 * through VideoRenderInput once it has the encoder's input surface. stopRecord() queues STOP then
 * QUIT on the same handler, so doStopRecord() runs before the looper quits, and awaitThreadExit()
 * waits for that thread to end.
 */
package com.lemon.faceu.openglfilter.movie;

import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.openglfilter.encoder.VideoRenderInput;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.util.TextureRotationUtil;
import com.lemon.faceu.sdk.exceptions.AudioInitException;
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

public class MovieRecorder implements SizedVideoRecorder {
    /**
     * Used by PatchProxy: each guarded method first asks PatchProxy.isSupport whether a
     * replacement is registered here and, if so, returns through accessDispatch without running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These hold the same values as the literal caps in the constructor (height 1280, width 720),
     * but the constructor does not read these constants.
     */
    public static final int MAX_LONG_SIDE = 1280;
    public static final int MAX_SHORT_SIDE = 720;
    /**
     * With 0 the constructor starts from previewW/previewH unchanged, and the GL view sizes are
     * not used. Any other value, including SIZE_STRATEGY_PREVIEW, fits the preview's aspect ratio
     * to the GL view.
     */
    public static final int SIZE_STRATEGY_GL_VIEW = 0;
    public static final int SIZE_STRATEGY_PREVIEW = 1;
    static final String TAG = "MovieRecorder";
    /**
     * The four corners of clip space in the order bottom-left, bottom-right, top-left, top-right,
     * copied into mCubeBuffer as vertex positions.
     */
    static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    AudioWriter audioEncoder;
    /**
     * True when the caller supplied the audio fetcher. Such a fetcher is never started or released
     * here; it is only given the encoder's sink and later loses it again.
     */
    boolean mAudioFromRecorder;
    BaseAudioFetcher mAudioRecorder;
    final FloatBuffer mCubeBuffer;
    /**
     * Guarded by mLock together with mStopRequested. startEncoding() waits on these two flags, and
     * doStopRecord() uses mStarted to choose full or partial teardown.
     */
    boolean mStarted = false;
    final FloatBuffer mFlippedTextureBuffer;
    private boolean mDisableAudio = false;
    private boolean mDisableAudioMux = false;
    private final Object mLock = new Object();
    private boolean mStopRequested = false;
    MovieWriter mMovieWriter;
    File mOutputFile;
    /**
     * initEncoders(), doStopRecord() and the looper quit all run on this handler's single thread,
     * in the order their messages were posted.
     */
    private RecorderHandler mHandler;
    private EncoderEventPublisher.RecordSource mRecordListener;
    private HandlerThread mThread;
    final FloatBuffer mTextureBuffer;
    VideoRenderInput mGpuFilterRender;
    private int mHeight;
    private int mWidth;
    VideoWriter videoEncoder;
    private int mAudioChannels;
    private int mFrameRate;
    private boolean mVideoOnly;

    /**
     * Maps message values 1, 2 and 3 (the literal values of START, STOP and QUIT) onto the
     * recorder thread's work.
     */
    private class RecorderHandler extends Handler {
        private static final int QUIT = 3;
        private static final int START = 1;
        private static final int STOP = 2;
        public static ChangeQuickRedirect changeQuickRedirect;

        private RecorderHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2514, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2514, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case 1:
                    MovieRecorder.this.initEncoders();
                    return;
                case 2:
                    MovieRecorder.this.doStopRecord();
                    return;
                case 3:
                    // QUIT is always posted right after STOP, so the looper stops only after
                    // doStopRecord() has run. Ending the loop lets the thread finish, which allows
                    // awaitThreadExit() to return.
                    if (MovieRecorder.this.mThread != null) {
                        MovieRecorder.this.mThread.getLooper().quit();
                        return;
                    }
                    return;
                default:
                    super.handleMessage(msg);
                    return;
            }
        }

        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2515, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2515, new Class[0], Void.TYPE);
            } else {
                // Posted from the constructor, so encoder setup begins on the recorder thread as
                // soon as the recorder exists, well before startRecord().
                sendEmptyMessage(1);
            }
        }
    }

    public MovieRecorder(File outputFile, int glViewW, int glViewH, int previewW, int previewH, Rotation rotation, int frameRate, BaseAudioFetcher audioRecorder, boolean videoOnly, boolean disableAudio, boolean disableAudioMux, int audioChannels, int sizeStrategy, EncoderEventPublisher.RecordSource recordListener) throws IOException {
        this.mOutputFile = outputFile;
        this.mDisableAudio = disableAudio;
        this.mDisableAudioMux = disableAudioMux;
        this.mVideoOnly = videoOnly;
        this.mFrameRate = frameRate;
        this.mAudioChannels = audioChannels;
        this.mRecordListener = recordListener;
        Logger2.d(TAG, "outputFile: " + this.mOutputFile.getAbsolutePath());
        this.mMovieWriter = new MovieWriter(this.mOutputFile);
        // Both strategies start from the preview size; strategy 0 goes straight to the caps below
        // with it.
        int width = previewW;
        int height = previewH;
        if (sizeStrategy == 0) {
            Logger2.i(TAG, "set record size strategy : use gl view size");
        } else {
            Logger2.i(TAG, "set record size strategy : depend on preview size");
            int viewWidth = glViewW;
            int viewHeight;
            // a rotation by 90 or 270 degrees swaps the view's sides
            if (rotation != Rotation.ROTATION_90 && rotation != Rotation.ROTATION_270) {
                viewHeight = glViewH;
            } else {
                viewHeight = glViewW;
                viewWidth = glViewH;
            }
            // Example: a 1080x1920 view with ROTATION_90 gives viewWidth 1920 and viewHeight 1080.
            // A 1280x720 preview has ratio 0.5625, which is not greater than 1080/1920 = 0.5625,
            // so the else branch gives height 1920*720/1280 = 1080 and width 1920.
            float previewHeight = height;
            float previewWidth = width;
            // fit the preview's aspect ratio into the view
            if (previewHeight * 1.0f / previewWidth > viewHeight * 1.0f / viewWidth) {
                width = (int) (width * viewHeight * 1.0f / previewHeight);
                height = viewHeight;
            } else {
                height = (int) (viewWidth * height * 1.0f / previewWidth);
                width = viewWidth;
            }
        }
        // Height is capped at 1280 with width scaled by the same factor, then width is capped at
        // 720 with height scaled. Continuing the example, 1920x1080 passes the height cap; width
        // 1920 > 720 then gives height (int)(1080*720/1920) = 405 and width 720.
        if (height > 1280) {
            width = (int) (width * 1280 * 1.0f / height);
            height = 1280;
        }
        int clampedWidth = 720;
        if (width > 720) {
            height = (int) (height * 720 * 1.0f / width);
        } else {
            clampedWidth = width;
        }
        // the encoder needs even sizes
        int alignedWidth = clampedWidth & ~1;
        int alignedHeight = height & ~1;
        // With useMultipleOf16 set, both sides are also rounded down to a multiple of 16. In the
        // example, 720x405 becomes 720x404 after the even step and 720x400 here.
        if (FilterCompat.useMultipleOf16) {
            alignedWidth &= ~0xf;
            alignedHeight &= ~0xf;
        }
        this.mWidth = alignedWidth;
        this.mHeight = alignedHeight;
        Logger2.i(TAG, "record video, width: %d, height: %d", Integer.valueOf(this.mWidth), Integer.valueOf(this.mHeight));
        // The recorder thread is started and sent START here, so initEncoders() may already be
        // creating encoders, and then waiting in startEncoding(), while the rest of this
        // constructor runs.
        this.mThread = new HandlerThread("async_recorder_init");
        this.mThread.start();
        this.mHandler = new RecorderHandler(this.mThread.getLooper());
        this.mHandler.start();
        this.mGpuFilterRender = new VideoRenderInput();
        this.mGpuFilterRender.setOutputSize(this.mWidth, this.mHeight);
        // Audio fetching is set up only when neither disable flag is set. Otherwise mAudioRecorder
        // stays null, and startEncoding() feeds the audio writer through AudioManager2 instead. If
        // AudioFetcher throws AudioInitException, an AudioEmptyFetcher with the same arguments is
        // used, so this branch always leaves a fetcher in place.
        if (!this.mDisableAudio && !this.mDisableAudioMux) {
            if (audioRecorder != null) {
                this.mAudioRecorder = audioRecorder;
                this.mAudioFromRecorder = true;
            } else {
                try {
                    this.mAudioRecorder = new AudioFetcher(44100, 3);
                } catch (AudioInitException e) {
                    this.mAudioRecorder = new AudioEmptyFetcher(44100, 3);
                    e.printStackTrace();
                }
                this.mAudioFromRecorder = false;
            }
        }
        // Direct buffers in native byte order, 4 bytes per float, rewound to position 0 after
        // filling so a reader starts at the first value. The flipped set comes from
        // getRotation(Rotation.NORMAL, false, true) and is used for camera textures.
        this.mCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.mCubeBuffer.put(CUBE).position(0);
        this.mTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.mTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
        float[] flipTexture = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        this.mFlippedTextureBuffer = ByteBuffer.allocateDirect(flipTexture.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.mFlippedTextureBuffer.put(flipTexture).position(0);
    }

    public MovieRecorder(File outputFile, int glViewW, int glViewH, int previewW, int previewH, Rotation rotation, int frameRate, BaseAudioFetcher audioRecorder, boolean videoOnly, boolean disableAudio, boolean disableAudioMux, int strategy, EncoderEventPublisher.RecordSource recordListener) throws IOException {
        // Defaults audioChannels to 2, which initEncoders() turns into a two-channel audio writer.
        this(outputFile, glViewW, glViewH, previewW, previewH, rotation, frameRate, audioRecorder, videoOnly, disableAudio, disableAudioMux, 2, strategy, recordListener);
    }

    public MovieRecorder(File outputFile, int glViewW, int glViewH, int previewW, int previewH, Rotation rotation, int frameRate, BaseAudioFetcher audioRecorder, boolean videoOnly, int channelCnt, int strategy, EncoderEventPublisher.RecordSource recordListener) throws IOException {
        // Leaves both audio and audio muxing enabled.
        this(outputFile, glViewW, glViewH, previewW, previewH, rotation, frameRate, audioRecorder, videoOnly, false, false, channelCnt, strategy, recordListener);
    }

    @Override // com.lemon.faceu.openglfilter.movie.SizedVideoRecorder
    public void setFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2505, new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2505, new Class[]{GPUImageFilter.class}, Void.TYPE);
        } else {
            this.mGpuFilterRender.setFilter(filter);
        }
    }

    @Override // com.lemon.faceu.openglfilter.movie.SizedVideoRecorder
    public File getOutputFile() {
        return this.mOutputFile;
    }

    @Override // com.lemon.faceu.openglfilter.movie.SizedVideoRecorder
    public void startRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2506, new Class[0], Void.TYPE);
            return;
        }
        // Recording is enabled before startEncoding() is woken: its onRecorderReady() reads the
        // flag. Setting mStarted under mLock and notifying wakes startEncoding(), which may
        // already be waiting on the recorder thread.
        this.mGpuFilterRender.setRecordingEnabled(true);
        synchronized (this.mLock) {
            this.mStarted = true;
            this.mLock.notifyAll();
        }
        // Only a fetcher this recorder created is started here; a supplied one is left to its
        // owner.
        if (!this.mDisableAudio && !this.mDisableAudioMux && !this.mAudioFromRecorder) {
            this.mAudioRecorder.start();
        }
    }

    @Override // com.lemon.faceu.openglfilter.movie.SizedVideoRecorder
    public synchronized void stopRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2507, new Class[0], Void.TYPE);
            return;
        }
        // Recording is disabled on the render input at once, ahead of the STOP message queued
        // below.
        this.mGpuFilterRender.setRecordingEnabled(false);
        synchronized (this.mLock) {
            // Setting mStopRequested and notifying frees startEncoding() if it is still waiting.
            // If startRecord() never ran, startEncoding() then returns without starting the muxer.
            this.mStopRequested = true;
            this.mLock.notifyAll();
        }
        // A START not yet handled is dropped, so encoders are not created after a stop. STOP and
        // QUIT are then queued in that order.
        this.mHandler.removeMessages(1);
        this.mHandler.sendEmptyMessage(2);
        this.mHandler.sendEmptyMessage(3);
    }

    /**
     * Blocks the caller until the recorder thread ends. It returns only after stopRecord() has
     * queued QUIT, the only path in this class that quits the looper.
     */
    public void awaitThreadExit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2508, new Class[0], Void.TYPE);
        } else if (this.mThread != null) {
            try {
                this.mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.lemon.faceu.openglfilter.movie.SizedVideoRecorder
    public Semaphore onFrameAvailable(int textureId, long timestampNs, boolean cameraTexture) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), new Long(timestampNs), new Byte(cameraTexture ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2509, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Semaphore.class)) {
            return (Semaphore) PatchProxy.accessDispatch(new Object[]{new Integer(textureId), new Long(timestampNs), new Byte(cameraTexture ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2509, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Semaphore.class);
        }
        // The field is read once into a local, so the null check and the call use the same render
        // even if doStopRecord() clears mGpuFilterRender meanwhile. After that clearing, callers
        // get null.
        VideoRenderInput render = this.mGpuFilterRender;
        if (render == null) {
            return null;
        } else {
            Logger2.i(TAG, "MovieRecorder#onFrameAvailable");
            // Camera textures use the flipped coordinates and all other textures use the unrotated
            // ones. The returned semaphore comes from the render input.
            return render.onFrameAvailable(textureId, timestampNs, this.mCubeBuffer, cameraTexture ? this.mFlippedTextureBuffer : this.mTextureBuffer);
        }
    }

    @Override // com.lemon.faceu.openglfilter.movie.SizedVideoRecorder
    public Point getOutputSize() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2510, new Class[0], Point.class) ? (Point) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2510, new Class[0], Point.class) : new Point(this.mWidth, this.mHeight);
    }

    private void initEncoders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2511, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Runs on the recorder thread. The audio writer gets 1 channel unless mAudioChannels
            // is above 1, so a value like 3 still gives 2 channels. It is created even when audio
            // is disabled.
            this.videoEncoder = new VideoWriter(this.mWidth, this.mHeight, 5242880, this.mFrameRate);
            this.audioEncoder = new AudioWriter(44100, this.mAudioChannels > 1 ? 2 : 1);
            startEncoding();
        } catch (Exception e) {
            this.mMovieWriter.release();
            Logger2.e(TAG, "initEncoderTask exception occurred, " + e);
            throw new RuntimeException("create mediacode failed, " + e);
        }
    }

    private void doStopRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2512, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2512, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "stopRecorderTask enter");
        // Full teardown only if startRecord() set mStarted; a recorder that never started
        // releases only its muxer, encoders and an owned fetcher here.
        if (this.mStarted) {
            synchronized (this.mLock) {
                this.mStarted = false;
            }
            // A fetcher created here is released, while a supplied one only loses the encoder's
            // sink. With audio or its muxing disabled, the sink that startEncoding() registered
            // with AudioManager2 is unregistered instead.
            if (!this.mDisableAudio && !this.mDisableAudioMux) {
                if (!this.mAudioFromRecorder) {
                    this.mAudioRecorder.release();
                    this.mAudioRecorder = null;
                } else if (this.audioEncoder != null) {
                    this.mAudioRecorder.removeCallback(this.audioEncoder.asAudioSink());
                }
            } else if (this.audioEncoder != null) {
                AudioManager2.getInstance().stopRecord(this.audioEncoder.asAudioSink());
            }
            this.mGpuFilterRender.setRecordingEnabled(false);
            // releaseWriters() stops the muxer first. MovieWriter.release() joins its write
            // thread, which writes final samples and releases each writer, before the encoders are
            // released here.
            releaseWriters();
            // Once the render is cleared, later onFrameAvailable() calls return null.
            // publishEncoderStop is sent only on this full-teardown path.
            this.mGpuFilterRender = null;
            EncoderEventPublisher.publishEncoderStop(this.mRecordListener);
            Logger2.i(TAG, "movieRecorder stop succeed!");
        } else {
            // Not started means startEncoding() returned early or never ran, so the muxer was
            // never started. Only the writers and an owned fetcher are freed, and no stop event is
            // published.
            releaseWriters();
            if (!this.mDisableAudio && !this.mDisableAudioMux && !this.mAudioFromRecorder && this.mAudioRecorder != null) {
                this.mAudioRecorder.release();
                this.mAudioRecorder = null;
            }
        }
    }

    /**
     * Each object is released at most once and then nulled, so a second call does nothing. The
     * muxer goes first so its write thread has ended before the encoders it reads from are
     * released.
     */
    private void releaseWriters() {
        if (this.mMovieWriter != null) {
            this.mMovieWriter.release();
            this.mMovieWriter = null;
        }
        if (this.audioEncoder != null) {
            this.audioEncoder.release();
            this.audioEncoder = null;
        }
        if (this.videoEncoder != null) {
            this.videoEncoder.release();
            this.videoEncoder = null;
        }
    }

    private void startEncoding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2513, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2513, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.mLock) {
            // Waits once for notifyAll() from startRecord() or stopRecord(). If mStarted is
            // already true, it continues straight away.
            if (!this.mStarted && !this.mStopRequested) {
                try {
                    Logger2.i(TAG, "onEncoderReady: wait call startRecord");
                    this.mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!this.mStarted && this.mStopRequested) {
                return;
            }
        }
        // Past the wait, the video encoder's input surface is published and handed to the render
        // input, which can then draw frames into it.
        EncoderEventPublisher.publishEncoderReady(this.videoEncoder.getInputSurface());
        if (this.mGpuFilterRender != null) {
            this.mGpuFilterRender.onRecorderReady(this.videoEncoder.getInputSurface());
        }
        // With audio enabled, the encoder's sink is added to the fetcher before markReady() is
        // called. With audio or its muxing disabled, AudioManager2 feeds the sink instead.
        if (!this.mDisableAudio && !this.mDisableAudioMux) {
            if (this.mAudioRecorder != null) {
                this.mAudioRecorder.addCallback(this.audioEncoder.asAudioSink());
                this.mAudioRecorder.markReady();
            }
        } else if (this.audioEncoder != null) {
            AudioManager2.getInstance().startRecord(this.audioEncoder.asAudioSink());
        }
        // Tracks are registered before start(), since MovieWriter rejects addWriter() after
        // writing begins. In video-only mode the audio writer is not muxed, though its sink is
        // still attached above.
        this.mMovieWriter.addWriter(this.videoEncoder);
        if (!this.mVideoOnly) {
            this.mMovieWriter.addWriter(this.audioEncoder);
        }
        this.mMovieWriter.start();
    }

    @Override // com.lemon.faceu.openglfilter.movie.SizedVideoRecorder
    public void onOutputSizeChanged(int newWidth, int newHeight) {
    }

    @Override // com.lemon.faceu.openglfilter.movie.SizedVideoRecorder
    public void onPrepare() {
    }

    @Override // com.lemon.faceu.openglfilter.movie.SizedVideoRecorder
    public int getRecorderType() {
        return 1;
    }

    @Override // com.lemon.faceu.openglfilter.movie.SizedVideoRecorder
    public void invalidAllFrame() {
    }
}
