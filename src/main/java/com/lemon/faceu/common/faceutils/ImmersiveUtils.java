package com.lemon.faceu.common.faceutils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.lemon.faceu.common.config3.RomUtil;

/**
 * Full-screen ("immersive") window helpers and the screen measures the camera and the full-screen
 * pages lay themselves out by.
 */
public class ImmersiveUtils {

    /**
     * The top inset a notched screen needs; 0 on a screen without a notch. See RomUtil.
     */
    public static int getNotchHeight(Context context) {
        return RomUtil.getNotchHeight(context);
    }

    /**
     * While the window has focus, lays the content out under the status and navigation bars and
     * hides them; they come back for a moment on a swipe from the edge.
     */
    public static void setLayoutFullscreen(Activity activity, boolean hasFocus) {
        if (activity == null || !hasFocus) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Dims the system bars' icons.
     */
    public static void enableLowProfile(Activity activity) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * True for a screen taller than 16:9, such as 18:9 and the notched screens.
     */
    public static boolean isNarrowScreen(Context context) {
        if (context == null) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 9 > shortSide * 16;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height of the activity's content area, or the screen's height before it is laid out.
     */
    public static int getContentHeight(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        int height = content == null ? 0 : content.getHeight();
        return height > 0 ? height : getScreenHeight(activity);
    }
}
