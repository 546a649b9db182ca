/*
 * Produces frames that can be started, released and observed through FrameCallback listeners.
 */
package com.lemon.faceu.openglfilter.movie;

public interface FrameSource {
    void start();

    void addCallback(FrameCallback callback);

    void removeCallback(FrameCallback callback);

    void release();
}
