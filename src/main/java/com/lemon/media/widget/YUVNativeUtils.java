/*
 * Static native pixel conversion, rotation and crop calls. Each one returns void and writes its
 * result into a byte array that the caller supplies as dst.
 */
package com.lemon.media.widget;

public class YUVNativeUtils {
    public static native void NV12toRGBA(byte[] src, int width, int height, byte[] dst);

    public static native void rotateBitmap(byte[] src, int width, int height, int angle, byte[] dst, int angleWidth, int angleHeight);

    public static native void cropBitmap(byte[] src, int srcWidth, int srcHeight, byte[] dst, int x, int y, int cropWidth, int cropHeight);

    public static native void YUVJ420PtoRGBA(byte[] src, int width, int height, byte[] dst, int dstPixelBytes);

    /**
     * Unlike the other conversions, this one takes no src array, and its input comes through the
     * long handle.
     */
    public static native void YUV420PtoRGBAUseHandle(long handle, int width, int height, byte[] dst, int dstPixelBytes);

    public static native void YUV420PtoRGBA(byte[] src, int width, int height, byte[] dst, int dstPixelBytes);
}
