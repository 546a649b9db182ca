/*
 * A Glide bitmap transformation that mirrors a bitmap left-right or top-bottom, depending on
 * flipType. transform builds a scale matrix and draws the source through it. updateDiskCacheKey,
 * equals and hashCode all depend only on the fixed ID and flipType. As a result, instances with
 * the same flip share cache entries, and different flips get different keys.
 */
package com.lemon.yoka.uimodule.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 将bitmap上下或左右翻转
 */
public class RotateTransformation extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 上下翻转
     */
    public final static int FLIP_VERTICAL = 1;
    /**
     * 左右翻转
     */
    public final static int FLIP_HORIZONTAL = 2;
    /**
     * 不做翻转
     */
    public final static int FLIP_NONE = 3;

    /**
     * Part of every disk cache key this class writes; changing it makes images cached under the
     * old key unreachable.
     */
    private static final String ID = "com.lemon.yoka.uimodule.glide.RotateTransformation";

    /**
     * Encoded once with the charset BitmapTransformation supplies, so each key update reuses the
     * same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Any int is accepted. Values other than FLIP_HORIZONTAL and FLIP_VERTICAL, including
     * FLIP_NONE, leave the image unflipped.
     */
    private int flipType;

    public RotateTransformation(int flipType) {
        this.flipType = flipType;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        if (PatchProxy.isSupport(new Object[]{pool, bitmap, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 9029, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, bitmap, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 9029, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        Matrix matrix = new Matrix();
        // A -1 scale mirrors one axis. For a 100x50 bitmap, postScale(-1, 1) maps x from 0..100
        // onto -100..0. createBitmap shifts the result back, so the output is still 100x50, and
        // the pixel from column 0 ends up in column 99.
        if (flipType == FLIP_HORIZONTAL) {
            matrix.postScale(-1, 1);
        } else if (flipType == FLIP_VERTICAL) {
            matrix.postScale(1, -1);
        } else {
            matrix.postScale(1, 1);
        }
        // Draws the whole source through the matrix into a bitmap with the same width and height
        // as the source.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.isSupport(new Object[]{messageDigest}, this, changeQuickRedirect, false, 9030, new Class[]{MessageDigest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageDigest}, this, changeQuickRedirect, false, 9030, new Class[]{MessageDigest.class}, Void.TYPE);
            return;
        }
        // Writes ID, then flipType as four big-endian bytes (ByteBuffer's default order).
        // FLIP_VERTICAL adds 00 00 00 01, so each flip value gets its own disk key.
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(flipType)
                .array());
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on flipType, in line with the disk key and hashCode, so equal
        // transformations map to the same Glide memory cache entry.
        if (o instanceof RotateTransformation) {
            RotateTransformation other = (RotateTransformation) o;
            return flipType == other.flipType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9031, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9031, new Class[0], Integer.TYPE)).intValue();
        }
        // Combines ID's hash with flipType through Glide's Util, so equal flipTypes always give
        // equal hashes, as equals requires.
        return Util.hashCode(ID.hashCode(),
                Util.hashCode(flipType));
    }

}
