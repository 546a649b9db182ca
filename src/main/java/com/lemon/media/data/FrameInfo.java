package com.lemon.media.data;

/**
 * One decoded frame, filled by the native media decoders: data holds len valid bytes at
 * presentation time pts (microseconds); width and height are set for video frames.
 */
public class FrameInfo {
    public int trackIndex;
    public byte[] data;
    public long len;
    public int width;
    public int height;
    public long pts;
}
