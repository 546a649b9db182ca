/*
 * Up to three threads share one native recorder id. The caller starts and stops recording, the GL
 * thread feeds frames through onFrameAvailable, and a private thread feeds microphone samples. The
 * volatile recording flag gates both feeds, so frames and samples are sent only between
 * startRecord and stopRecord. GL objects and the scaler are made lazily on the first frame and
 * rebuilt after a size change, and stopRecord frees them before it reads the file length for the
 * completion event. Frame times are sent in milliseconds, counted from the first frame.
 */
package com.lemon.yoka.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.opengl.GLES20;
import android.os.Looper;

import com.lemon.faceu.common.event.FFmpegEncodeCompletedEvent;
import com.lemon.faceu.common.ffmpeg.FuFFmpeg;
import com.lemon.faceu.common.fufilter.WaterMarkFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.movie.BaseAudioFetcher;
import com.lemon.faceu.openglfilter.movie.EncoderEventPublisher;
import com.lemon.faceu.openglfilter.movie.IVideoRecorder;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.camerabase.common.Rotation;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.Semaphore;

/**
 * Records the camera screen's video through the ffmpeg recorder (FuFFmpeg), the path that
 * RecorderController takes when SvrDeviceInfo.recordInfo.useFfmpegRecorder is set. Each frame
 * texture is drawn into a frame buffer on the GL thread (with the watermark over it), read back as
 * 4-byte pixels, scaled to the output size and handed to the recorder; the microphone is read on
 * its own thread. stopRecord finishes the file, publishes the encoder stop as MovieRecorder does, and
 * then posts FFmpegEncodeCompletedEvent on the main thread, so the screen's stop handler runs first
 * (while RecorderController still counts as encoding) and the file is handed on once, after it.
 */
