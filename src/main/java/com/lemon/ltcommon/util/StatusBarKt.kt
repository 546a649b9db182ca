/*
 * Forwards Activity full-screen and status-bar calls to DisplayInfo, passing the Activity, or its
 * window for the text-tone setting. The two support checks ignore the receiver Activity.
 */
package com.lemon.ltcommon.util

import android.app.Activity
import com.lemon.ltcommon.permission.DisplayInfo

/**
 * 全面屏支持检测
 * @return  是否支持
 */
fun Activity.isFullScreenSupported(): Boolean {
    return DisplayInfo.isFullscreenSupported()
}

/**
 * 是否支持状态栏浅色模式
 * @return  是否支持
 */
fun Activity.isLightModeStatusBarSupported(): Boolean {
    return DisplayInfo.isDarkStatusBarSupported()
}

/**
 * Activity设置全面屏模式
 */
fun Activity.enterFullScreenMode() {
    DisplayInfo.setFullscreen(this)
}

/**
 * Activity取消全面屏模式
 */
fun Activity.exitFullScreenMode() {
    DisplayInfo.clearFullscreen(this)
}

/**
 * Activity设置透明状态栏模式
 */
fun Activity.setStatusBarTransparent() {
    DisplayInfo.setTranslucentStatusBar(this)
}

/**
 * 设置状态栏字体色调。
 */
fun Activity.setStatusBarLightMode(isLight: Boolean) {
    // isLight is passed through unchanged.
    DisplayInfo.setDarkStatusBar(this.window, isLight)
}
