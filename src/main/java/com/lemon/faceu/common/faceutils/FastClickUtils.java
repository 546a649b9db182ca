/*
 * Debounces taps with one static timestamp shared by every caller. A call counts as fast when it
 * comes within the interval of the last accepted call, and only accepted calls move the timestamp.
 * isFastClickNow uses the default 800 ms.
 */
package com.lemon.faceu.common.faceutils;

import android.os.SystemClock;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FastClickUtils {
    private static long lastClickTime = 0L;
    private static long minClickInterval = 800L;
    public static ChangeQuickRedirect changeQuickRedirect;

    public FastClickUtils() {
    }

    public static boolean isFastClickNow() {
        return PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 719, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 719, new Class[0], Boolean.TYPE) : isFastDoubleClick(minClickInterval);
    }

    public static boolean isFastDoubleClick(long interval) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(interval)}, (Object)null, changeQuickRedirect, true, 718, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{interval}, (Object)null, changeQuickRedirect, true, 718, new Class[]{Long.TYPE}, Boolean.TYPE);
        } else {
            boolean result;
            long now = SystemClock.elapsedRealtime();
            // The comparison is strictly greater. With interval 800 and the last accepted call at
            // 1000, a call at 1800 is fast, while one at 1801 is accepted and moves the mark to
            // 1801.
            if (now - lastClickTime > interval) {
                lastClickTime = now;
                Logger2.debug("FastDoubleClickUtil", "false");
                result = false;
            } else {
                // A negative gap means lastClickTime is ahead of the clock; resetting it to 0 lets
                // a later call be accepted.
                if (now - lastClickTime < 0L) {
                    lastClickTime = 0L;
                }

                Logger2.debug("FastDoubleClickUtil", "true");
                result = true;
            }

            return result;
        }
    }
}
