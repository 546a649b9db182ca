/*
 * Declares native image helpers for format conversion, rotation, scaling, flipping and pixel
 * readback, backed by two libraries loaded once when the class initialises. Callers should check
 * support before calling any native method, since calling one whose library failed to load throws
 * UnsatisfiedLinkError.
 */
package com.lm.camerabase.utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class JniEntryV2 {
    /**
     * This is true only after both libraries have loaded; a failure in either leaves it false.
     */
    public static boolean support = false;

    static {
        try {
            // neon-utils is loaded first; if it fails, the exception jumps to the catch block and
            // yv2 is never attempted.
            System.loadLibrary("neon-utils");
            System.loadLibrary("yuv_v2");
            support = true;
        } catch (Throwable e) {
            // Catching Throwable is needed because load failures arrive as UnsatisfiedLinkError,
            // which is an Error and not an Exception; the class still initialises.
            Logger2.e("JniEntryV2", "load lib error", e);
            support = false;
        }
    }

    /**
     * RGBA转RGBA,根据角度是否需要转为ABGR,并旋转
     */
    @Deprecated
    public static native void rgbaRotateAndScale(byte[] src, int srcWidth, int srcHeight, int rotation,
                                                 boolean isMirror, byte[] dst, int dstWidth, int dstHeight);

    /**
     * yv12格式转ABGR,并旋转
     */
    @Deprecated
    public static native void yv12RotateAndScale(byte[] src, int srcWidth, int srcHeight, int rotation, boolean isMirror, byte[] dst, int dstWidth, int dstHeight);

    /**
     * nv21格式转ABGR,并旋转
     */
    @Deprecated
    public static native void nv21RotateAndScale(byte[] src, int srcWidth, int srcHeight, int rotation, boolean isMirror, byte[] dst, int dstWidth, int dstHeight);

    /**
     * RGBA数据翻转
     *
     * @param src 输入的rgba数据,每个颜色通道8bit
     *            支持rgba水平翻转和垂直翻转
     */
    @Deprecated
    public static native void invertRgba(byte[] src, int width, int height);

    /**
     * NV21数据格式转YV12
     */
    @Deprecated
    public static native void splitNV21Plane(byte[] src, byte[] dst0, byte[] dst1, byte[] dst2, int width, int height);

    /**
     * Like the other deprecated entries it stays callable. Only glReadPixels and
     * copyPixelsFromPBOByteBuffer are not deprecated.
     */
    @Deprecated
    public static native void rotateAndScalePlane(byte[] src, int srcWidth, int srcHeight, int rotate, boolean isNV12, byte[] dst, int dstWidth, int dstHeight);

    @Deprecated
    public static native void splitUVPlane(byte[] src, byte[] u, byte[] v, int width, int height);

    /**
     * 快速glReadPixels方案
     *
     * @param reqBpp --3: GL_RGB  4: GL_RGBA
     */
    public static native void glReadPixels(int x, int y, int reqWidth, int reqHeight, int bytePerPixel, int reqBpp);

    /**
     * 拷贝PBO里数据到bitmap
     */
    public static native void copyPixelsFromPBOByteBuffer(Bitmap bitmap, ByteBuffer buf, int reqBpp);
}
