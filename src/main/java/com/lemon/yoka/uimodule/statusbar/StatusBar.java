/*
 * Contract for per-API status bar handling: height lookup, coloring from a color resource id and
 * dark-font switching. StatusBarUtil picks which implementation runs.
 */
package com.lemon.yoka.uimodule.statusbar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;

public interface StatusBar {
  void enableDarkFont();

  void disableDarkFont();

  int getStatusBarHeight(Context context);

  void setStatusBarColor(Activity activity, @ColorRes int colorId);

  void setDarkFont(Activity activity, boolean enable);



}
