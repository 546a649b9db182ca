/*
 * Wraps another BaseFrame and forwards every frame operation to it, adding an index, a detection
 * result and the abandon and ready hooks of a data-circulation system. fillDetectBuffer and
 * getDetectResult both write into the one DetectResult created with the wrapper.
 */
package com.lm.camerabase.render;

import android.graphics.RectF;

import com.lm.camerabase.common.DataCirculationSystem;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.utils.AspectRatioUtils;

import java.nio.ByteBuffer;

public class FrameOutputWrapper extends BaseFrame implements DataCirculationSystem.Abandonable,
        DataCirculationSystem.ReadyCheck,
        FrameOutput {
    private BaseFrame wrapped;
    private DetectResult detectResult;
    private int index;

    public FrameOutputWrapper(BaseFrame wrapped) {
        this.detectResult = new DetectResult();
        index = 0;
        this.wrapped = wrapped;
    }

    @Override
    public void setParams(Frame2.RenderParams params) {
        wrapped.setParams(params);
    }

    @Override
    public int getTextureId() {
        return wrapped.getTextureId();
    }

    @Override
    public boolean isReady() {
        return wrapped.isReady();
    }

    @Override
    public ByteBuffer readPixels(AspectRatioUtils.Size2 size) {
        return wrapped.readPixels(size);
    }

    @Override
    public ByteBuffer getPixelBuffer() {
        return wrapped.getPixelBuffer();
    }

    @Override
    public int width() {
        return wrapped.width();
    }

    @Override
    public int height() {
        return wrapped.height();
    }

    @Override
    public RectF getCropRect() {
        return wrapped.getCropRect();
    }

    @Override
    public void release() {
        wrapped.release();
    }

    @Override
    public void setMode(int pixelFormat) {
        wrapped.setMode(pixelFormat);
    }

    @Override
    public int getMode() {
        return wrapped.getMode();
    }

    @Override
    public ByteBuffer fillDetectBuffer(AspectRatioUtils.Size2 outBufferSize) {
        // Reads the wrapped frame's pixels, which also fills outBufferSize, then stores that width
        // and height in the result's sensorOrientation and displayOrientation fields.
        final ByteBuffer pixels = readPixels(outBufferSize);

        detectResult.sensorOrientation = outBufferSize.width;
        detectResult.displayOrientation = outBufferSize.height;

        return pixels;
    }

    public BaseFrame getWrapped() {
        return wrapped;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public DetectResult getDetectResult() {
        // Width and height are refreshed from the wrapped frame on every call, and the same object
        // is returned each time.
        detectResult.width = wrapped.width();
        detectResult.height = wrapped.height();
        return detectResult;
    }

    @Override
    public boolean isReady2() {
        // Ready only while the wrapped frame's mode equals 16.
        return (wrapped.getMode() == 16);
    }

    @Override
    public void onAbandon() {
        // Abandoning releases the wrapped frame's resources.
        release();
    }
}
