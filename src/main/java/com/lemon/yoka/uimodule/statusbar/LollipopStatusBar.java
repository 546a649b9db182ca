/*
 * From Lollipop on, colors the real status bar and the navigation bar with the same resolved color
 * and lays the content out behind the status bar. setDarkFont does nothing here;
 * MarshmallowStatusBar overrides it.
 */
package com.lemon.yoka.uimodule.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
public class LollipopStatusBar extends BaseStatusBar   {
    public static ChangeQuickRedirect changeQuickRedirect;

    LollipopStatusBar() {
    }

    @Override
    public void setStatusBarColor(final Activity activity, final int colorId) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(colorId)}, this, changeQuickRedirect, false, 9306, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(colorId)}, this, changeQuickRedirect, false, 9306, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (activity == null)
            throw new NullPointerException("context cannot be null!");

        Window window = activity.getWindow();
        // Translucent status would keep the color set below from showing, so it is cleared.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces the decor view's system UI flags with just these two, so earlier flags such as
        // a light status bar are dropped. Content then starts under the status bar, and
        // getStatusBarHeight gives the inset it should leave.
        window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, colorId));
    }


    @Override
    public void setDarkFont(Activity activity, boolean enable) {

    }
}
