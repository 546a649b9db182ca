/*
 * Declares frame hooks: converting bytes to an Object frame, delivering a frame with its size,
 * format and rotation, and teardown.
 */
package com.lm.camerabase.detect;

public interface FrameProcessor {

    void onFrame(Object nativeFrame, int width, int height, int format, int rotation);

    Object convertFrame(byte[] data, int width, int height);

    void destroy();
}
