/*
 * Reads an int or long from a MediaFormat and returns the caller's default instead of throwing
 * when the lookup fails.
 */
package com.lemon.faceu.common.codec;

import android.annotation.TargetApi;
import android.media.MediaFormat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaFormatUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    @TargetApi(16)
    public static int getIntOrDefault(MediaFormat format, String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{format, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, 1122, new Class[]{MediaFormat.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{format, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, 1122, new Class[]{MediaFormat.class, String.class, Integer.TYPE}, Integer.TYPE);
        }
        // Any exception yields defaultValue, including the NullPointerException from a null
        // format, so a missing key and any other failure look the same to the caller.
        try {
            return format.getInteger(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @TargetApi(16)
    public static long getLongOrDefault(MediaFormat format, String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{format, key, new Long(defaultValue)}, null, changeQuickRedirect, true, 1123, new Class[]{MediaFormat.class, String.class, Long.TYPE}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{format, key, new Long(defaultValue)}, null, changeQuickRedirect, true, 1123, new Class[]{MediaFormat.class, String.class, Long.TYPE}, Long.TYPE);
        }
        // Same fallback as getIntOrDefault, applied to long values.
        try {
            return format.getLong(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
