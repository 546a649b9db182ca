package com.lm.fucamera.provider;

/**
 * 支持的一些特性
 */

public class FeatureFlags {
    /**
     * Every capability is reported as supported unconditionally.
     */
    public boolean isPreviewSupported() {
        return true;
    }

    public boolean isCaptureSupported() {
        return true;
    }

    public boolean isRecordSupported() {
        return true;
    }

    /** Whether the phone's direction is followed when no face is being detected. */
    public boolean getAutoDirection() {
        return true;
    }

    /** Whether the camera texture may be updated on a picture request. */
    public boolean isCameraReady() {
        return true;
    }

}