public class FfmpegMovieRecorder implements IVideoRecorder {
    private static final String TAG = "FfmpegMovieRecorder";
    /**
     * The same rate opens the AudioRecord and is handed to createRecorder, so the samples and the
     * recorder agree.
     */
    private static final int AUDIO_SAMPLE_RATE = 44100;
    private static final int AUDIO_BIT_RATE = 64000;
    /**
     * Four corners that fill the viewport, paired by index with TEXTURE's corners of the whole
     * texture, so each frame is copied whole and uncropped.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final File outputFile;
    private final Rotation rotation;
    private final int width;
    private final int height;
    /**
     * renderWidth and renderHeight change through onOutputSizeChanged. width and height, the
     * encoded size, never change.
     */
    private int renderWidth;
    private int renderHeight;
    private final int frameRate;
    private final long recorderId;
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE);

    private GPUImageFilter copyFilter;
    private GPUImageFilter overlayFilter;
    private int[] frameBuffer;
    private int[] frameTexture;
    /**
     * renderPixels holds one read-back frame at the drawn size. outputPixels and a non-zero
     * scaleContext exist only while the drawn size differs from the encoded size.
     */
    private ByteBuffer renderPixels;
    private ByteBuffer outputPixels;
    private long scaleContext;
    /**
     * -1 marks that no frame has arrived yet. The first frame's time becomes the zero point for
     * every later timestamp and for the duration.
     */
    private long firstFrameUs = -1;
    private long lastFrameUs;
    /**
     * Volatile because the audio thread polls it in its read loop and the GL thread checks it on
     * every frame, while startRecord and stopRecord write it from the caller's thread.
     */
    private volatile boolean recording;
    private Thread audioThread;

    /**
     * width and height are the output size, renderWidth and renderHeight the size of the frames
     * drawn. A watermark path other than empty or "empty" is drawn over every frame, turned to
     * the phone direction. audioFetcher may be null: the microphone is then read here.
     */
    public FfmpegMovieRecorder(File outputFile, Rotation rotation, int width, int height, int renderWidth, int renderHeight,
                               int frameRate, int direction, String waterMarkPath, BaseAudioFetcher audioFetcher) throws IOException {
        this.outputFile = outputFile;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.renderWidth = renderWidth;
        this.renderHeight = renderHeight;
        this.frameRate = frameRate;
        if (waterMarkPath != null && !waterMarkPath.isEmpty() && !"empty".equals(waterMarkPath)) {
            // The watermark is only constructed here. Its GL setup waits for the first frame on
            // the GL thread, in prepareFrameBuffer.
            this.overlayFilter = new WaterMarkFilter(waterMarkPath, direction);
        }
        // about 4 bits per pixel at 30 frames a second
        int bitRate = width * height * frameRate / 8;
        // A 720x1280 output at 30 frames a second gives 720*1280*30/8 = 3,456,000 here. A zero id
        // means the native recorder was not made, and the constructor throws instead of returning
        // an unusable object.
        this.recorderId = FuFFmpeg.createRecorder(outputFile.getAbsolutePath(), width, height, bitRate,
                FuFFmpeg.SPEED_HIGH, AUDIO_SAMPLE_RATE, AUDIO_BIT_RATE, 1);
        if (recorderId == 0) {
            throw new IOException("ffmpeg recorder not created for " + outputFile);
        }
    }

    @Override
    public int getRecorderType() {
        return TYPE_TWO;
    }

    @Override
    public Semaphore onFrameAvailable(int srcTextureId, long timeUs, boolean available) {
        // Frames before startRecord or after stopRecord are dropped without touching GL. The
        // method returns null on every path, so the caller never gets a semaphore to wait on.
        if (!recording) {
            return null;
        }
        // This needs the GL thread with a current context. The frame buffer, its texture and the
        // filters are made here on the first frame and again after each size change.
        prepareFrameBuffer();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, renderWidth, renderHeight);
        copyFilter.onDraw(srcTextureId, cubeBuffer, textureBuffer);
        if (overlayFilter != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // The watermark is blended as premultiplied alpha over the copied frame. Its colour is
            // added in full, and the frame beneath is kept in proportion to the watermark's
            // transparency.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            overlayFilter.onDraw(srcTextureId, cubeBuffer, textureBuffer);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // clear() resets the position to zero, so glReadPixels fills the buffer from its start
        // each time. The read happens while the frame buffer is still bound, and the default
        // buffer is bound again after it.
        renderPixels.clear();
        GLES20.glReadPixels(0, 0, renderWidth, renderHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, renderPixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        ByteBuffer pixels = renderPixels;
        if (scaleContext != 0) {
            outputPixels.clear();
            // Strides are in bytes, four per pixel. Scaling 540x960 to 720x1280 reads rows of
            // 2,160 bytes and writes rows of 2,880.
            FuFFmpeg.swsScale(scaleContext, renderPixels, renderWidth * 4, renderWidth, renderHeight, outputPixels, width * 4, width, height);
            pixels = outputPixels;
        }
        if (firstFrameUs < 0) {
            firstFrameUs = timeUs;
        }
        lastFrameUs = timeUs;
        // The size passed is the whole capacity of whichever buffer is sent. With the first frame
        // at 1,000,000 us, a frame at 1,033,333 us is sent as (33,333)/1000 = 33 ms.
        FuFFmpeg.recordVideo(recorderId, pixels, pixels.capacity(), (timeUs - firstFrameUs) / 1000);
        return null;
    }

    private void prepareFrameBuffer() {
        // Filters are initialised once. copyFilter being non-null marks that this has happened,
        // and setFilter reads the same marker.
        if (copyFilter == null) {
            copyFilter = new GPUImageFilter();
            copyFilter.init();
            if (overlayFilter != null) {
                overlayFilter.init();
            }
        }
        // A non-null frameBuffer means the GL objects match the current render size.
        // releaseFrameBuffer nulls it, so the block below rebuilds them.
        if (frameBuffer != null) {
            return;
        }
        copyFilter.onOutputSizeChanged(renderWidth, renderHeight);
        if (overlayFilter != null) {
            overlayFilter.onOutputSizeChanged(renderWidth, renderHeight);
        }
        frameBuffer = new int[1];
        frameTexture = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, frameTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
        // The texture is allocated at the render size with no initial data. It is the colour
        // target that both filters draw into.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, renderWidth, renderHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        renderPixels = ByteBuffer.allocateDirect(renderWidth * renderHeight * 4);
        // The scaler and its buffer are made only when the sizes differ. Otherwise the read-back
        // pixels go to the recorder as they are.
        if (renderWidth != width || renderHeight != height) {
            outputPixels = ByteBuffer.allocateDirect(width * height * 4);
            scaleContext = FuFFmpeg.createSwsContext(renderWidth, renderHeight, FuFFmpeg.PIX_FMT_ARGB, width, height, FuFFmpeg.PIX_FMT_ARGB);
        }
    }

    /**
     * Frees the frame buffer, its texture and the scaler and zeroes their handles, so the next
     * prepareFrameBuffer starts over. The filters are not touched here.
     */
    private void releaseFrameBuffer() {
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteTextures(1, frameTexture, 0);
            frameBuffer = null;
            frameTexture = null;
        }
        if (scaleContext != 0) {
            FuFFmpeg.releaseSwsContext(scaleContext);
            scaleContext = 0;
        }
    }

    @Override
    public void onPrepare() {
        Logger2.info(TAG, "prepare " + outputFile + " " + width + "x" + height + " rotation " + rotation);
    }

    @Override
    public void startRecord() {
        // A second call while recording returns at once, so only one audio thread is started.
        if (recording) {
            return;
        }
        // The flag is set before the thread starts, so its read loop does not exit on its first
        // check.
        recording = true;
        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                recordAudio();
            }
        }, "ffmpeg-audio");
        audioThread.start();
    }

    private void recordAudio() {
        int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            // When the minimum-size query fails, 44100 / 10 * 2 = 8,820 bytes is used, which is
            // 100 ms of 16-bit mono samples.
            bufferSize = AUDIO_SAMPLE_RATE / 10 * 2;
        }
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            Logger2.error(TAG, "microphone not opened: " + e.getMessage());
            if (audioRecord != null) {
                audioRecord.release();
            }
            return;
        }
        ByteBuffer pcm = ByteBuffer.allocateDirect(bufferSize);
        // Reads until stopRecord clears the flag or a read reports an error. A zero-byte read just
        // tries again.
        while (recording) {
            pcm.clear();
            int read = audioRecord.read(pcm, bufferSize);
            if (read > 0) {
                FuFFmpeg.recordAudio(recorderId, pcm, read);
            } else if (read < 0) {
                break;
            }
        }
        // The AudioRecord is stopped and released on this same thread, after the loop ends.
        audioRecord.stop();
        audioRecord.release();
    }

    @Override
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Clearing the flag first ends the audio loop and makes onFrameAvailable drop any later
        // frames.
        recording = false;
        if (audioThread != null) {
            try {
                // Waits at most one second for the audio thread. An interrupt restores the
                // thread's interrupt flag, and the stop carries on.
                audioThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            audioThread = null;
        }
        // The recorder is released after the audio thread has been waited on, and the file length
        // is read only after releaseRecorder returns.
        FuFFmpeg.releaseRecorder(recorderId);
        releaseFrameBuffer();

        FFmpegEncodeCompletedEvent event = new FFmpegEncodeCompletedEvent();
        event.outputPath = outputFile.getAbsolutePath();
        event.sizeBytes = outputFile.length();
        // The duration runs from the first to the last frame in milliseconds. Frames at 1,000,000
        // and 5,000,000 us give 4,000, and with no frame it is 0.
        event.durationMs = firstFrameUs < 0 ? 0 : (lastFrameUs - firstFrameUs) / 1000;
        EncoderEventPublisher.publishEncoderStop(EncoderEventPublisher.RecordSource.VIDEO_MAIN_PAGE);
        EventBus.getInstance().post(event, Looper.getMainLooper());
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // The same size does nothing. A new size frees the GL objects, and the next frame rebuilds
        // them at that size, adding the scaler if the size now differs from the encoded one.
        if (width == renderWidth && height == renderHeight) {
            return;
        }
        releaseFrameBuffer();
        renderWidth = width;
        renderHeight = height;
    }

    @Override
    public File getOutputFile() {
        return outputFile;
    }

    /**
     * Frames are handed to the recorder as they come and none is held here, so there is nothing
     * to drop.
     */
    @Override
    public void invalidAllFrame() {
    }

    @Override
    public void setFilter(GPUImageFilter filter) {
        // Passing null removes the watermark. If GL setup has already run, the new filter is
        // initialised and sized at once; otherwise prepareFrameBuffer initialises it on the first
        // frame.
        this.overlayFilter = filter;
        if (copyFilter != null && filter != null) {
            filter.init();
            filter.onOutputSizeChanged(renderWidth, renderHeight);
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // The buffer is direct and in native byte order so GL can read it as vertex data. The
        // position is reset to 0 so drawing starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
