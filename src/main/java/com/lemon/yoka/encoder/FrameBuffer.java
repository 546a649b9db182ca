package com.lemon.yoka.encoder;

/**
 * One frame's bytes for JitterBuffer: allocated at the buffer's frame size and handed back to its
 * free pool after use, so the bytes are reused rather than allocated per frame.
 */
public class FrameBuffer {
    public final byte[] data;

    public FrameBuffer(int size) {
        this.data = new byte[size];
    }
}
