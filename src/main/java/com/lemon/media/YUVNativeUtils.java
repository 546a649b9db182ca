/*
 * Static JNI pixel routines that write into a caller-supplied byte array: planar YUV420 and NV12
 * frames to RGBA, plus crop and rotate of raw images. YUV420PtoRGBAUseHandle takes a long handle
 * in place of a source array.
 */
package com.lemon.media;

import com.meituan.robust.ChangeQuickRedirect;

public class YUVNativeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native void YUV420PtoRGBA(byte[] src, int width, int height, byte[] dst, int imgLenth);

    public static native void YUV420PtoRGBAUseHandle(long handle, int width, int height, byte[] dst, int imgLenth);

    public static native void YUVJ420PtoRGBA(byte[] src, int width, int height, byte[] dst, int imgLenth);

    public static native void NV12toRGBA(byte[] src, int width, int height, byte[] dst);

    public static native void cropBitmap(byte[] input, int width, int height, byte[] output, int top, int left, int cutWidth, int cutHeight);

    public static native void rotateBitmap(byte[] input, int width, int height, int output, byte[] dst, int dstWidth, int hstHeight);
}
