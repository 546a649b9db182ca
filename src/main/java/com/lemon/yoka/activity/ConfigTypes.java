/*
 * Integer constants 0 to 5 for configuration types, with TYPE_NONE as zero.
 */
package com.lemon.yoka.activity;

public class ConfigTypes {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
}
