/*
 * Shows and hides a full-screen overlay view and drives the activity window's brightness with it.
 * show makes the overlay visible with a fixed background colour and forces brightness to maximum;
 * hide reverses both. Both methods go through setScreenBrightness, which writes the value into the
 * window's layout attributes.
 */
package com.lemon.faceu.plugin.camera.misc;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OverlayHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int BACKGROUND_COLOR = Color.parseColor("#fffef8e9");


    public static void show(View overlay, Activity activity, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{overlay, activity, handler}, null, changeQuickRedirect, true, 2960, new Class[]{View.class, Activity.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{overlay, activity, handler}, null, changeQuickRedirect, true, 2960, new Class[]{View.class, Activity.class, Handler.class}, Void.TYPE);
            return;
        }
        overlay.setVisibility(View.VISIBLE);
        overlay.setBackgroundColor(BACKGROUND_COLOR);
        // 1.0f is the top of the 0 to 1 window brightness range.
        setScreenBrightness(1.0f, activity);
    }

    public static void hide(View overlay, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{overlay, activity}, null, changeQuickRedirect, true, 2961, new Class[]{View.class, Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{overlay, activity}, null, changeQuickRedirect, true, 2961, new Class[]{View.class, Activity.class}, Void.TYPE);
        } else if (overlay.getVisibility() == View.VISIBLE) {
            // Reached only while the overlay is visible, so repeated hide calls leave brightness
            // alone; any running animation is stopped before the overlay is hidden.
            overlay.clearAnimation();
            overlay.setVisibility(View.GONE);
            // A negative value such as -1.0f removes the window's brightness override, so the
            // system brightness applies again.
            setScreenBrightness(-1.0f, activity);
        }
    }

    public static void setScreenBrightness(float brightness, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{new Float(brightness), activity}, null, changeQuickRedirect, true, 2962, new Class[]{Float.TYPE, Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(brightness), activity}, null, changeQuickRedirect, true, 2962, new Class[]{Float.TYPE, Activity.class}, Void.TYPE);
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams layout = window.getAttributes();
        layout.screenBrightness = brightness;
        // The changed attributes take effect only once they are passed back through setAttributes.
        window.setAttributes(layout);
    }
}
