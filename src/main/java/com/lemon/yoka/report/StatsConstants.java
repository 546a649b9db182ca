/*
 * Holds constant string and int values for the report package: camera labels and camera ids, click
 * targets, three mode numbers and on/off switch strings.
 */
package com.lemon.yoka.report;

public interface StatsConstants {
    public static final String CAMERA_FRONT = "front";
    /**
     * Camera ids are the strings "0" for back and "1" for front. They are separate from the
     * "front" and "rear" labels.
     */
    public static final String CAMERA_ID_BACK = "0";
    public static final String CAMERA_ID_FRONT = "1";
    public static final String CAMERA_REAR = "rear";
    public static final String CLICK_BLANK = "click_blank";
    public static final String CLICK_ICON = "click_icon";
    public static final String CLICK_VOLUME = "click_volumn";
    public static final int MODE_ONE = 1;
    public static final int MODE_THREE = 3;
    public static final int MODE_TWO = 2;
    public static final String SWITCH_OFF = "off";
    public static final String SWITCH_ON = "on";
}
