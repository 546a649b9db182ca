// Stand-in for the maker's UI utilities (com.bytedance.common.utility, not served; the names are the
// ones the app's code uses, obfuscated into com.bytedance.security): the screen resolution and dpi
// that request parameters carry.
package com.bytedance.security;

import android.content.Context;
import android.util.DisplayMetrics;

public class v {
    /** The screen resolution as "height*width", or null without a context. */
    public static String bm(Context context) {
        if (context == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels + "*" + metrics.widthPixels;
    }

    /** The screen density in dpi, or -1 without a context. */
    public static int bn(Context context) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
