/*
 * Declares JNI bindings to native FFmpeg code for scaling pixel buffers, recording video and
 * audio, and running command lines. Native state lives behind long handles: createSwsContext and
 * createRecorder each return one, later calls take it, and the matching release call frees it.
 */
package com.lemon.faceu.common.ffmpeg;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public final class FuFFmpeg {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // A load failure is caught and logged, so the class still initializes. The first native
        // call would then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("fuffmpegjni");
        } catch (Throwable tr) {
            Logger2.errorWithTrace("FuFFmpeg", "load library failed", tr);
        }
    }

    public static final int PIX_FMT_ARGB = 0;
    public static final int PIX_FMT_NV12 = 1;

    public static final int SPEED_LOW = 0;
    public static final int SPEED_HIGH = 1;

    /**
     * With source retention, the marker is dropped at compile time and imposes no check at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PixelFormat {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EncodeSpeed {
    }

    public static native long createSwsContext(int inputWidth, int inputHeight, @PixelFormat int inputFormat, int outputWidth, int outputHeight, @PixelFormat int outputFormat);

    public static native long releaseSwsContext(long context);

    public static native void swsScale(long context, ByteBuffer inputBuffer, int inputLineSize, int inputWidth, int inputHeight, ByteBuffer outputBuffer, int outputLineSize, int outputWidth, int outputHeight);

    public static native long createRecorder(String output, int width, int height, int bitRate, @EncodeSpeed int speed, int audioSampleRate, int audioBitRate, int audioChannel);

    public static native boolean recordVideo(long id, ByteBuffer argbData, int length, long timestamp);

    public static native boolean recordAudio(long id, ByteBuffer pcmData, int length);

    public static native void releaseRecorder(long id);

    public static native int executeFFmpegCmd(int cmdArgc, String[] cmds);
}
