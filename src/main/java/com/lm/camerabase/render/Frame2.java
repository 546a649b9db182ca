/*
 * Declares a frame source that can hand out a GL texture or CPU pixel buffers, plus nested
 * contracts for render parameters and a frame snapshot. A caller feeds a RenderParams through
 * setParams, checks isReady, and then reads through getTextureId, readPixels or getPixelBuffer.
 * setMode stores one of the MODE_ constants, which FrameInfo2 snapshots carry along.
 */
package com.lm.camerabase.render;

import android.graphics.Rect;
import android.graphics.RectF;

import com.lm.camerabase.utils.AspectRatioUtils;

import java.nio.ByteBuffer;

/**
 * 一帧画面的来源，可输出纹理或像素数据
 */
public interface Frame2 {
    /** 渲染参数 */
    interface RenderParams {
        /**
         * In Nv21Frame's implementation, rotation is in degrees and cropRect holds fractions of
         * the frame from 0 to 1.
         */
        void configure(int rotation, boolean mirror, int viewWidth, int viewHeight, int surfaceWidth,
                    int surfaceHeight, RectF cropRect);
        AspectRatioUtils.Size2 getSize();
        Rect getRegion();
    }

    /** 帧信息 */
    interface FrameInfo2 {
        int FLAG_DEFAULT = 1;
        
        int getWidth();
        
        int getHeight();
        
        ByteBuffer getPixels();
        
        int getMode();
        
        RectF getCropRect();
        
        void setRotation(int rotation);
        
        FrameInfo2 copyFrom(Frame2 frame);
    }

    /** 输出模式 */
    int MODE_TEXTURE = 0x10;
    /**
     * MODE_PIXELS is the only mode for which FrameInfoImpl.copyFrom keeps a pixel buffer; every
     * other mode leaves it null.
     */
    int MODE_PIXELS = 0x11;
    int MODE_OES = 0x12;
    int MODE_YUV = 0x13;

    void setMode(int mode);

    /**
     * @return 之前设置的模式
     */
    int getMode();

    /**
     * 更新渲染参数
     */
    void setParams(RenderParams params);

    /**
     * @return 返回渲染好的纹理ID
     */
    int getTextureId();


    /**
     * 当前帧是否可用
     */
    boolean isReady();

    /** 返回RGBA格式的像素数据
     * @param size OUT 会被赋值为返回的buffer的宽高
     * @return 返回需要的Buffer
     */
    ByteBuffer readPixels(AspectRatioUtils.Size2 size);

    /** 返回像素数据，可以为空
     * @return 返回像素数据
     */
    ByteBuffer getPixelBuffer();

    /** 裁剪区域
     * @return 返回裁剪区域
     */
    RectF getCropRect();

    /** 当前帧的宽度 */
    int width();
    /** 当前帧的高度 */
    int height();
    /** 释放资源，重复调用无影响 */
    void release();
}
