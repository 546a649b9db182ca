/*
 * Extends the base metadata with relative position, anchor, text, font path and scale width; it
 * has no behavior.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

public class StickerInfoPosition extends StickerInfoBase {
    public float relativeX;
    public float relativeY;
    public float anchorX;
    public float anchorY;
    public String fontPath;
    public String text;
    public int scaleWidth;
}
