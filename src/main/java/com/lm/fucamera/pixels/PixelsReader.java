/*
 * Contract for reading a framebuffer back into a Bitmap, set up by init or configure and torn down
 * by uninit.
 */
package com.lm.fucamera.pixels;

import android.graphics.Bitmap;

public interface PixelsReader {
    void configure(int width, int height, int frameBufferId);

    int getTextureId();

    void init(int width, int height);

    Bitmap readBitmap(FrameBufferCallback frameBufferCallback);

    void uninit();
}
