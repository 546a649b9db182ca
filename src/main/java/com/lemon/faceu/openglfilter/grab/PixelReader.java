/*
 * Contract for readers that attach to a GL context, return frame bytes and release.
 */
package com.lemon.faceu.openglfilter.grab;

import android.opengl.EGLContext;

public interface PixelReader {
    void init(EGLContext context, int width, int height);

    void release();

    byte[] readPixels(int fbo, boolean isVideoRecording);
}
