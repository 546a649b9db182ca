/*
 * Declares native conversions between NV21, YV12, I420, RGB and RGBA/ARGB layouts, plus crop,
 * clip, rotate, scale, invert and copy routines, all from the yuv_v2 library loaded when the class
 * initialises. Sources come either as Java arrays or as a raw native address passed as a long. The
 * two public wrappers near the end adapt private natives, fixing the buffer position and length
 * before the call.
 */
package com.lm.camerabase.utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class JniYuvEntry {
    /**
     * This flag is set independently of JniEntryV2.support, because only yuv_v2 is loaded here.
     */
    public static boolean support = false;

    static {
        try {
            System.loadLibrary("yuv_v2");
            support = true;
        } catch (Throwable e) {
            // Load failures are logged and swallowed, so the class still initialises with support
            // false.
            Logger2.e("JniEntryV2", "load lib error", e);
            support = false;
        }
    }

    /**
     * 旋转
     */
    public native static int rgbaRotateAndScale(byte[] src, int srcWidth, int srcHeight, int rotation, boolean isMirror, byte[] dst, int dstWidth, int dstHeight);

    /**
     * yv12格式转ABGR,并旋转
     */
    public native static int yv12RotateAndScaleToAbgr(byte[] src, int srcWidth, int srcHeight, int rotation, boolean isMirror, byte[] dst, int dstWidth, int dstHeight);

    /**
     * nv21格式转ABGR,并旋转
     */
    @Deprecated
    public native static int nv21RotateAndScaleToAbgr(byte[] src, int srcWidth, int srcHeight, int rotation, boolean isMirror, byte[] dst, int dstWidth, int dstHeight);

    /***
     * NV21 转ABGR  带旋转镜像
     */
    public native static int nv21RotateAndScaleToAbgrV2(byte[] src, int srcWidth, int srcHeight, int rotation, boolean isMirror, byte[] dst, int dstWidth, int dstHeight);


    /**
     * 裁剪
     */
    public native static int rgbaClipScaleRotate(long frame, int width, int height,
                                                 byte[] facePoints, int facePointSize, int facePointWidth, int rotation, boolean isNeedRGB);


    /**
     * Takes only source and destination sizes, with no offset pair, unlike clipNv21 and clipRgb.
     */
    public native static int cropYv12(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight);

    /**
     * yv12 to abgr
     */
    public native static int yv12ToArgb(byte[] src, int width, int height, byte[] dst);

    /**
     * nv21 to abgr
     */
    public native static int nv21ToAbgr(byte[] src, int width, int height, byte[] dst);

    /**
     * nv21 to argb
     */
    public native static int nv21ToArgb(byte[] src, int width, int height, byte[] dst);

    /**
     * i420 to argb
     */
    public native static int i420ToArgb(byte[] src, int width, int height, byte[] dst);


    public native static int cropNv21(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight);

    /**
     * Takes offsetX and offsetY in addition to the sizes, which cropNv21 does not.
     */
    public native static int clipNv21(byte[] src, int srcWidth, int srcHeight, byte[] dst, int offsetX, int offsetY, int dstWidth, int dstHeight);

    public native static int clipRgb(byte[] src, int srcWidth, int srcHeight, byte[] dst, int offsetX, int offsetY, int dstWidth, int dstHeight);

    /**
     * Reads its source from a native address instead of a Java array and writes into the dst
     * array.
     */
    public native static int rgbaClipScaleRotateEx(long frame, int width, int height,
                                                   int offsetX, int offsetY, byte[] dst,
                                                   int dstWidth, int dstHeight,
                                                   int rotation, boolean isNeedRGB);

    public native static int rgbClipScaleRotateEx(long frame, int width, int height,
                                                  int offsetX, int offsetY, byte[] dst,
                                                  int dstWidth, int dstHeight,
                                                  int rotation, boolean isNeedRGB);

    /**
     * rgb to argb
     */
    public native static int rgbToArgb(byte[] src, int width, byte[] dst);

    /**
     * rgb to rgba
     */
    public native static int rgbToRgba(byte[] src, int width, byte[] dst);

    public native static int rgbaByteArrayClipScaleRotate(byte[] src, int width, int height, byte[] dst, int scaleWidth, int scaleHeight, int rotation, boolean mirror);

    /**
     * Takes an int mode where the RGBA rotate methods take a boolean mirror flag.
     */
    public native static int rgbRotateAndScale(byte[] src, int width, int height, int rotation, int mode, byte[] dst, int dstWidth, int dstHeight);

    /**
     * This method is private and is reached only through the public two-argument memcpy.
     */
    private native static int memcpy(long src, ByteBuffer dst, int len);

    /**
     * This method is private and is reached only through convertRgbPtrToRgba.
     */
    private native static int convertRgbToArgb(long src, int bufLen, ByteBuffer dst);

    /**
     * Requests to.capacity() bytes from the address from, so the source must hold at least that
     * many. For example, a 1280x720 RGBA target of capacity 3686400 reads 3686400 bytes.
     */
    public static int memcpy(long from, ByteBuffer to) {
        // The position is reset, and the length passed is the capacity, not the limit.
        to.position(0);
        return memcpy(from, to, to.capacity());
    }

    /**
     * Forwards all three arguments unchanged to the private native.
     */
    public static int convertRgbPtrToRgba(long src, int bufLen, ByteBuffer dst) {
        return convertRgbToArgb(src, bufLen, dst);
    }

    public native static int invertRgba(byte[] src, int width, int height);

    /**
     * ByteBuffer counterpart of invertRgba; it works on the buffer in place of a byte array.
     */
    public native static int invertRgbaByBuffer(ByteBuffer buf, int width, int height);

    /**
     * Reads from a native address into a Bitmap; reqBpp selects bytes per pixel as in the
     * JniEntryV2 readback methods.
     */
    public native static int copyToBitmap(long src, Bitmap bitmap, int width, int height, int reqBpp);

}
