/*
 * Static JNI bindings that run an FFmpeg-style command from argc and argv and free native memory
 * by address.
 */
package com.lemon.media;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Jni MediaNativeUtils
 */
public final class MediaNativeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    //call ffmpeg cmd.
    public static native int executeFFmpegCmd(int argc, String[] argv);

    public static native void freeNativeMemory(long address);
}
