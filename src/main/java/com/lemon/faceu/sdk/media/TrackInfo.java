package com.lemon.faceu.sdk.media;

/**
 * Format of one track of a media source. The video fields are set when isVideoType is true, the
 * audio fields otherwise.
 */
public class TrackInfo {
    public int trackIndex;
    public boolean isVideoType;
    public int videoWidth;
    public int videoHeight;
    public int videoRotaion;
    public int videoFrameRate;
    public int audioChannels;
    public int audioSamplesPerS;
    public int audioBytesPerSample;
    public int audioBytesPerS;

    public TrackInfo() {
    }
}
