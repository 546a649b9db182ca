/*
 * Declares JNI recorder entry points. createRecorder returns a long context, which recordVideo,
 * recordAudio and releaseRecorder take as their first argument.
 */
package com.lemon.media.recorder;

import java.nio.ByteBuffer;

public class MediaNativeRecorder {
    public static native long createRecorder(String path,
                                             int width,
                                             int height,
                                             int videoBitRate,
                                             int frameRate,
                                             int sampleRate,
                                             int channels,
                                             int audioBitRate);

    /**
     * Video buffers carry a microsecond timestamp, and audio buffers are passed without one.
     */
    public static native boolean recordVideo(long recordContext, ByteBuffer buffer, int length, long timestampUs);

    public static native boolean recordAudio(long recordContext, ByteBuffer buffer, int length);

    public static native void releaseRecorder(long recordContext);
}
