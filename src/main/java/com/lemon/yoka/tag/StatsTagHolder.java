/*
 * Keeps one static tag string for the whole process. setTag overwrites it, and getTag returns the
 * latest value, which starts as an empty string.
 */
package com.lemon.yoka.tag;

import com.meituan.robust.ChangeQuickRedirect;

public class StatsTagHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String tag = "";

    public static void setTag(String tag2) {
        tag = tag2;
    }

    public static String getTag() {
        return tag;
    }
}
