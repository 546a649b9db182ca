package com.lm.components.network.ttnet.utils;

/**
 * Device values as they go into request headers.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    /**
     * The GPU name from the GL renderer string, e.g. "Adreno (TM) 640" gives "Adreno640"; none
     * gives "".
     */
    public static String getGpuName(String renderer) {
        if (renderer == null) {
            return "";
        }
        return toHeaderValue(renderer.replace("(TM)", "").replace(" ", ""));
    }

    /**
     * Drops what a header value cannot carry: characters outside printable ASCII.
     */
    public static String toHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= 0x20 && c < 0x7f) {
                builder.append(c);
            }
        }
        return builder.toString().trim();
    }
}
