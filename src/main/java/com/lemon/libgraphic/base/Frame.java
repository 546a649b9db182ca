package com.lemon.libgraphic.base;

/**
 * A frame of a libgraphic Picture: the framebuffer the engine renders into or has rendered into, and its texture.
 */
public class Frame {
    public int framebuffer;
    /** The texture attached to that framebuffer. */
    public int texture;
}
