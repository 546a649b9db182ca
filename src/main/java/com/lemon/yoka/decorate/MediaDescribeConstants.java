/*
 * Integer mode codes 0 through 9, declared out of numeric order, and one string key, all
 * compile-time constants, so callers inline their values and a change here means recompiling those
 * callers.
 */
package com.lemon.yoka.decorate;

public class MediaDescribeConstants {
    public static final int MODE_NONE = 0;

    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    public static final int MODE_FOURTH = 4;
    public static final int MODE_FIFTH = 5;

    public static final int MODE_SEVENTH = 7;
    public static final int MODE_EIGHTH = 8;
    public static final int MODE_NINTH = 9;
    public static final String DESCRIBE_TEXT_KEY = "choosed_media_describe_text";
    public static final int MODE_FIRST = 1;
    public static final int MODE_SIXTH = 6;
}
