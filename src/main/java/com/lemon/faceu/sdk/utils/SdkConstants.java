/*
 * Shared constants: time units in milliseconds, size limits, URI schemes and file name parts,
 * rotation codes and scale modes. Only sQuality can change.
 */
package com.lemon.faceu.sdk.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SdkConstants {
    public static final long MILLIS_PER_SECOND = 1000;
    /**
     * Each unit is built from the one before: an hour is 60 × 60,000 = 3,600,000 ms, and a day is
     * 24 × that = 86,400,000 ms, all held as long.
     */
    public static final long MILLIS_PER_MINUTE = 60 * 1000;
    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes, which is five times ONE_MEGABYTE.
     */
    public static final int MAX_CACHE_BYTES = 5 * 1024 * 1024;
    public static final int MAX_FRAME_QUEUE = 64;
    /**
     * Not final, so any code can change this process-wide value at runtime.
     */
    public static int sQuality = 1;
    public static final int ONE_MEGABYTE = 1024 * 1024;
    public static final int LOW_RESOLUTION_WIDTH = 640;
    public static final int HIGH_RESOLUTION_WIDTH = 1280;

    public static final String FILE_SCHEME = "file://";
    public static final String ASSETS_SCHEME = "assets://";
    public static final String HTTP_SCHEME = "http://";
    public static final String ENCPIC_SCHEME = "encpic://";
    public static final String HTTPS_SCHEME = "https://";

    public static final String VIDEO_SCHEME = "video://";

    public static final String RES_PREFIX = "fres_";
    public static final String DATA_SUFFIX = ".dat";
    public static final String INDEX_SUFFIX = ".idx";
    public static final int ALIGN_BYTES = 16;

    public static final String PIHEAD_PREFIX = "pihead_";

    public static final String DAE_SUFFIX = ".dae";
    public static final String DAE_ALT_SUFFIX = ".dae";
    public static final String OBJ_SUFFIX = ".obj";

    @Retention(RetentionPolicy.SOURCE)
    public @interface NotationClockwiseDirection {
    }

    /**
     * rotate clock wise
     */
    public static final int ROTATION_0 = 0;
    /**
     * The rotation codes are step counts, not degrees: 1 stands for 90 and 2 for 180, so pass the
     * code and not the angle.
     */
    public static final int ROTATION_90 = 1;  //rotate clockwise 90 degree
    public static final int ROTATION_180 = 2; //rotate clockwise 180 degree

    /**
     * Interface fields are implicitly public static final, so these modes are constants.
     */
    public interface ScaleType {
        int MODE_NONE = 0;
        int MODE_FIT = 1;
        int MODE_FILL = 2;
        int MODE_CROP = 3;
    }
}
