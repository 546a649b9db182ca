package com.lemon.media.data;

/**
 * The properties of one track of a media file, filled by the native decoder.
 */
public class TrackInfo {
    public int trackIndex;
    public boolean isVideoType;
    public int videoWidth;
    public int videoHeight;
    public int videoRotation;
    public int videoFrameRate;
    public int audioChannels;
    public int audioSamplesPerS;
    public int audioBytesPerSample;
    public int audioBytesPerS;
}
