/*
 * Native audio processing keyed by a long handle from createHandle, which process and setLevel
 * take until releaseHandle.
 */
package com.lemon.media.suppression;

public class AudioNativeSuppression {
    public static native long createHandle();

    public static native int process(long handle, byte[] buffer, int length, int sampleRate);

    public static native void releaseHandle(long handle);

    public static native void setLevel(long handle, int policyMode);
}
