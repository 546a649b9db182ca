/*
 * Declares the per-frame render stage shared by the renderers below. init builds GL state,
 * onOutputSizeChanged stores the size, and draw renders between two ids. destroy frees the
 * program, and copy returns a fresh, uninitialized instance.
 */
package com.lm.fucamera.render;

import com.lm.camerabase.detect.DetectResult;

import java.nio.FloatBuffer;

public interface FrameRender {
    String MODE_NORMAL = "NORMAL";
    String MODE_CAPTURE = "CAPTURE";

    void onPrepared();

    void init();

    boolean isInitialized();

    void onOutputSizeChanged(int width, int height);

    void onDetect(DetectResult detectResult, int format, int pixelStride);

    void draw(int srcTextureId, int dstTextureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer);

    void destroy();

    FrameRender copy(boolean isInterrupt);

    void pause();

    void resume();

    void releaseNoGLESRes();

    void setPhoneDirection(int direction);

    void setLabel(String label);
}
