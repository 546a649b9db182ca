/*
 * Encodes frames drawn into an encoder input Surface as H.264 and writes the encoded samples to a
 * MediaMuxer through the MuxerWriter calls. The constructor configures and starts the codec.
 * addTrack returns null until the encoder reports its output format, and writeSample then drains
 * whatever output is ready into the muxer's track. Failures during setup or draining are posted as
 * a CrashEvent on the EventBus and rethrown, and release stops the codec and frees the input
 * Surface.
 */
package com.lemon.faceu.openglfilter.movie;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The video track of a recording: an H.264 encoder fed through its input Surface, whose samples
 * MovieWriter muxes. With a timestamp source, samples are stamped from it instead of the encoder.
 */
@TargetApi(18)
public class VideoWriter implements MuxerWriter {
    static final String TAG = "VideoWriter";
    static final String MIME_TYPE = "video/avc";
    /**
     * Requested key-frame interval in seconds, so about one key frame per second.
     */
    private static final int I_FRAME_INTERVAL = 1;

    private MediaCodec encoder;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private Surface inputSurface;
    private TimestampSource timestampSource;
    /**
     * In microseconds; starting at -1 lets a first sample at time 0 keep its time.
     */
    private long lastPresentationTimeUs = -1;
    private int frameCount = 0;
    private final int width;
    private final int height;

    /**
     * Posted on the shared EventBus when the encoder fails, with the stage that failed; the camera
     * screen then records with ffmpeg and reports it.
     */
    public static class CrashEvent extends Event {
        public static final String ID = "MediaCodecCrashEvent";
        public int w;
        public int h;
        public String stage;
        public String throwClass;
        public String throwMessage;

        private CrashEvent() {
            this.id = ID;
        }
    }

    private static void postCrash(int width, int height, String stage, Throwable th) {
        CrashEvent event = new CrashEvent();
        event.w = width;
        event.h = height;
        event.stage = stage;
        event.throwClass = th.getClass().getName();
        event.throwMessage = th.getMessage();
        EventBus.getInstance().post(event);
    }

    public VideoWriter(int width, int height, int bitRate, int frameRate) throws IOException {
        this.width = width;
        this.height = height;
        try {
            // A failure anywhere in start is reported with stage "configure", whatever was created
            // so far is released, and the exception is rethrown so no half-built writer is
            // returned.
            start(width, height, bitRate, frameRate);
        } catch (IOException | RuntimeException e) {
            postCrash(width, height, "configure", e);
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
            throw e;
        }
    }

    private void start(int width, int height, int bitRate, int frameRate) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        // COLOR_FormatSurface makes the encoder take its frames from the input Surface instead of
        // input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        Logger2.debug(TAG, "format: " + format);
        encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input Surface to be created after configure and before start.
        inputSurface = encoder.createInputSurface();
        encoder.start();
    }

    /**
     * The Surface that frames are drawn into.
     */
    public Surface getInputSurface() {
        return inputSurface;
    }

    public void setTimestampSource(TimestampSource timestampSource) {
        this.timestampSource = timestampSource;
    }

    /**
     * The encoder's output format once it is known (the muxer then adds the track), else null.
     */
    @Override
    public MediaFormat addTrack(MediaMuxer muxer) {
        if (encoder == null) {
            return null;
        }
        // Waits up to 50 ms for one output event; only INFO_OUTPUT_FORMAT_CHANGED yields a format,
        // and any other status returns null.
        int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 50000);
        if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat format = encoder.getOutputFormat();
            Logger2.debug(TAG, "encoder output format: " + format);
            return format;
        }
        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.debug(TAG, "no output format yet: " + encoderStatus);
        }
        return null;
    }

    /**
     * Drains every ready sample into the muxer. The last call signals the end of the stream first.
     */
    @Override
    public void writeSample(MediaMuxer muxer, int trackIndex, boolean isLastFrame) {
        try {
            drainSamples(muxer, trackIndex, isLastFrame);
        } catch (RuntimeException e) {
            postCrash(width, height, "encode", e);
            throw e;
        }
    }

    private void drainSamples(MediaMuxer muxer, int trackIndex, boolean isLastFrame) {
        if (encoder == null) {
            return;
        }
        // Signalling end of input makes the encoder flush its remaining frames and finish with an
        // end-of-stream buffer, which ends the loop below.
        if (isLastFrame) {
            encoder.signalEndOfInputStream();
        }
        while (true) {
            // Normal calls wait 1 ms and return once nothing is ready; the last call waits 10 ms
            // per try and keeps trying until the end-of-stream buffer arrives.
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, isLastFrame ? 10000 : 1000);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!isLastFrame) {
                    return;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A second format change after addTrack took the format is treated as an error and
                // ends up in writeSample's crash report.
                throw new RuntimeException("format changed twice");
            } else if (encoderStatus >= 0) {
                ByteBuffer encodedData = encoder.getOutputBuffer(encoderStatus);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec-config data is not written as a sample; size 0 skips the write, but
                    // the buffer is still released below.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && encodedData != null) {
                    if (trackIndex == -1) {
                        throw new RuntimeException("muxer hasn't started");
                    }
                    if (timestampSource != null) {
                        // Stamps the sample with the source's current time, such as the decoder's
                        // last rendered frame, instead of the encoder's own time.
                        bufferInfo.presentationTimeUs = timestampSource.getTimestamp();
                    }
                    // The muxer needs increasing timestamps.
                    if (bufferInfo.presentationTimeUs <= lastPresentationTimeUs) {
                        // For example, if the previous sample was at 40000 us and this one is at
                        // 40000 or earlier, this one becomes 40001.
                        bufferInfo.presentationTimeUs = lastPresentationTimeUs + 1;
                    }
                    lastPresentationTimeUs = bufferInfo.presentationTimeUs;
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                    frameCount++;
                }
                encoder.releaseOutputBuffer(encoderStatus, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (isLastFrame) {
                // Other negative statuses end the last call here, while a normal call loops again.
                return;
            }
        }
    }

    @Override
    public void release() {
        Logger2.info(TAG, "total count: " + frameCount);
        // Errors from stop or release are only logged, so the input Surface below is still
        // released and the fields are cleared.
        try {
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
        } catch (Exception e) {
            Logger2.error(TAG, "exception on release, " + e);
        }
        encoder = null;
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
