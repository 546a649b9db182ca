package com.lemon.yoka.uimodule.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Status bar for API 23 and up, which can also switch to a light status bar (dark font).
 * <p/>
 */
@RequiresApi(Build.VERSION_CODES.M)
public class MarshmallowStatusBar extends LollipopStatusBar   {
    public static ChangeQuickRedirect changeQuickRedirect;

    MarshmallowStatusBar() {
    }

    @Override
    public void setDarkFont(Activity activity, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9307, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9307, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Replaces every system UI flag with the light status bar flag, or with none when
            // disabled. This drops the layout
            // flags set by setStatusBarColor, so the order of these calls matters. A null activity
            // throws here.
            activity.getWindow().getDecorView().setSystemUiVisibility(enable ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }

}
