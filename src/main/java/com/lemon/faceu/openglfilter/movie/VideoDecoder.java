/*
 * Plays a file's first video track through a MediaCodec decoder whose output goes straight to a
 * Surface, pacing itself frame by frame with a PipeSyncHelper. The constructor picks the track and
 * reads its size and frame rate. setOutputSurface must come before decode, because configure reads
 * the surface; the sync helper is optional. VideoDecodeTask runs decode on its own thread, and
 * getTimestamp gives the presentation time of the frame most recently rendered.
 */
package com.lemon.faceu.openglfilter.movie;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.lemon.faceu.sdk.utils.Logger2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes the video track of a file onto an output Surface, one frame at a time: each frame is
 * rendered, then the sync helper lets the reader draw it and waits until it has. The timestamp of
 * the frame last rendered is the encoder's timestamp source.
 */
@TargetApi(18)
public class VideoDecoder implements TimestampSource {
    private static final String TAG = "VideoDecoder";
    /**
     * Wait in microseconds for each dequeue call, so a stop request is seen after at most a couple
     * of these waits per pass.
     */
    private static final int TIMEOUT_US = 10000;
    private static final int DEFAULT_FRAME_RATE = 30;

    public interface VideoDecoderListener {
        void onDecodeFinished();
    }

    private final MediaExtractor extractor = new MediaExtractor();
    private final CountDownLatch readyLatch;
    private MediaFormat format;
    private int trackIndex = -1;
    private int videoWidth;
    private int videoHeight;
    private int frameRate = DEFAULT_FRAME_RATE;
    private Surface outputSurface;
    private PipeSyncHelper syncHelper;
    /**
     * Volatile, since decode writes it on the task's thread and getTimestamp may be read from
     * another.
     */
    private volatile long timestampUs;

    /**
     * Reads the file's video format. readyLatch counts down once the output surface is set.
     */
    public VideoDecoder(File file, CountDownLatch readyLatch) throws IOException {
        this.readyLatch = readyLatch;
        extractor.setDataSource(file.getAbsolutePath());
        // Takes the first track whose MIME type starts with "video/"; any later video tracks are
        // ignored.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                trackIndex = i;
                format = trackFormat;
                break;
            }
        }
        // The extractor is released before throwing, because the caller never gets an object it
        // could release.
        if (trackIndex < 0) {
            extractor.release();
            throw new IOException("no video track in " + file);
        }
        extractor.selectTrack(trackIndex);
        videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setOutputSurface(Surface surface) {
        this.outputSurface = surface;
        if (readyLatch != null) {
            readyLatch.countDown();
        }
    }

    public void setSyncHelper(PipeSyncHelper syncHelper) {
        this.syncHelper = syncHelper;
    }

    @Override
    public long getTimestamp() {
        return timestampUs;
    }

    /**
     * Decodes every frame onto the output surface until the end of the stream or a stop request.
     */
    void decode(VideoDecodeTask task) throws IOException {
        MediaCodec decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        try {
            // If configure or start fails, the codec is released here, because the finally below
            // covers only the decode loop.
            decoder.configure(format, outputSurface, null, 0);
            decoder.start();
        } catch (RuntimeException e) {
            decoder.release();
            throw e;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        try {
            while (!task.stopRequested) {
                if (!inputDone) {
                    int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inputIndex >= 0) {
                        ByteBuffer input = decoder.getInputBuffer(inputIndex);
                        // A negative size means no more samples; an empty end-of-stream buffer is
                        // then queued once and input stops, while output keeps draining.
                        int size = input == null ? -1 : extractor.readSampleData(input, 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outputIndex >= 0) {
                    // Empty buffers, such as the final end-of-stream one, are released without
                    // rendering and neither change the timestamp nor wake the reader.
                    boolean render = info.size != 0;
                    decoder.releaseOutputBuffer(outputIndex, render);
                    if (render) {
                        // Set after the frame goes to the surface and before the reader is
                        // signalled, so the reader sees this frame's time.
                        timestampUs = info.presentationTimeUs;
                        if (syncHelper != null) {
                            // Blocks until the reader has drawn the frame, so decoding runs at the
                            // reader's pace with one frame outstanding.
                            syncHelper.signalWriteStart();
                            syncHelper.waitWriteEnd();
                        }
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            // Runs on every exit, including exceptions and stop requests; the extractor stays open
            // until release.
            decoder.stop();
            decoder.release();
        }
    }

    public void release() {
        extractor.release();
    }

    /**
     * Runs the decoder on its own thread and reports the end to the listener.
     */
    public static class VideoDecodeTask implements Runnable {
        private final VideoDecoder decoder;
        private final VideoDecoderListener listener;
        private volatile boolean stopRequested;
        private Thread thread;

        public VideoDecodeTask(VideoDecoder decoder, VideoDecoderListener listener) {
            this.decoder = decoder;
            this.listener = listener;
        }

        /**
         * Starts the thread only on the first call; later calls do nothing, so a task decodes
         * once.
         */
        public synchronized void execute() {
            if (thread == null) {
                thread = new Thread(this, "VideoDecodeTask");
                thread.start();
            }
        }

        public void requestStop() {
            stopRequested = true;
        }

        /**
         * Waits for the decoding thread and frees the decoder.
         */
        public void releaseTask() {
            Thread running;
            synchronized (this) {
                running = thread;
            }
            // Joining is skipped on the decoding thread itself, for example from onDecodeFinished,
            // since a thread cannot wait for itself. Without an earlier requestStop, the join
            // waits until the whole file is decoded.
            if (running != null && running != Thread.currentThread()) {
                try {
                    running.join();
                } catch (InterruptedException e) {
                    Logger2.error(TAG, "interrupted while waiting for the decoder");
                }
            }
            decoder.release();
        }

        @Override
        public void run() {
            try {
                // Failures are logged and swallowed, so the listener is called after both a normal
                // end and an error.
                decoder.decode(this);
            } catch (Exception e) {
                Logger2.error(TAG, "decode failed, " + e);
            }
            if (listener != null) {
                listener.onDecodeFinished();
            }
        }
    }
}
