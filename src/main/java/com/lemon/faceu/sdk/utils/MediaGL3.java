/*
 * Binds the mediagl3 native library, whose read and copy calls take a pixel buffer handle, a pbo
 * id and a current index. A load failure is logged and clears libraryLoaded instead of throwing.
 */
package com.lemon.faceu.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;

import java.nio.ByteBuffer;

public class MediaGL3 {
    private static final String TAG = "MediaGL3";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * check out whether soload succeed
     */
    public static boolean libraryLoaded = true;

    static {
        try {
            System.loadLibrary("mediagl3");
        } catch (Throwable e) {
            Logger2.errorWithTrace(TAG, "load libmediagl3.so failed", e);
            // libraryLoaded is public and non-final, so code outside this class can also change
            // the flag.
            libraryLoaded = false;
        }
    }

    public static native void initPixelBuffers(long[] pbo, int pboCount, int size);
    public static native void releasePixelBuffers(long[] pbo);
    public static native void dispatchReadPixelCmd(long pixelBufferHandle, int pbo, int currentIndex);
    public static native int copyPixels(long pixelBufferHandle, int pbo, int currentIndex, ByteBuffer pixelsBuffer);
    public static native int copyPixels2(long pixelBufferHandle, int pbo, int currentIndex, ByteBuffer pixelsBuffer);
}
