package com.lm.camerabase.detect;

/**
 * The background (portrait) mask of a detection: width x height bytes, one per pixel, with the
 * size and orientation of the frame it was detected on.
 */
public class FaceAttribute {
    public byte[] imageData;
    public int width;
    public int height;
    public int sourceWidth;
    public int sourceHeight;
    public int sensorOrientation;
    public int displayOrientation;
    public boolean flipped;
    public boolean mirrored;
    public boolean enabled;

    /**
     * Drops the mask: no data and no size.
     */
    public void reset() {
        imageData = null;
        width = 0;
        height = 0;
        sourceWidth = 0;
        sourceHeight = 0;
    }

    /**
     * Takes over the other mask: its data (shared, not copied), size and orientation.
     */
    public void copyFrom(FaceAttribute other) {
        imageData = other.imageData;
        width = other.width;
        height = other.height;
        sourceWidth = other.sourceWidth;
        sourceHeight = other.sourceHeight;
        sensorOrientation = other.sensorOrientation;
        displayOrientation = other.displayOrientation;
        flipped = other.flipped;
        mirrored = other.mirrored;
        enabled = other.enabled;
    }
}
