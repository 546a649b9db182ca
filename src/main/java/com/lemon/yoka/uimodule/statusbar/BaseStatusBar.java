/*
 * Shared base for the status bar implementations. The dark-font hooks do nothing. The height comes
 * from the platform's status_bar_height dimension, or from a computed 24dp when that dimension is
 * absent. Subclasses supply setStatusBarColor and setDarkFont.
 */
package com.lemon.yoka.uimodule.statusbar;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseStatusBar implements StatusBar {
  public static ChangeQuickRedirect changeQuickRedirect;

  BaseStatusBar() {
  }

  @Override public void enableDarkFont() {
    // no-op
  }

  @Override public void disableDarkFont() {
    // no-op
  }

  @Override public int getStatusBarHeight(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9300, new Class[]{Context.class}, Integer.TYPE)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9300, new Class[]{Context.class}, Integer.TYPE)).intValue();
    }

    int statusBarHeight;

    // getIdentifier returns 0 when the dimension is not found, and that selects the fallback
    // branch.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

    if (resourceId > 0) {

      statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
    } else {
      // 24dp converted to pixels and rounded: density 1.5 gives 36.5, which the cast turns into
      // 36; density 3 gives 72.5, which becomes 72.
      statusBarHeight = (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    return statusBarHeight;
  }

}
