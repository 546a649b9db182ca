/*
 * A Frame2 whose bitmap is created lazily from a BitmapSource and created again when the cached
 * one is null or recycled. Width and height come from the cached bitmap if there is one, and from
 * the source otherwise, so they can be read without allocating pixels. Info and texture id are
 * returned as set, and rotation is always 0.
 */
package com.lm.fucamera.provider;

import android.graphics.Bitmap;

public class FrameBuffer implements Frame2 {

    private final BitmapSource source;
    private Bitmap mBitmap;
    private Info info;
    private int textureId;

    public FrameBuffer(BitmapSource source) {
        this.source = source;
    }

    @Override
    public int getWidth() {
        if (mBitmap != null) {
            return mBitmap.getWidth();
        }
        return source.getWidth();
    }

    @Override
    public int getHeight() {
        if (mBitmap != null) {
            return mBitmap.getHeight();
        }
        return source.getHeight();
    }

    @Override
    public synchronized Bitmap getBitmap() {
        // A recycled bitmap can't be drawn, so it is replaced; setBitmap(null) also makes the next
        // call ask the source again.
        if (mBitmap == null || mBitmap.isRecycled()) {
            mBitmap = source.createBitmap();
        }

        return mBitmap;
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    @Override
    public Info getInfo() {
        return info;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public int getRotation() {
        return 0;
    }

    public interface BitmapSource {

        int getWidth();

        int getHeight();

        Bitmap createBitmap();
    }
}
