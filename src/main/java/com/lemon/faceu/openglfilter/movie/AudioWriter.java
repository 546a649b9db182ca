/*
 * Encodes raw PCM into AAC with a MediaCodec encoder and writes the encoded samples to a
 * MediaMuxer track, assuming two bytes per sample per channel. As a FrameCallback, onFrame copies
 * PCM into encoder input buffers, with timestamps derived from byte offsets. addTrack polls once
 * for the output format, and writeSample drains encoded output into the muxer, queuing end of
 * stream on the last frame. The atomic state lets release and an in-progress onFrame agree on
 * which of them releases the encoder, and running ends the feed loop early. lastPresentationTimeUs
 * keeps written timestamps from going backwards and supplies the end-of-stream timestamp.
 */
package com.lemon.faceu.openglfilter.movie;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(18)
public class AudioWriter extends AudioWriterBase implements MuxerWriter {

    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "AudioWriter";
    static final String MIME_TYPE = "audio/mp4a-latm"; // AAC Low Overhead Audio Transport Multiplex

    private static final int STATE_IDLE = 1;
    private static final int STATE_WRITING = 2;
    private static final int STATE_RELEASED = 3;

    /**
     * Each input-buffer dequeue in onFrame waits up to 10 ms.
     */
    private static final int INPUT_TIMEOUT_US = 10000;
    /**
     * Pause before retrying when no input buffer was free.
     */
    private static final int RETRY_SLEEP_MS = 16;
    MediaCodec encoder;
    MediaCodec.BufferInfo bufferInfo;
    /**
     * End time in microseconds of the last sample written; later samples are raised to at least
     * this value, and end of stream is queued with it.
     */
    long lastPresentationTimeUs = 0;
    /**
     * Number of non-empty encoded samples written, logged on release.
     */
    int frameCount = 0;
    /**
     * PCM bytes per millisecond, set in the constructor and used to estimate each encoded sample's
     * duration.
     */
    int bytesPerMs;

    /**
     * Cleared by release or destroy so the onFrame feed loop stops at its next pass.
     */
    private volatile boolean running = true;
    /**
     * IDLE means no onFrame is feeding, WRITING means one is, and RELEASED is final; onFrame
     * starts only from IDLE, so frames arriving after release are dropped.
     */
    private AtomicInteger state = new AtomicInteger(STATE_IDLE);

    public AudioWriter(int sampleRateHz, int numChannel)
            throws IOException {
        bufferInfo = new MediaCodec.BufferInfo();

        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, sampleRateHz, numChannel);
        // Bit rate is sample rate times channels times two; for example, 44100 Hz stereo gives
        // 176400 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, sampleRateHz * numChannel * 2);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // Requests 32768-byte input buffers; onFrame still splits each frame to the capacity the
        // codec actually provides.
        format.setInteger("max-input-size", 1024 * 32);
        Logger2.debug(TAG, "format: " + format);
        // Integer division truncates the rate first; for example, 44100 Hz stereo gives 44 * 2 * 2
        // = 176 bytes per ms.
        this.bytesPerMs = sampleRateHz / 1000 * numChannel * 2;
        encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        try {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (RuntimeException e) {
            encoder.release();
            throw e;
        }
    }

