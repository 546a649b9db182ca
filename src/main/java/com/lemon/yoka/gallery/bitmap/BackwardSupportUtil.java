/*
 * Converts density-independent lengths to pixels, reading the default display's metrics from the
 * window manager on each call.
 */
package com.lemon.yoka.gallery.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackwardSupportUtil {

    static final String TAG = "BackwardSupportUtil";

    public static class Density {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 将dip/dp转换为px值，保证尺寸大小不变
         */
        public static int dipToPx(Context context, float dipValue) {
            // When PatchProxy.isSupport reports a redirect through changeQuickRedirect, the boxed
            // arguments go to accessDispatch and its result replaces the body below.
            if (PatchProxy.isSupport(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 7563, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 7563, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
            }
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                    metrics);
            // densityDpi over the 160 baseline gives the scale, rounded to the nearest pixel; for
            // example, 480 dpi and 10 dip give 480 * 10 / 160 = 30 px.
            return Math.round(metrics.densityDpi * dipValue / 160);
        }
    }
}
