package com.lm.camerabase.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shared constants. MILLIS_PER_DAY is 24 * 3600000 = 86400000, built from long factors.
 */
public class SdkConstants {

    /** Number of milliseconds in a standard second. */
    public static final long MILLIS_PER_SECOND          = 1000;
    /** Number of milliseconds in a standard minute. */
    public static final long MILLIS_PER_MINUTE          = 60 * MILLIS_PER_SECOND;
    /** Number of milliseconds in a standard hour. */
    public static final long MILLIS_PER_HOUR            = 60 * MILLIS_PER_MINUTE;
    /** Number of milliseconds in a standard day. */
    public static final long MILLIS_PER_DAY             = 24 * MILLIS_PER_HOUR;

    /** Number of bytes in a megabyte. */
    public static final int BYTES_PER_MEGABYTE          = 1024 * 1024;

    public static final int SMALL_BUFFER_SIZE           = 64;
    /**
     * 5 * 1048576 = 5242880 bytes.
     */
    public static final int MAX_FILE_SIZE               = 5 * BYTES_PER_MEGABYTE;

    public static final int SMALL_SIDE                  = 640;
    /**
     * Twice SMALL_SIDE: 1280 = 2 * 640.
     */
    public static final int LARGE_SIDE                  = 1280;

    /* Resource URI type */
    /** Uri prefix for file */
    public static final String FILE_SCHEME              = "file://";
    /** Uri prefix for assets */
    public static final String ASSETS_SCHEME            = "assets://";
    /**
     * Prefixes include "://", so a string can be tested with startsWith() and the prefix stripped
     * by its length.
     */
    public static final String HTTP_SCHEME              = "http://";
    public static final String ENCPIC_SCHEME            = "encpic://";
    public static final String HTTPS_SCHEME             = "https://";
    public static final String VIDEO_SCHEME             = "video://";

    /* Prefix AND Extension name for Resource */
    public static final String FRES_PREFIX              = "fres_";
    public static final String DAT_EXTENSION            = ".dat";
    public static final String IDX_EXTENSION            = ".idx";
    public static final String PIHEAD_PREFIX            = "pihead_";
    public static final String DAE_EXTENSION            = ".dae";
    /**
     * Has the same value as DAE_EXTENSION, so matching against either gives the same result.
     */
    public static final String DAE_EXTENSION_ALT        = ".dae";
    public static final String OBJ_EXTENSION            = ".obj";

    /** alignment */
    public static final int ALIGNMENT            = 16;

    /** Current rotation direction for images */
    @NotationClockwiseDirection
    public static int currentDirection           = RotationValues.ROTATION_90;

    /** Rotation direction enumerate of images*/
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotationClockwiseDirection {}

    /**
     * Quarter-turn indices, not degrees, matching RotationValues for 0 to 2; there is no 270
     * entry. The annotation on currentDirection has SOURCE retention and does not restrict its
     * values at runtime.
     */
    public static final int DIRECTION_0         = 0;
    public static final int DIRECTION_90        = 1;
    public static final int DIRECTION_180       = 2;

    /**
     * Quarter-turn indices from 0 to 3; degrees equal the value times 90, so ROTATION_270 = 3
     * means 270. The default currentDirection is ROTATION_90 = 1.
     */
    public interface RotationValues {
        int ROTATION_0     = 0;      // Images rotate 0 degree
        int ROTATION_90    = 1;      // Images rotate 90 degree
        int ROTATION_180   = 2;      // Images rotate 180 degree
        int ROTATION_270   = 3;      // Images rotate 270 degree
    }
}