    @Override
    public MediaFormat addTrack(MediaMuxer muxer) {
        if (PatchProxy.isSupport(new Object[]{muxer}, this, changeQuickRedirect, false, 2490, new Class[]{MediaMuxer.class}, MediaFormat.class)) {
            return (MediaFormat) PatchProxy.accessDispatch(new Object[]{muxer}, this, changeQuickRedirect, false, 2490, new Class[]{MediaMuxer.class}, MediaFormat.class);
        }

        MediaFormat format = null;
        // Waits up to 50 ms for one output status; only -2, the output format change, yields a
        // format, and any other status returns null.
        int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 50000);
        if (encoderStatus == -1) {
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.debug(TAG, "no output available, spinning to await EOS");
            }
        } else if (encoderStatus == -2) {
            format = encoder.getOutputFormat();
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.debug(TAG, "encoder output format changed: " + format);
            }
        } else if (encoderStatus < 0) {
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.debug(TAG, "unexcepted result from encode.dequueOutputBuffer");
            }
        }
        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.debug(TAG, "getMediaFormat: " + format);
        }
        return format;
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2491, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2491, new Class[0], Void.TYPE);
            return;
        }
        running = false;
        Logger2.info(TAG, "total count: " + frameCount);
        // From IDLE the encoder is released here. If onFrame holds WRITING, the state becomes
        // RELEASED and onFrame's closing compareAndSet fails, so onFrame releases the encoder when
        // its loop ends.
        if (state.compareAndSet(STATE_IDLE, STATE_RELEASED)) {
            releaseEncoder();
        } else {
            // Covers onFrame returning to IDLE between the two atomic calls, so one side still
            // releases the encoder.
            if (state.getAndSet(STATE_RELEASED) == STATE_IDLE) {
                releaseEncoder();
            }
        }

    }

    private void releaseEncoder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2492, new Class[0], Void.TYPE);
            return;
        }
        // Errors from stop or release are logged rather than thrown.
        try {
            if (encoder != null) {
                encoder.stop();
                encoder.release();
                encoder = null;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "exception on releaseEncoder, " + e);
        }
    }

    @Override
    public void writeSample(MediaMuxer muxer, int trackIndex, boolean isLastFrame) {
        if (PatchProxy.isSupport(new Object[]{muxer, new Integer(trackIndex), new Byte(isLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2493, new Class[]{MediaMuxer.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{muxer, new Integer(trackIndex), new Byte(isLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2493, new Class[]{MediaMuxer.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        // End of stream is queued only for the last frame; for other calls the flag starts true,
        // so no input buffer is taken.
        boolean eosQueued = !isLastFrame;
        while (true) {
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.debug(TAG, "audio drainData");
            }
            if (!eosQueued) {
                // The zero timeout means the end-of-stream buffer is retried on each loop pass
                // until an input buffer frees up.
                int inputIndex = encoder.dequeueInputBuffer(0);
                if (inputIndex >= 0) {
                    encoder.queueInputBuffer(inputIndex, 0, 0, lastPresentationTimeUs,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    eosQueued = true;
                }
            }
            // Drains every ready output buffer. The method returns when a 1 ms dequeue finds
            // nothing, or for the last frame when the end of stream is reached, or it throws.
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 1000);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!isLastFrame) {
                    return;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                encoderOutputBuffers = encoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                throw new RuntimeException("format changed twice");
            } else if (encoderStatus < 0) {
                Logger2.warning(TAG, "unexpected result from encoder" +
                        ".dequeueOutputBuffer: " + encoderStatus);
                // let's ignore it
            } else {
                // A non-negative status is an index into the output buffer array fetched before
                // the loop or refreshed on INFO_OUTPUT_BUFFERS_CHANGED.
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    Logger2.debug(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0) {
                    // adjust the ByteBuffer values to match BufferInfo
                    if (-1 == trackIndex) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // Narrows the buffer to the sample's bytes, so writeSampleData reads from
                    // offset up to offset plus size.
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);
                    // Clamps timestamps so they never decrease; for example, a sample stamped 9000
                    // after one ending at 10000 is written at 10000.
                    if (bufferInfo.presentationTimeUs < lastPresentationTimeUs) {
                        bufferInfo.presentationTimeUs = lastPresentationTimeUs;
                    }
                    frameCount++;
                    if (FilterConstants.RECORD_VERBOSE) {
                        Logger2.debug(TAG, "writeSampleData to muxer, timeUs: " + bufferInfo
                                .presentationTimeUs);
                    }
                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                    // Duration in whole milliseconds, rounded up from bytes divided by bytesPerMs.
                    // For example, 400 bytes at 176 bytes/ms is 2 with remainder 48, so 3 ms, and
                    // the next minimum timestamp is this one plus 3000 µs.
                    long duration = bufferInfo.size / bytesPerMs + (bufferInfo.size % bytesPerMs > 0 ? 1 : 0);
                    lastPresentationTimeUs = bufferInfo.presentationTimeUs + duration * 1000;
                }
                // Every dequeued index, empty or not, is handed back to the codec before the
                // end-of-stream check.
                encoder.releaseOutputBuffer(encoderStatus, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Feeds one PCM frame; bytePerMS must be nonzero because offsets are divided by it both when
     * sizing and when timestamping.
     */
    @Override
    public void onFrame(byte[] data, int size, long timestamp, int bytePerMS) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(size), new Long(timestamp), new Integer(bytePerMS)}, this, changeQuickRedirect, false, 2494, new Class[]{byte[].class, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(size), new Long(timestamp), new Integer(bytePerMS)}, this, changeQuickRedirect, false, 2494, new Class[]{byte[].class, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        long startW = System.currentTimeMillis();
        // Only one onFrame can feed at a time, and none after release; a frame arriving then is
        // dropped.
        if (!state.compareAndSet(STATE_IDLE, STATE_WRITING)) {
            return;
        }
        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.debug(TAG, "writeData size: %d, presentationTimeUs: %d, bytePreMS: %d", size, timestamp, bytePerMS);
        }
        int offset = 0;
        int bufferIndex;
        while (true) {
            // Checked on every pass, including retries, so release or destroy can end a frame that
            // is waiting for input buffers.
            if (!running) {
                Logger2.debug(TAG, "encoder stopped, out of while");
                break;
            }
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.debug(TAG, "writeData");
            }
            Logger2.debug(TAG, "offset: " + offset + ", size: " + size);
            if (offset >= size) {
                if (FilterConstants.RECORD_VERBOSE) {
                    Logger2.debug(TAG, "offset > size");
                }
                break;
            }
            if (encoder != null) {
                ByteBuffer[] encoderInputBuffer = encoder.getInputBuffers();
                bufferIndex = encoder.dequeueInputBuffer(INPUT_TIMEOUT_US);
                // -1 is the timeout result. An interrupt during the sleep is logged and the loop
                // retries too, ending only through running, offset or a null encoder.
                if (-1 == bufferIndex) {
                    // no buffer available
                    try {
                        Logger2.debug(TAG, "no input buffer cache available at this moment");
                        Thread.sleep(RETRY_SLEEP_MS);
                        continue;

                    } catch (InterruptedException e) {
                        Logger2.error(TAG, "wait more data, but interrupted");
                        continue;
                    }
                }
                // Each pass fills at most one input buffer, so a large frame spans several
                // buffers.
                int available = Math.min(size - offset, encoderInputBuffer[bufferIndex].capacity()
                );
                // round down to whole milliseconds of audio
                int feedSize = available / bytePerMS * bytePerMS;
                // When less than one millisecond of bytes remains, for example 100 bytes at 176
                // bytes/ms, the remainder is fed as is so the loop still advances.
                if (feedSize == 0) {
                    feedSize = available;
                }

                encoderInputBuffer[bufferIndex].position(0);
                encoderInputBuffer[bufferIndex].put(data, offset, feedSize);
                if (encoder != null) {
                    // The timestamp advances by whole milliseconds of bytes already fed; for
                    // example, with timestamp 1000000, bytePerMS 176 and offset 880, it is 1000000
                    // + 5 * 1000 = 1005000 µs.
                    encoder.queueInputBuffer(bufferIndex, 0, feedSize, timestamp + offset /
                            bytePerMS * 1000, 0);
                }
                if (FilterConstants.RECORD_VERBOSE) {
                    Logger2.debug(TAG, "write data, size: %d time: %d", feedSize, timestamp +
                            offset / bytePerMS *
                                    1000);
                }
                offset += feedSize;
            } else {
                if (FilterConstants.RECORD_VERBOSE) {
                    Logger2.debug(TAG, "Encoder is null, end looper");
                }
                break;
            }
        }
        // Failing here means release set RELEASED mid-feed and skipped the encoder, so this thread
        // releases it.
        if (!state.compareAndSet(STATE_WRITING, STATE_IDLE)) {
            releaseEncoder();
        }
        Logger2.debug(TAG, "one audio frame cost time: " + (System.currentTimeMillis() - startW));
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2495, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "destroy");
        // Only stops the feed loop; unlike release, it neither changes state nor frees the
        // encoder.
        running = false;
    }

    /**
     * Exposes this writer through its FrameCallback type.
     */
    public FrameCallback asAudioSink(){
        return this;
    }


}
