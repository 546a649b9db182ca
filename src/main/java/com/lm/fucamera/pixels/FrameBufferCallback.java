/*
 * Callback through which a pixel reader lets the caller draw into the framebuffer it is about to
 * read.
 */
package com.lm.fucamera.pixels;

public interface FrameBufferCallback {
    void onFrameBufferReady(int frameBufferId);
}
