/*
 * Groups integer constants for filters: codes from 40000 to 49000, the FilterType kinds 3 through
 * 12, and strength levels of 50, 40 and 30.
 */
package com.lm.camerabase.common;

public class FilterStrengthConstant {
    /**
     * These codes are static but not final, unlike the level constants below.
     */
    public static int FILTER_CODE_40000 = 40000;
    public static int FILTER_CODE_42000 = 42000;
    public static int FILTER_CODE_44000 = 44000;
    public static int FILTER_CODE_46000 = 46000;
    public static int FILTER_CODE_47000 = 47000;
    public static int FILTER_CODE_48000 = 48000;
    public static int FILTER_CODE_49000 = 49000;

    public @interface FilterType {
        int FILTER_KIND_3 = 3;
        int FILTER_KIND_4 = 4;
        int FILTER_KIND_5 = 5;
        int FILTER_KIND_6 = 6;
        int FILTER_KIND_7 = 7;
        int FILTER_KIND_8 = 8;
        int FILTER_KIND_9 = 9;
        int FILTER_KIND_10 = 10;
        int FILTER_KIND_11 = 11;
        int FILTER_KIND_12 = 12;
    }

    /**
     * Levels A through E all share the value 50.
     */
    public static final int FILTER_LEVEL_A = 50;
    public static final int FILTER_LEVEL_B = 50;
    public static final int FILTER_LEVEL_C = 50;
    public static final int FILTER_LEVEL_D = 50;
    public static final int FILTER_LEVEL_E = 50;

    public static final int FILTER_LEVEL_40 = 40;

    public static final int FILTER_LEVEL_30 = 30;


}
