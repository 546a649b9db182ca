package com.lemon.libgraphic.base;

/**
 * A frame of a libgraphic Picture: the framebuffer the engine renders into or has rendered into.
 */
public class Frame {
    public int framebuffer;
}
