/*
 * Names Android API levels 3 through 25 as int constants and exposes the running device's level
 * through getSdkInt. Version checks can then read as getSdkInt() >= API_LEVEL_21.
 */
package com.lemon.faceu.sdk.state;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;

public class ApiLevel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int API_LEVEL_25 = 25;
    public static final int API_LEVEL_24 = 24;
    public static final int API_LEVEL_23 = 23;
    public static final int API_LEVEL_22 = 22;
    public static final int API_LEVEL_21 = 21;
    public static final int API_LEVEL_20 = 20;
    public static final int API_LEVEL_19 = 19;

    public final static int API_LEVEL_18 = 18;
    public final static int API_LEVEL_17 = 17;
    public final static int API_LEVEL_16 = 16;
    public final static int API_LEVEL_15 = 15;
    public final static int API_LEVEL_14 = 14;
    public final static int API_LEVEL_13 = 13;
    public final static int API_LEVEL_12 = 12;
    public final static int API_LEVEL_11 = 11;
    public final static int API_LEVEL_10 = 10;
    public final static int API_LEVEL_9 = 9;
    public final static int API_LEVEL_8 = 8;
    public final static int API_LEVEL_7 = 7;
    public final static int API_LEVEL_6 = 6;
    public final static int API_LEVEL_5 = 5;
    public final static int API_LEVEL_4 = 4;
    public final static int API_LEVEL_3 = 3;

    /**
     * Returns Build.VERSION.SDK_INT, the level of the device the code runs on, not the level the
     * app was built against.
     */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
