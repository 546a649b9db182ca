/*
 * Java side of the native ffmpeg and fumedia libraries, covering audio and video decoding,
 * resampling, pixel scaling and conversion, recording, and running ffmpeg command lines. Native
 * resources are held as opaque long handles: a create call returns one, and it is passed back to
 * the matching release call. Long status codes are split by getFFmpegError and getLogicError. The
 * static synchronized methods all lock FuFFmpeg.class, so the audio decoder, the d-prefixed
 * decoder and codecPicture2NV21 never run at the same time. The resampler, scaler and recorder
 * calls take no lock.
 */
package com.lemon.faceu.sdk.utils;

import com.lemon.faceu.sdk.media.FrameInfo;
import com.lemon.faceu.sdk.media.TrackInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public final class FuFFmpeg {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // There is no catch here, unlike FuMedia, so a failed load surfaces as an error from class
        // initialization.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("fumedia");
    }

    /**
     * Mutable holder passed to dgetNextPacket, dsendPacket and ddestroyPacket. It carries a track
     * index and a long native handle.
     */
    public static class PacketInfo {
        public int trackIndex;
        public long packetHandle;
    }

    /**
     * Logic error codes, which are compared with the result of getLogicError. 0 means no error.
     */
    public static final int MOVIE_DECODE_NO_ERROR = 0;
    public static final int MOVIE_DECODE_NO_PACKET = 1;
    public static final int MOVIE_DECODE_NO_STREAM_INFO = 2;
    public static final int MOVIE_DECODE_NO_VIDEO_TRACK = 3;
    public static final int MOVIE_DECODE_NO_VIDEO_CODEC = 4;
    public static final int MOVIE_DECODE_FAILED_INIT_VIDEO_CODEC = 5;
    public static final int MOVIE_DECODE_NO_AUDIO_TRACK = 6;
    public static final int MOVIE_DECODE_NO_AUDIO_CODEC = 7;
    public static final int MOVIE_DECODE_FAILED_INIT_AUDIO_CODEC = 8;
    public static final int MOVIE_DECODE_FAILED_OPEN_INPUT = 9;
    public static final int MOVIE_DECODE_FAILD_GET_VIDEO_FRAME = 10;
    public static final int MOVIE_DECODE_FAILD_GET_AUDIO_FRAME = 11;
    public static final int MOVIE_DECODE_FAILD_CONVERT_AUDIO = 12;
    public static final int MOVIE_DECODE_FAILD_SEEK = 13;
    public static final int MOVIE_DECODE_ILLEGLE_PTS = 14;
    public static final int MOVIE_DECODE_NO_THE_TRACK = 15;
    public static final int MOVIE_DECODE_NO_ENOUGH_MEMORY = 16;
    public static final int MOVIE_DECODE_FAILED_TO_GET_PACKET = 17;
    public static final int MOVIE_DECODE_TRY_AGAIN = 18;
    public static final int MOVIE_DECODE_FAILED_TO_SEND_PACKET = 19;
    public static final int MOVIE_DECODE_FAILED_TO_RECIEVE_FRAME = 20;
    public static final int MOVIE_DECODE_NO_FRAME = 21;

    /**
     * Has SOURCE retention, so it exists only in source and plays no part at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PixelFormat {
    }

    public static final int PIX_FMT_ARGB = 0;
    public static final int PIX_FMT_NV12 = 1;

    // the upper 32 bits hold the ffmpeg error, the lower 32 bits the logic error
    public static int getFFmpegError(long code) {
        // The arithmetic shift keeps the sign of the upper half. Example: for the code (-11L <<
        // 32) | 18, this returns -11 and getLogicError returns 18, which is
        // MOVIE_DECODE_TRY_AGAIN.
        return (int) (code >> 32);
    }

    public static int getLogicError(long code) {
        // The int cast keeps only the low 32 bits and drops the ffmpeg part.
        return (int) (code);
    }

    public static native long getStereoChannelLayoutId();

    // create swr_context from ffmpeg
    public static native long createSwrContext(int dst_sample_rate, int dst_ch_layout, int src_sample_rate, int src_ch_layout);

    // release swr_context from ffmpeg
    public static native void releaseSwrContext(long swrContext);

    // resample audio by ffmpeg
    public static native byte[] swrSample(long swrContext, byte[] src_buf, int len, byte[] dst_buf);

    /**
     * The returned handle is used by getNextAudioFrame and seekAudioToPositionUs and ends with
     * releaseAudioDecoder. Seek positions are in microseconds.
     */
    public static synchronized native long createAudioDecoder(String path);

    public static synchronized native void releaseAudioDecoder(long decoderHandle);

    // get audio frame from ffmpeg
    public static synchronized native long getNextAudioFrame(long decoderHandle, FrameInfo frameInfo);

    public static synchronized native void seekAudioToPositionUs(long decoderHandle, long ptsInUs);


    /**
     * The handle is used by swsScale and released by releaseSwsContext. Nothing here serializes
     * calls made on one handle from several threads.
     */
    public static native long createSwsContext(int outWidth, int outHeight, int oixFormat, int dstPixFormat);

    public static native void releaseSwsContext(long swsContext);

    public static native void swsScale(long handle, byte[] srcData, byte[] dstData, int dstWidth, int dstHeight, int filterCount);


    /**
     * Synchronized, so it shares the class lock with the decoders. It writes output into three
     * plane buffers, each given with its own offset and row stride.
     */
    public synchronized static native int codecPicture2NV21(byte[] buffer, int rotation, int filterCount, int gaussianBlur, int outWidth, int outHeight,
                                        ByteBuffer yPlaneBuffer, int yOffset, int yRowStride,
                                        ByteBuffer uPlaneBuffer, int uOffset, int uRowStride,
                                        ByteBuffer vPlaneBuffer, int vOffset, int vRowStride);

    // for encode
    public static native long createRecorder(String path, int width, int height, int fps,
                                             int videoBitrate,
                                             int sampleRate,
                                             int channelCount,
                                             int audioBitrate);

    /**
     * Takes a presentation time in microseconds, while recordAudio takes no timestamp at all.
     */
    public static native boolean recordVideo(long recorder, ByteBuffer data, int size, long presentationTimeUs);

    public static native boolean recordAudio(long recorder, ByteBuffer data, int size);

    public static native void releaseRecorder(long recorder);

    /**
     * Takes the command line in C's argc and argv form, with the count passed separately from the
     * array.
     */
    public static native int executeFFmpegCmd(int argc, String[] argv);

    // for decode
    @Retention(RetentionPolicy.SOURCE)
    @interface EncodeSpeed {}

    public static final int SPEEdMEDIUM = 0;
    public static final int SPEEdSUPER_FAST = 1;


    /**
     * The returned handler is passed to every other d-prefixed call and finally to drelease.
     * Positions, as in dseek, are in microseconds.
     */
    public static synchronized native long dcreate(String path, int speed);

    public static synchronized native void drelease(long handler);

    public static synchronized native long dgetDuration(long handler);

    public static synchronized native long dseek(long handler, long ptsInUs);

    public static synchronized native long dgetTrackInfo(long handler, int trackIndex, TrackInfo info);

    public static synchronized native long dgetTracks(long handler, int[] indices, int count);

    public static synchronized native long dgetNextPacket(long handler, PacketInfo packet);

    public static synchronized native long dsendPacket(long handler, int trackIndex, PacketInfo packet);

    public static synchronized native long drecieveFrame(long handler, int trackIndex, FrameInfo frame);

    public static synchronized native long dgetNextFrame(long handler, FrameInfo frame);

    public static synchronized native long ddestroyPacket(long handler, PacketInfo packet);

    public static synchronized native int dgetOriginalWidth(long handler);

    public static synchronized native int dgetOriginalHeight(long handler);

    public static synchronized native int dgetOutputWidth(long handler);

    public static synchronized native int dgetOutputHeight(long handler);

    public static synchronized native int dsetOutputHeight(long handler, int height);

    public static synchronized native void dsetOutputWidth(long handler, int width);

    public static synchronized native int dgetRotation(long handler);
}
