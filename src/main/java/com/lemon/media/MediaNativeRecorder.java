/*
 * Static JNI bindings for a recorder. createRecorder takes the output path, the video size,
 * bitrate and frame rate, and the audio sample rate, channels and bitrate. It returns the long
 * that recordAudio, recordVideo and releaseRecorder take.
 */
package com.lemon.media;

import com.meituan.robust.ChangeQuickRedirect;

import java.nio.ByteBuffer;

public class MediaNativeRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native long createRecorder(String videoPath,
                                             int width, int height, int videoBitrate,
                                             int fps,
                                             int sampleRate, int audioChannels, int audioBitrate);

    public static native void releaseRecorder(long phandle);

    public static native boolean recordAudio(long phandle, ByteBuffer audioData, int audioSize);

    public static native boolean recordVideo(long phandle, ByteBuffer videoData, int videoSize, long durationUs);
}
