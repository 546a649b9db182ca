/*
 * Integer mode codes: default 0, video 1, picture 2.
 */
package com.lm.fucamera.mode;

public class ModeConstants {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_PICTURE = 2;
    public static final int MODE_VIDEO = 1;
}
