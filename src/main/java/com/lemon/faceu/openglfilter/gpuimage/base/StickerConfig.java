package com.lemon.faceu.openglfilter.gpuimage.base;

/**
 * Base of the configurations read from an effect package: how many faces it serves and its
 * description.
 */
public abstract class StickerConfig {

    public abstract int getMaxCount();

    public abstract String getDescription();
}
