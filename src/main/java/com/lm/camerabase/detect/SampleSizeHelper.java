/*
 * Picks an integer downsampling factor from a frame's shorter side and returns the reduced
 * detection size, with each side made even.
 */
package com.lm.camerabase.detect;

import com.lm.camerabase.common.Wrappers;
import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SampleSizeHelper {

    private static final String TAG = "SampleSizeHelper";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Wrappers.Size2 calcDetectSample(int width, int height) {
        int sample = 1;
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 10935, new Class[]{Integer.TYPE, Integer.TYPE}, Wrappers.Size2.class)) {
            return (Wrappers.Size2) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 10935, new Class[]{Integer.TYPE, Integer.TYPE}, Wrappers.Size2.class);
        }
        // Examples: 720x1280 has both halves at least 256, so sample 2 gives 360x640. 1080x1920
        // gives sample 3, also 360x640. 2160x3840 gives 2160/480 = 4, so 540x960. 480x640 has
        // half-width 240, so sample stays 1.
        int min = Math.min(width, height);
        // For minimums from 1920 through 3360, min/480 gives 4 to 7, so the band meets the cap of
        // 7 applied above 3360.
        if (min > 3360) {
            sample = 7;
        } else if (min >= 1920) {
            sample = min / 480;
        } else if (min >= 768) {
            sample = 3;
        } else if (width >> 1 < 256 || height >> 1 < 256) {
            sample = 1;
        } else {
            sample = 2;
        }
        // Downsampled size, rounded down to an even number
        final int sw = (width / sample) & ~1;
        // Example: width 1125 with sample 3 gives 375, which becomes 374. sample is at least 1 on
        // every branch, so these divisions never divide by zero, and a zero input gives 0x0.
        final int sh = (height / sample) & ~1;
        Logger2.i(TAG, "calcDetectSample width: " + width + ", height: " + height + ", sample: " + sample + ", sw: " + sw + ", sh: " + sh);
        return new Wrappers.Size2(sw, sh);
    }
}
