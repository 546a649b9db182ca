/*
 * On KitKat, makes the status bar translucent and draws a colored bar in its place. The root
 * content view is pushed down by the status bar height. A plain view of that height, filled with
 * the resolved color, is added over the top of the content. Fullscreen windows get only the
 * translucent flag.
 */
package com.lemon.yoka.uimodule.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@TargetApi(value = Build.VERSION_CODES.KITKAT)
public class KitKatStatusBar extends BaseStatusBar {
    public static ChangeQuickRedirect changeQuickRedirect;

    KitKatStatusBar() {
    }

    @Override
    public void setStatusBarColor(final Activity activity, final int colorId) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(colorId)}, this, changeQuickRedirect, false, 9305, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(colorId)}, this, changeQuickRedirect, false, 9305, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (activity == null)
            throw new NullPointerException("context cannot be null!");

        Window window = activity.getWindow();
        // Lets the content draw beneath the status bar; the padding and colored view below then
        // fill that area.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int oldFlag = window.getAttributes().flags;

        // Only non-fullscreen windows get the padding and the view. getChildAt(0) is the layout
        // set by setContentView, so call this method after that; otherwise it returns null and
        // setPadding throws.
        if ((oldFlag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0).setPadding(0,
                    getStatusBarHeight(activity), 0, 0);
            View view = new View(activity);
            // colorId is a color resource id; ContextCompat resolves it to a color int.
            int color = ContextCompat.getColor(activity, colorId);
            view.setBackgroundColor(color);
            // addContentView places the view over the content at the top-left, by FrameLayout's
            // default gravity; each call adds one more view.
            window.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
    }

    @Override
    public void setDarkFont(Activity activity, boolean enable) {

    }

}
