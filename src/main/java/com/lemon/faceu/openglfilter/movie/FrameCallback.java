/*
 * Receives a frame's bytes along with an offset, a presentation time and flags.
 */
package com.lemon.faceu.openglfilter.movie;

public interface FrameCallback {
    void onFrame(byte[] buffer, int offset, long presentationTimeUs, int flags);
}
