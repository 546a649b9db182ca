package com.lemon.faceu.sdk.media;

/**
 * One decoded frame of a track, filled by the native FuFFmpeg decoder or a MediaCodec loader.
 * data holds len valid bytes; width and height are set for video frames.
 */
public class FrameInfo {
    public int trackIndex;
    public byte[] data;
    public int len;
    public int width;
    public int height;
    public long pts;

    public FrameInfo() {
    }
}
