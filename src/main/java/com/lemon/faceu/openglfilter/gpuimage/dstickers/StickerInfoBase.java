/*
 * Plain mutable record of sticker metadata shared by every subclass: name, file paths, state
 * flags, pixel size and frame timing.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

public class StickerInfoBase {

    public String name;
    public String path;
    public String unzipPath;
    public String configPath;

    public boolean enabled;
    public boolean visible;
    public boolean flipped;
    public int width;
    public int height;
    public int startFrame;
    public int endFrame;
    public int loopCount;
    public int frameRate;
}
