/*
 * Declares a native command runner taking argc with argv, plus a native memory release call.
 */
package com.lemon.media.widget;

public final class MediaNativeUtils {
    public static native int executeFFmpegCmd(int argc, String[] argv);

    public static native void freeNativeMemory(long context);
}
