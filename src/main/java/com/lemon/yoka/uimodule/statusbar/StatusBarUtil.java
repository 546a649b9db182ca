/*
 * Static entry point for status bar work. On class load it picks one StatusBar by SDK level, and
 * every method forwards to that single instance after a PatchProxy check. Coloring uses
 * translucency on KitKat and the real bar color from Lollipop on. Dark font takes effect only on
 * Marshmallow and up, where applyActivityDarkFont replaces the flags that setStatusBarColor sets,
 * so the order of those two calls changes the result.
 */
package com.lemon.yoka.uimodule.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatusBarUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the static block and never reassigned, so all callers share it.
     */
    private static StatusBar implementation;

    static {
        // Checks run from the newest API down, so each device gets the most specific class: API 26
        // gets MarshmallowStatusBar, API 20 gets KitKatStatusBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            implementation = new MarshmallowStatusBar();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            implementation = new LollipopStatusBar();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            implementation = new KitKatStatusBar();
        } else {
            implementation = new NoOpStatusBar();

        }
    }

    /**
     * Calls the implementation's enable or disable dark font hook.
     *
     * @param shouldEnableDarkFont the flag to enable darkFont
     */
    public static void applyDarkFont(boolean shouldEnableDarkFont) {
        // When PatchProxy.isSupport accepts the call, accessDispatch runs in place of the body and
        // the method returns.
        if (PatchProxy.isSupport(new Object[]{new Byte(shouldEnableDarkFont ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9301, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shouldEnableDarkFont ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9301, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Reaches the argumentless hooks, not setDarkFont. Every implementation here inherits
        // BaseStatusBar's empty ones, so per-window font changes go through applyActivityDarkFont.
        if (shouldEnableDarkFont) {
            implementation.enableDarkFont();
        } else {
            implementation.disableDarkFont();
        }
    }

    public static void setStatusBarColor(final Activity activity, @ColorRes final int colorId) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(colorId)}, null, changeQuickRedirect, true, 9302, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(colorId)}, null, changeQuickRedirect, true, 9302, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Below KitKat this does nothing; from KitKat on, a null activity throws
        // NullPointerException.
        implementation.setStatusBarColor(activity, colorId);
    }

    public static void applyActivityDarkFont(Activity activity, boolean darkFont) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(darkFont ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9303, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(darkFont ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9303, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Has effect only on API 23 and up; the lower implementations leave setDarkFont empty.
        implementation.setDarkFont(activity, darkFont);
    }

    public static int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9304, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9304, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // Every implementation inherits BaseStatusBar's lookup, so the result does not depend on
        // API level.
        return implementation.getStatusBarHeight(context);


    }
}
