package com.lm.fucamera.provider;

import android.graphics.Point;

import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.fucamera.render.FrameRender;

/**
 * T fixes the RenderTarget type that getRenderTarget returns and setRenderTarget accepts.
 */
public interface RenderView<T extends RenderTarget> {

    /**
     * These are 0, 1 and 2, unlike android.view.View's VISIBLE (0), INVISIBLE (4) and GONE (8).
     * Don't pass one set where the other is expected.
     */
    int GONE = 0;

    int VISIBLE = 1;

    int INVISIBLE = 2;

    void init();

    void resume();

    void pause();

    void release();

    void queueEvent(Runnable event);

    T getRenderTarget();

    void setRenderTarget(T target);

    FrameRender getActiveFrameRender();

    /** Draws textureId through the active FrameRender into the framebuffer frameBufferId (0 is the screen). */
    boolean render(int frameBufferId, int textureId, DetectResult result);

    /** Draws textureId as it comes, with its texture transform, into the framebuffer frameBufferId. */
    void renderToFrameBuffer(int frameBufferId, int textureId, float[] textureMatrix);

    void setFrameRender(FrameRender frameRender);

    void setSize(int width, int height);

    Point getSize();

    void setRotation(int rotation);

    void flush();

    void requestRender();

    void setPreserved(boolean preserved);

    AspectRatioUtils.Size2 getFrameRender();

    interface RenderListener {

        void onRenderFrame(Frame2 gpuFrame, DetectResult result);

        void onRenderDone();
    }
}
