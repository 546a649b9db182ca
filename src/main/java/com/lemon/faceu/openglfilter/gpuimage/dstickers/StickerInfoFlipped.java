/*
 * Adds flipY, which DynamicStickerVignette reads to place its band at the high-y edge.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

/**
 * 渐晕贴纸相关
 */
public class StickerInfoFlipped extends StickerInfoBase {
    public boolean flipY;
}
