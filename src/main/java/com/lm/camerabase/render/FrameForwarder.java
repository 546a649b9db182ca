/*
 * Wraps another Frame2 and passes frame calls straight to it, so that frame can also be handed out
 * as a FrameOutput. Texture, readiness, readPixels, size, crop, mode and release all reach the
 * target. The FrameOutput-only queries answer with fixed values instead: index 0, no detect result
 * and no detect buffer. getPixelBuffer also returns null without asking the target.
 */
package com.lm.camerabase.render;

import android.graphics.RectF;

import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.utils.AspectRatioUtils;

import java.nio.ByteBuffer;

/**
 * 转发代理
 */
public class FrameForwarder implements FrameOutput, Frame2 {
    private Frame2 target = null;
    private DetectResult detector = null;
    
    /**
     * target must be non-null, because each forwarding method dereferences it without a check.
     */
    public FrameForwarder(Frame2 target){
        this.target = target;
    }

    @Override
    public void setParams(RenderParams renderParams) {
        target.setParams(renderParams);
    }

    @Override
    public int getTextureId() {
        return target.getTextureId();
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public DetectResult getDetectResult() {
        return null;
    }

    @Override
    public boolean isReady() {
        return target.isReady();
    }

    @Override
    public ByteBuffer readPixels(AspectRatioUtils.Size2 outSize) {
        return target.readPixels(outSize);
    }

    @Override
    public ByteBuffer getPixelBuffer() {
        return null;
    }

    @Override
    public ByteBuffer fillDetectBuffer(AspectRatioUtils.Size2 outSize) {
        return null;
    }

    @Override
    public int width() {
        return target.width();
    }

    @Override
    public int height() {
        return target.height();
    }

    @Override
    public RectF getCropRect() {
        return target.getCropRect();
    }

    /**
     * This releases the wrapped frame itself, so anyone else holding the same target loses its GL
     * resources too.
     */
    @Override
    public void release() {
        target.release();
    }

    @Override
    public void setMode(int i) {
        target.setMode(i);
    }

    @Override
    public int getMode() {
        return target.getMode();
    }
}
