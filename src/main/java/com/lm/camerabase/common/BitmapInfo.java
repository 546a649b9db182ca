/*
 * Wraps one image held either as a native buffer in a non-ARGB_8888 layout or as a Java Bitmap,
 * plus a Bundle of extras for which orientation and mirror keys are defined. A native-backed
 * instance is converted lazily: the first getBitmap call copies the buffer into a new ARGB_8888
 * Bitmap, frees the native memory and zeroes the pointer, so later calls return the cached Bitmap.
 * recycle, also run from finalize, releases whichever of the two is still held.
 */
package com.lm.camerabase.common;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lm.camerabase.utils.JniEntry;
import com.lm.camerabase.utils.JniYuvEntry;

/**
 * 方便在java层传输bitmap的类
 * 底层存储的bitmap不是argbo8888格式
 */
public class BitmapInfo {
    public @interface Format {
        int FORMAT_TYPE_ONE = 1;
        int FORMAT_TYPE_TWO = 2;
    }

    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_MIRROR = "mirror";

    public final Bundle extras = new Bundle();
    /**
     * 底层存储的是复合格式，非argbo8888
     */
    private long nativePtr;

    private final int width;
    private final int height;
    private @Format
    int format;
    private Bitmap bitmap;

    public BitmapInfo(long nativePtr, int width, int height, @Format int format) {
        this.nativePtr = nativePtr;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    /**
     * 直接传入argbo8888 Bitmap
     */
    public BitmapInfo(Bitmap bitmap, @Format int format) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.format = format;
        // A Bitmap-backed instance owns no native memory, so getBitmap returns the given Bitmap
        // unchanged.
        this.nativePtr = 0L;
    }

    /**
     * 这里可以转bitmap
     */
    public synchronized Bitmap getBitmap() {
        if (nativePtr != 0L) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The copy must finish before the free below, since it reads from the buffer being
            // released.
            JniYuvEntry.copyToBitmap(nativePtr, bitmap, width, height, format);
            JniEntry.free(nativePtr);
            nativePtr = 0L;
        }
        return bitmap;
    }

    public @Format
    int getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public synchronized boolean hasBitmap() {
        return bitmap != null;
    }

    public synchronized void recycle() {
        // The isRecycled check skips a Bitmap that has already been recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (nativePtr != 0L) {
            JniEntry.free(nativePtr);
            nativePtr = 0L;
        }
    }

    @Override
    public String toString() {
        return "BitmapInfo{" +
                "ptr=" + nativePtr +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public void finalize() throws Throwable {
        recycle();
        super.finalize();
    }
}
