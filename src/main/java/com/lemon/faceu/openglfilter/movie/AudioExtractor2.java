package com.lemon.faceu.openglfilter.movie;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import com.lemon.faceu.sdk.utils.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;

import static com.lemon.faceu.openglfilter.common.FilterConstants.RECORD_VERBOSE;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioExtractor2 {
    static final String TAG = "Movie.AudioExtractor";
    String dataSource;
    Context mContext;
    /**
     * PCM bytes per millisecond for 16-bit samples; it is passed with every frame and used to turn
     * a chunk size into a duration.
     */
    int bytesPerMs;

    FrameCallback dataListener;
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    int channelCount;
    int sampleRate;//采样率


    /**
     * Starts at 0 and is never reset, so it carries across loop restarts and across repeated
     * decodeAudio calls on the same instance.
     */
    long lastPresentationTimeUs = 0; // 下一帧允许的最小时间戳

    /**
     * Volatile because requestStop is called from another thread while the decode loop polls this
     * flag once per iteration.
     */
    volatile boolean stopRequested;

    public int getBytesPerMs() {
        return bytesPerMs;
    }

    public void setDataListener(FrameCallback dataListener) {
        this.dataListener = dataListener;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void requestStop() {
        stopRequested = true;
    }

    // ---------------------------------------------------------------------------------------------
    // ------------------------------------- 解析音频流信息 ---------------------------------------------
    // ---------------------------------------------------------------------------------------------

    public AudioExtractor2(Context context, String dataSource) throws IOException {
        this.mContext = context;
        this.dataSource = dataSource;

        // Both handles are declared outside the try so the catch block can release whatever was
        // opened before a failure.
        MediaExtractor extractor = null;
        AssetFileDescriptor afd = null;

        try {
            extractor = new MediaExtractor();
            if (dataSource.startsWith("assets://")) {
                afd = context.getAssets().openFd(dataSource.substring("assets://".length()));
                // A negative declared length means the asset's length is unknown, so the whole
                // descriptor is passed instead of an offset range.
                if (afd.getDeclaredLength() < 0) {
                    extractor.setDataSource(afd.getFileDescriptor());
                } else {
                    extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                }
            } else {
                extractor.setDataSource(dataSource);
            }

            int trackIndex = findAudioTrack(extractor);
            if (trackIndex < 0) {
                throw new RuntimeException("No Audio track found in " + dataSource);
            }
            extractor.selectTrack(trackIndex);

            Logger2.d(TAG, "init MediaExtractor");
            MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
            sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // The division by 1000 happens first, so 44100 Hz stereo gives 44*2*2 = 176 and 48000
            // Hz mono gives 48*1*2 = 96.
            bytesPerMs = sampleRate / 1000 * channelCount * 2;
        } catch (Throwable t) {
            if (extractor != null) {
                extractor.release();
                Logger2.d(TAG, "release MediaExtractor");
            }
            if (afd != null) {
                afd.close();
            }
            // Resources are released before rethrowing, so a failed constructor leaves no
            // extractor or descriptor open.
            throw t;
        }

        // The extractor is only needed for the format here; decodeAudio opens a fresh one each
        // time it runs.
        extractor.release();
        Logger2.d(TAG, "release MediaExtractor");
        if (afd != null) {
            afd.close();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // ------------------------------------- 解码音频流 -----------------------------------------------
    // ---------------------------------------------------------------------------------------------

    byte[] outputBuffer;

    /**
     * Blocks the calling thread until the track ends without looping, requestStop is seen, or an
     * error is thrown. The finally block then stops and releases the decoder, releases the
     * extractor and closes the asset descriptor, for whichever of them were created.
     */
    public void decodeAudio(boolean looping) throws IOException {
        MediaExtractor extractor = null;
        MediaCodec decoder = null;
        AssetFileDescriptor afd = null;

        try {
            MediaFormat mediaFormat = null;

            // ---- 创建 MediaExtractor 和 MediaDecoder -----
            extractor = new MediaExtractor();
            int trackIndex;

            // 加上同步锁，防止同时创建 MediaExtractor
            synchronized (VideoEffectComposer.LOCK) {
                // Only source opening and track selection are serialized; codec setup and decoding
                // below run outside the lock.
                if (dataSource.startsWith("assets://")) {
                    afd = mContext.getAssets().openFd(dataSource.substring("assets://".length()));
                    if (afd.getDeclaredLength() < 0) {
                        extractor.setDataSource(afd.getFileDescriptor());
                    } else {
                        extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                    }
                } else {
                    extractor.setDataSource(dataSource);
                }

                trackIndex = findAudioTrack(extractor);
                if (trackIndex < 0) {
                    throw new RuntimeException("No video track found in " + dataSource);
                }
                extractor.selectTrack(trackIndex);
            }

            Logger2.d(TAG, "init MediaExtractor");
            mediaFormat = extractor.getTrackFormat(trackIndex);
            decoder = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
            // Configured with no surface or crypto, so decoded PCM comes back in the codec's
            // output ByteBuffers, which decodeSamples reads.
            decoder.configure(mediaFormat, null, null, 0);
            decoder.start();
            Logger2.d(TAG, "init MediaCodec");

            decodeSamples(extractor, trackIndex, decoder, looping);
        } finally {
            if (decoder != null) {
                decoder.stop();
                decoder.release();
                Logger2.d(TAG, "release MediaCodec");
            }
            if (extractor != null) {
                extractor.release();
                Logger2.d(TAG, "release MediaExtractor");
            }
            if (afd != null) {
                afd.close();
            }
        }
    }

    /**
     * Finds the first audio track, if any.
     *
     * @return the track index, or -1 if no audio track is found.
     */
    static int findAudioTrack(MediaExtractor extractor) {
        // Returns the first track whose MIME type starts with "audio/", so a file with several
        // audio tracks yields the lowest-indexed one.
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                if (RECORD_VERBOSE) {
                    Logger2.d(TAG, "Extractor selected track " + i + " (" + mime + "): " + format);
                }
                return i;
            }
        }

        return -1;
    }

    /**
     * Work loop.  We execute here until the audio ends or we are told to stop.
     */
    private void decodeSamples(MediaExtractor extractor, int trackIndex, MediaCodec decoder, boolean looping) {
        // Each dequeue waits at most 10 ms, so one iteration blocks for about 20 ms at most before
        // the stop flag is checked again.
        final int TIMEOUT_USEC = 10000;
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();

        int inputChunk = 0;
        // -1 until the first input buffer is obtained, then that nanoTime, then 0 once the lag to
        // the first output buffer has been logged.
        long startWhen = -1;// nanoTime
        boolean outputDone = false;
        boolean inputDone = false;

        while (!outputDone) {
            if (RECORD_VERBOSE) Logger2.d(TAG, "loop");
            // Stopping returns without sending end of stream; decodeAudio's finally block still
            // stops and releases the codec.
            if (stopRequested) {
                Logger2.d(TAG, "Stop requested");
                return;
            }

            // Feed more data to the decoder.
            if (!inputDone) {

                int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inputBufIndex >= 0) {
                    if (startWhen == -1) {
                        startWhen = System.nanoTime();
                    }
                    ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
                    int chunkSize = extractor.readSampleData(inputBuf, 0);
                    // A negative size means the extractor has no more samples for the selected
                    // track.
                    if (chunkSize < 0) {
                        Logger2.i(TAG, "chunkSize < 0");
                        if (looping) {
                            // With looping, the extractor rewinds to the sync sample closest to
                            // time 0 and its first sample is queued at once. The decoder never
                            // sees end of stream, and timestamps restart near zero, which the
                            // clamp further down keeps from going backwards.
                            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                            chunkSize = extractor.readSampleData(inputBuf, 0);

                            if (extractor.getSampleTrackIndex() != trackIndex) {
                                Logger2.w(TAG, "WEIRD: got sample from track " +
                                        extractor.getSampleTrackIndex() + ", expected " + trackIndex);
                            }

                            long presentationTimeUs = extractor.getSampleTime();
                            decoder.queueInputBuffer(inputBufIndex, 0, chunkSize,
                                    presentationTimeUs, 0 /*flags*/);

                            if (RECORD_VERBOSE) {
                                Logger2.d(TAG, "submitted frame " + inputChunk +
                                        " to dec, size=" + chunkSize);
                            }
                            inputChunk++;
                            extractor.advance();
                        } else {
                            // Without looping, an empty buffer flagged END_OF_STREAM is queued and
                            // no more input is read; the loop keeps draining output until that
                            // flag comes out of the decoder.
                            decoder.queueInputBuffer(inputBufIndex, 0, 0,
                                    0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            if (RECORD_VERBOSE) Logger2.d(TAG, "sent input EOS");
                            inputDone = true;
                        }
                    } else {
                        if (extractor.getSampleTrackIndex() != trackIndex) {
                            Logger2.w(TAG, "WEIRD: got sample from track " +
                                    extractor.getSampleTrackIndex() + ", expected " + trackIndex);
                        }

                        // The extractor's sample time becomes the buffer's presentation time, and
                        // advance moves on only after the current sample is queued.
                        long presentationTimeUs = extractor.getSampleTime();
                        decoder.queueInputBuffer(inputBufIndex, 0, chunkSize,
                                presentationTimeUs, 0 /*flags*/);

                        if (RECORD_VERBOSE) {
                            Logger2.d(TAG, "submitted frame " + inputChunk +
                                    " to dec, size=" + chunkSize);
                        }
                        inputChunk++;
                        extractor.advance();
                    }
                } else {
                    if (RECORD_VERBOSE) Logger2.d(TAG, "input buffer not available");
                }
            }

            if (!outputDone) {
                // The output buffer array is fetched on every iteration because the codec can
                // replace it, as signalled by INFO_OUTPUT_BUFFERS_CHANGED.
                ByteBuffer[] decoderOutputBuffers = decoder.getOutputBuffers();

                int decoderStatus = decoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    if (RECORD_VERBOSE) Logger2.d(TAG, "no output from decoder available");
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    if (RECORD_VERBOSE) Logger2.d(TAG, "decoder output buffers changed");
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = decoder.getOutputFormat();
                    if (RECORD_VERBOSE) Logger2.d(TAG, "decoder output format changed: " + newFormat);
                } else if (decoderStatus < 0) {
                    // Any other negative status is treated as fatal and ends decodeAudio with an
                    // exception.
                    throw new RuntimeException(
                            "unexpected result from decoder.dequeueOutputBuffer: " +
                                    decoderStatus);
                } else { // decoderStatus >= 0
                    if (startWhen != 0) {
                        double elapsedMillis = (System.nanoTime() - startWhen);
                        elapsedMillis /= 1000000.0;
                        Logger2.d(TAG, "startup lag " + elapsedMillis + " ms");
                        startWhen = 0;
                    }

                    if (RECORD_VERBOSE) {
                        Logger2.d(TAG, "surface decoder given buffer " + decoderStatus +
                                " (size=" + bufferInfo.size + ")");
                    }

                    // The end-of-stream buffer can still carry data, so it is delivered below
                    // before the loop exits.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (RECORD_VERBOSE) Logger2.d(TAG, "output EOS");

                        outputDone = true;
                    }

                    boolean doRender = (bufferInfo.size != 0);
                    if (dataListener != null && bufferInfo.size != 0) {
                        // The byte array is reused across frames and only ever grown, so a
                        // listener that keeps it sees it overwritten by the next frame; only the
                        // first size bytes are valid.
                        if (outputBuffer == null || outputBuffer.length < bufferInfo.size) {
                            outputBuffer = new byte[bufferInfo.size];
                        }
                        decoderOutputBuffers[decoderStatus].get(outputBuffer, 0, bufferInfo.size);

                        // If the previous chunk pushed lastPresentationTimeUs to 500000 and a
                        // looped restart yields 0, this frame is sent at 500000.
                        if (bufferInfo.presentationTimeUs < lastPresentationTimeUs) // 不能回退
                            bufferInfo.presentationTimeUs = lastPresentationTimeUs;
                        dataListener.onFrame(outputBuffer, bufferInfo.size, bufferInfo.presentationTimeUs, bytesPerMs);
                        if (RECORD_VERBOSE) Logger2.d(TAG, "writeData, presentationTimeUs: " + bufferInfo.presentationTimeUs);

                        // Chunk length in whole milliseconds, rounded up. 4096 bytes at 176
                        // bytes/ms is 23 with remainder 48, giving 24 ms, so the next allowed
                        // timestamp is this one plus 24000 us.
                        long duration = bufferInfo.size / bytesPerMs + (bufferInfo.size % bytesPerMs > 0 ? 1 : 0);
                        lastPresentationTimeUs = bufferInfo.presentationTimeUs + duration * 1000;
                    }

                    // The buffer goes back to the codec for every non-negative status, even when
                    // no listener is set and the data is dropped.
                    decoder.releaseOutputBuffer(decoderStatus, doRender);
                }
            }
        }
    }

    /**
     * Called by AudioExtractRunner after its decode thread finishes, whether normally or through
     * an exception.
     */
    public interface ExtractListener {
        void onAudioFinished();
    }

    /**
     * Single-use: mStopped is never reset, so after one run awaitStopped returns at once.
     */
    public static class AudioExtractRunner implements Runnable {
        private static final int NO_FLAGS = 0;

        // mStopped is protected by stopLock.
        private final Object stopLock = new Object();
        private boolean mStopped = false;
        private AudioExtractor2 extractor;
        private ExtractListener listener;
        private Thread mThread; // 使用线程处理.音频解码流程

        public AudioExtractRunner(AudioExtractor2 extractor, ExtractListener listener) {
            this.extractor = extractor;
            this.listener = listener;
        }

        // This field is protected by flagLock
        private boolean looping;

        private final Object flagLock = new Object();

        /**
         * looping is written under flagLock before the thread starts, and run reads it under the
         * same lock.
         */
        public void startThread(boolean loop) {
            mThread = new Thread(this, "Movie Player");
            synchronized (flagLock) {
                looping = loop;
            }
            mThread.start();
        }

        /**
         * 终止音频处理; 只是发出结束的信号
         */
        public void requestStop() {
            // Only sets the extractor's flag; the decode loop sees it on its next iteration, and
            // awaitStopped is how callers wait for the thread to end.
            extractor.requestStop();
        }

        /**
         * Wait for stop.
         */
        public void awaitStopped() {
            // Waits in a loop until run's finally block sets mStopped, so spurious wakeups and
            // swallowed interrupts do not end the wait early.
            synchronized (stopLock) {
                while (!mStopped) {
                    try {
                        stopLock.wait();
                    } catch (InterruptedException ie) {
                        /* not expected */
                    }
                }
            }
        }

        /**
         * Decode the stream.
         */
        @Override
        public void run() {

            try {
                boolean loop;
                synchronized (flagLock) {
                    loop = looping;
                }
                extractor.decodeAudio(loop);
            } catch (IOException ioe) {
                // The IOException is rethrown unchecked on the decode thread, but the finally
                // block first marks the runner stopped and notifies the listener.
                throw new RuntimeException(ioe);
            } finally {
                synchronized (stopLock) {
                    mStopped = true;
                    stopLock.notifyAll();
                }

                // The listener is called outside stopLock, after any waiters have been released.
                listener.onAudioFinished();
            }
        }
    }
}
