/*
 * Integer error codes: 0 for no error, 1001 to 1005 for camera open, preview, params, release and
 * switch failures, and 2001 to 2004 for recording start, stop, encode and output failures.
 */
package com.lm.fucamera.camera;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FuCameraConstants {
    public static final int NO_ERROR = 0;

    public static final int ERROR_CAMERA_OPEN = 1001;
    public static final int ERROR_CAMERA_PREVIEW = 1002;
    public static final int ERROR_CAMERA_PARAMS = 1003;
    public static final int ERROR_CAMERA_RELEASE = 1004;
    public static final int ERROR_CAMERA_SWITCH = 1005;

    public static final int ERROR_RECORD_START = 2001;
    public static final int ERROR_RECORD_STOP = 2002;
    public static final int ERROR_RECORD_ENCODE = 2003;
    public static final int ERROR_RECORD_OUTPUT = 2004;

    @Retention(RetentionPolicy.SOURCE)

    public @interface FuCameraError {
    }
}
