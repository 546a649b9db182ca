/*
 * Holds a direct ByteBuffer of pixels together with its width, height and rotation, and rewinds
 * the buffer to position 0 on construction.
 */
package com.lemon.libgraphic.bridging;

import com.meituan.robust.ChangeQuickRedirect;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PixelsWrap {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ByteBuffer mPixels;
    private int mWidth;
    private int mHeight;
    private int mRotation;

    public PixelsWrap(ByteBuffer pixels, int width, int height) {
        // Rotation defaults to 0.
        this(pixels, width, height, 0);
    }

    public PixelsWrap(ByteBuffer pixels, int width, int height, int rotation) {
        // A heap buffer from allocate is rejected with IllegalArgumentException. The buffer
        // reference is kept, so later writes by the caller show through.
        if (!pixels.isDirect()) {
            throw new IllegalArgumentException("Please allocate ByteBuffer by method allocateDirect instead of allocate.");
        }
        mPixels = pixels;
        ((Buffer) mPixels).rewind();
        mWidth = width;
        mHeight = height;
        mRotation = rotation;
    }

    public ByteBuffer getPixels() {
        return mPixels;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getRotation() {
        return mRotation;
    }
}
