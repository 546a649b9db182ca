// Stand-in for the maker's security SDK (com.bytedance.security, not served): its display utilities; bm gives
// the screen resolution as "heightxwidth", bn the screen density in dpi.
package com.bytedance.security;

import android.content.Context;
import android.util.DisplayMetrics;

public class v {
    public static String bm(Context context) {
        if (context == null) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels + "x" + dm.widthPixels;
    }

    public static int bn(Context context) {
        return context == null ? -1 : context.getResources().getDisplayMetrics().densityDpi;
    }
}
