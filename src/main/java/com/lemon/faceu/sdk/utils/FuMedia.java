/*
 * Native pixel-format conversion, cropping and rotation on byte arrays, plus calls on native
 * graphic buffer handles. It is backed by the same two libraries as FuFFmpeg. The static block
 * records a load failure instead of throwing, so callers check isLibraryLoaded first. Calling any
 * of these natives after a failed load throws UnsatisfiedLinkError.
 */
package com.lemon.faceu.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;

import java.nio.ByteBuffer;

public class FuMedia {

    static final String TAG = "FuMedia";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * check out whether soload succeed
     */
    static boolean libraryLoaded = true;

    static {
        try {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("fumedia");
        } catch (Throwable e) {
            // Throwable is caught because a missing library raises UnsatisfiedLinkError, an Error
            // that a catch of Exception would miss.
            Logger2.errorWithTrace(TAG, "load libfumedia.so failed", e);
            libraryLoaded = false;
        }
    }

    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public static native void I420toRGBA(byte[] src, int width, int height, int inputRowSize, int uvPixelStride, int uvRowSize, byte[] dst, int rotation);
    /**
     * Takes a native handle in place of the src byte array of I420toRGBA.
     */
    public static native void I420toRGBAUseHandle(long handle, int width, int height, int inputRowSize, int uvPixelStride, int uvRowSize, byte[] dst, int rotation);
    public static native void RGBAtoI420(byte[] src, int width, int height, int outputRowSize, byte[] dstbuffer, int uvPixelStride, int uvRowSize, int rotation);
    public static native void RGBAtoYUV(byte[] src, int width, int height, byte[] dstbuffer);
    public static native void YUVtoRGBA(byte[] src, int width, int height, byte[] dstbuffer);

    public static native void cropBitmap(byte[] srcData, int srcWidth, int srcHeight, byte[] dstData, int x, int y, int w, int h);
    public static native void rotateBitmap(byte[] data, int width, int height, int rotation, byte[] output, int newWidth, int newHeight);

    /**
     * The returned handle is the one passed to getBufferStride, readGraphicBuffer and
     * destroyGraphicBuffer.
     */
    public static native long initGraphicBuffer(int width, int height);
    public static native void destroyGraphicBuffer(long handle);
    public static native int getBufferStride(long handle);
    public static native void readGraphicBuffer(long handle, ByteBuffer buffer, int bufferWidth, int bufferHeight);

    public static native long wrapGraphicBuffer(int width, int height, long bytes);

    public static native void freeNativeMemory(long handle);
}
