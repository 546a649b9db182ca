package com.lm.camerabase.utils;

import java.nio.ByteBuffer;

/**
 * Native pixel helpers of the camera library (library yuv_v2): frame crops and conversions,
 * texture upload from native pixels, and the native pixel memory of BitmapInfo.
 */
public class JniEntry {
    static {
        try {
            System.loadLibrary("yuv_v2");
        } catch (Throwable e) {
            Logger2.e("JniEntry", "load lib error", e);
        }
    }

    /**
     * Frees native pixel memory handed out with a BitmapInfo.
     */
    public static native void free(long nativePtr);

    /**
     * Uploads native pixels of the given format into a new texture; returns its id.
     */
    public static native int loadTexture(long nativePtr, int width, int height, int format, boolean recycle);

    /**
     * Builds the makeup filter's GL program; returns its id.
     */
    public static native int LoadMakeUpFilter();

    /**
     * Sets every byte of a width x height image of bytesPerPixel bytes to value.
     */
    public static native void clear(byte[] data, int width, int height, int value, int bytesPerPixel);

    /**
     * YUV 4:2:0 planar (I420) to RGBA.
     */
    public static native void YUVtoRBGA(byte[] yuv, int width, int height, byte[] rgba);

    public static native void RGBAScaleAndRotate(byte[] src, int srcWidth, int srcHeight, int rotation, boolean mirror,
                                                 byte[] dst, int dstWidth, int dstHeight);

    /**
     * Copies width x height RGBA pixels out of rows of stride pixels into a packed buffer.
     */
    public static native void CopyPixelsForARGB8888(ByteBuffer src, ByteBuffer dst, int width, int stride, int height);

    /**
     * Crops the centre dstWidth x dstHeight of an NV21 frame.
     */
    public static native void cropNV21(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight);

    /**
     * Crops the centre dstWidth x dstHeight of a YV12 frame.
     */
    public static native void cropYV12(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight);

    /**
     * Joins the Y plane and the interleaved VU plane of a camera2 image into one NV21 frame.
     */
    public static native void genNV21(byte[] dst, int width, int height, ByteBuffer y, int ySize, ByteBuffer vu, int vuSize);

    /**
     * As genNV21, for planes whose rows are rowStride bytes long.
     */
    public static native void genNV21WithStride(byte[] dst, int width, int height, ByteBuffer y, int ySize,
                                                ByteBuffer vu, int vuSize, int rowStride);
}
