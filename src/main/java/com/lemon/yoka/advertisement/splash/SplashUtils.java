/*
 * Static helpers for the splash code: saveRequestTime and getRequestTime store and read a
 * millisecond timestamp in SharedPrefs under one key, fileExists and isNullOrEmpty check paths and
 * strings, and centerCropBitmap cuts a centered region out of a bitmap. Each method first lets
 * PatchProxy redirect the call to a patch when one applies.
 */
package com.lemon.yoka.advertisement.splash;

import android.content.Context;
import android.graphics.Bitmap;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.prefs.SharedPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class SplashUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String SPLASH_REQUEST_TIME_KEY = "key_splash_request_time";

    static void saveRequestTime() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 4921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 4921, new Class[0], Void.TYPE);
        } else {
            Context context = FuCore.getInstance().getContext();
            // Stores wall-clock milliseconds from System.currentTimeMillis under the same key that
            // getRequestTime reads.
            SharedPrefs.getInstance(context).putLong("key_splash_request_time", System.currentTimeMillis());
        }
    }

    static long getRequestTime() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 4922, new Class[0], Long.TYPE)) {
            return (Long)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 4922, new Class[0], Long.TYPE);
        } else {
            Context context = FuCore.getInstance().getContext();
            return SharedPrefs.getInstance(context).getLong("key_splash_request_time");
        }
    }

    public static boolean fileExists(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, (Object)null, changeQuickRedirect, true, 4923, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{filePath}, (Object)null, changeQuickRedirect, true, 4923, new Class[]{String.class}, Boolean.TYPE);
        } else {
            // A null path makes the File constructor throw NullPointerException rather than return
            // false.
            File file = new File(filePath);
            return file.exists();
        }
    }

    public static boolean isNullOrEmpty(String imagePath) {
        // True for null or an empty string; a whitespace-only string counts as non-empty.
        return PatchProxy.isSupport(new Object[]{imagePath}, (Object)null, changeQuickRedirect, true, 4924, new Class[]{String.class}, Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[]{imagePath}, (Object)null, changeQuickRedirect, true, 4924, new Class[]{String.class}, Boolean.TYPE) : imagePath == null || imagePath.isEmpty();
    }

    public static Bitmap centerCropBitmap(Bitmap source, float targetWidth, float targetHeight) {
        if (PatchProxy.isSupport(new Object[]{source, targetWidth, targetHeight}, (Object)null, changeQuickRedirect, true, 4925, new Class[]{Bitmap.class, Float.TYPE, Float.TYPE}, Bitmap.class)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{source, targetWidth, targetHeight}, (Object)null, changeQuickRedirect, true, 4925, new Class[]{Bitmap.class, Float.TYPE, Float.TYPE}, Bitmap.class);
        } else {
            float sourceHeight = (float)source.getHeight();
            float sourceWidth = (float)source.getWidth();
            // Compares the source's height-to-width value with the target's width-to-height value,
            // using exact float equality.
            float sourceRatio = sourceHeight / sourceWidth;
            float targetRatio = targetWidth / targetHeight;
            if (sourceRatio == targetRatio) {
                // Returns the same instance, not a copy, when the two values match.
                return source;
            } else {
                Bitmap output;
                // Keeps the full width and a height of sourceWidth * targetRatio, or the full
                // height and a width of sourceHeight / targetRatio, centered with the offset
                // truncated to int. Example: a 100x400 source with a 200x100 target gives 4
                // against 2, so it crops 100 wide by 200 tall starting at y = 100.
                if (sourceRatio > targetRatio) {
                    float keptHeight = sourceWidth * targetRatio;
                    output = Bitmap.createBitmap(source, 0, (int)((sourceHeight - keptHeight) / 2.0F), (int)sourceWidth, (int)keptHeight);
                } else {
                    float keptWidth = sourceHeight / targetRatio;
                    output = Bitmap.createBitmap(source, (int)((sourceWidth - keptWidth) / 2.0F), 0, (int)keptWidth, (int)sourceHeight);
                }

                return output;
            }
        }
    }
}
