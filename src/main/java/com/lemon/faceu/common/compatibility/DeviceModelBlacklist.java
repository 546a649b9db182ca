/*
 * Decides once, when the class loads, whether Build.MODEL matches a fixed list of device models,
 * and serves that cached answer afterwards.
 */
package com.lemon.faceu.common.compatibility;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;

public class DeviceModelBlacklist {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String[] blacklistedModels = {"V1821A", "V1821T"};
    private static boolean blacklisted = false;

    static {
        String curModel = Build.MODEL;
        for (String model : blacklistedModels) {
            // Case is ignored, so "v1821a" also matches; the first hit ends the scan.
            if (curModel.equalsIgnoreCase(model)) {
                blacklisted = true;
                break;
            }
        }
    }

    public static boolean isBlacklistedModel() {
        return blacklisted;
    }
}
