package com.lm.fucamera.detect;

/**
 * Switches for the legacy camera's zsd-mode fallback: CameraV1Controller turns zsd-mode on only
 * when the feature is enabled and the device is marked as supporting it.
 */
public class FeatureFlags {
    public static final FeatureFlags INSTANCE = new FeatureFlags();

    public volatile boolean enabled;
    public volatile boolean supported;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSupported() {
        return supported;
    }
}
