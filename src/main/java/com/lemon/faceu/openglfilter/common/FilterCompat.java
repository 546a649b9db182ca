package com.lemon.faceu.openglfilter.common;

/**
 * Device quirks of the filter library, set from the server's device settings (SvrDeviceInfo).
 */
public class FilterCompat {
    /**
     * Record and compose at sizes that are multiples of 16.
     */
    public static boolean useMultipleOf16 = false;
    public static boolean useXiaomiCompatFilter = false;
    /**
     * Compose at the size of the source video.
     */
    public static boolean shareWithSameSize = false;
    public static boolean directionCW = false;
    public static int twelveDegree = 0;
    /**
     * Stamp audio with System.nanoTime instead of uptime.
     */
    public static boolean useNanoTimeAsTimestamp = false;
    public static boolean useReflectionToCreateBuffer = false;
    public static boolean saveParamsOnRelease = false;
    public static boolean noFaceuAssist = false;
    /**
     * Cache key of the filter being edited, or null.
     */
    public static String nameOfEditing;

    public static void useMultipleOf16ForRecord(boolean enabled) {
        useMultipleOf16 = enabled;
    }

    public static void setUseXiaomiCompatFilter(boolean enabled) {
        useXiaomiCompatFilter = enabled;
    }

    public static void setShareWithSameSize(boolean enabled) {
        shareWithSameSize = enabled;
    }

    public static void setDirectionCW(boolean clockwise) {
        directionCW = clockwise;
    }

    public static void setTwelveDegree(int degree) {
        twelveDegree = degree;
    }

    public static void setUseNanoTimeAsTimestamp(boolean enabled) {
        useNanoTimeAsTimestamp = enabled;
    }
}
