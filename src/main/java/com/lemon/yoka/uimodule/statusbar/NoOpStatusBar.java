/*
 * Used below KitKat. Coloring and dark font do nothing here, while the hooks and the height lookup
 * inherited from BaseStatusBar still apply.
 */
package com.lemon.yoka.uimodule.statusbar;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

public class NoOpStatusBar extends BaseStatusBar {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override public void setStatusBarColor(Activity activity, int colorId) {
    // no-op
  }

  @Override public void setDarkFont(Activity activity, boolean enable) {
    // no-op

  }
}
