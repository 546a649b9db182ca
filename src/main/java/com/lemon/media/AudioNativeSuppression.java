/*
 * Static JNI bindings for audio suppression: createHandle returns a long that setLevel, process
 * and releaseHandle take as phandle.
 */
package com.lemon.media;

import com.meituan.robust.ChangeQuickRedirect;

public class AudioNativeSuppression {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native long createHandle();

    public static native void setLevel(long phandle, int level);

    public static native int process(long phandle, byte[] audio, int audioSize, int supressionSize);

    public static native void releaseHandle(long phandle);
}
