/*
 * Extends the base metadata with texture ids, frame count, tiling, current frame, a loop flag that
 * defaults to true, and scale width.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

public class StickerInfoTexture extends StickerInfoBase {
    // 动态贴纸相关
    public int[] textureIds;
    public int frameCount;
    public int tileX;
    public int tileY;
    public int currentFrame;
    public boolean loop = true;
    public int scaleWidth;
}
