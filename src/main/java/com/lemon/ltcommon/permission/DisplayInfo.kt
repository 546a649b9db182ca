/*
 * Caches display facts (density, screen size, status bar height) and OS/ROM version checks in
 * lazily computed companion values, and changes status bar and fullscreen settings on a given
 * activity or window. Each Lazy is computed once, on the first call to its getter, and reused
 * after that. Density, size and status bar height read from DefaultAppConfig.application, so it
 * must be set before the first call. setDarkStatusBar tries two reflection paths and then the
 * standard light-status-bar flag, stopping at the first that succeeds.
 */
package com.lemon.ltcommon.permission

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.lemon.ltcommon.DefaultAppConfig
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Field
import java.lang.reflect.Method

class DisplayInfo {
    companion object {
        /**
         * Reuses the androidLOrAbove check, so fullscreen support means API 21 or higher.
         */
        private val fullscreenSupported: Lazy<Boolean> = lazy { isAndroidLOrAbove() }

        /**
         * Resolves the resource id by reflecting on the internal dimen class, then falls back to
         * getIdentifier. If that also fails, it uses a fixed 24dp (API 21+) or 25dp. For example,
         * at density 3.0, 24dp becomes 72.5 and is truncated to 72px.
         */
        private val statusBarHeight: Lazy<Int> = lazy {
            try {
                val c = Class.forName("com.android.internal.R\$dimen")
                val obj = c.newInstance()
                val field = c.getField("status_bar_height")
                val x = Integer.parseInt(field.get(obj).toString())
                DefaultAppConfig.application.getResources().getDimensionPixelSize(x)
            } catch (e1: Exception) {
                val resourceId: Int = DefaultAppConfig.application.getResources().getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    DefaultAppConfig.application.getResources().getDimensionPixelSize(resourceId)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpToPx(24)
                } else {
                    dpToPx(25)
                }
            }
        }

        private val density: Lazy<Float> = lazy {
            DefaultAppConfig.application.getResources().getDisplayMetrics().density
        }

        private val screenWidth: Lazy<Int> = lazy {
            val wm = DefaultAppConfig.application.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Reads the default display once; 0 when no display is available, and later rotations
            // are not reflected.
            wm?.defaultDisplay?.width ?: 0
        }

        private val screenHeight: Lazy<Int> = lazy {
            val wm = DefaultAppConfig.application.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm?.defaultDisplay?.height ?: 0
        }

        /**
         * True only when Build.DISPLAY contains "Flyme" and some space-separated token matches the
         * pattern. The pattern needs a first digit of 4–9, a dot, then at least one digit group
         * ending in a dot. "4.5.1A" matches ("4.", "5.", then "1A"), but "4.5" and "10.1.0" do
         * not.
         */
        private val flymeV4OrAbove: Lazy<Boolean> = lazy {
            var isMeiZu = false
            val displayId = Build.DISPLAY
            if (!TextUtils.isEmpty(displayId)) {
                if (displayId.contains("Flyme")) {
                    val arr = displayId.split(" ")
                    loop@ for (i in arr) {
                        val match = Regex("^[4-9]\\.(\\d+\\.)+\\S*").matches(i)
                        if (match) {
                            isMeiZu = true
                            break@loop
                        }
                    }
                }
            }
            isMeiZu
        }

        /**
         * Empty, missing or non-numeric property values all give false. Otherwise a parsed code of
         * 4 or more gives true.
         */
        private val miuiV6OrAbove: Lazy<Boolean> = lazy {
            val isMIUIV6 = false
            val miuiVersionCodeStr = getSystemProperty("ro.miui.ui.version.code")
            if (!TextUtils.isEmpty(miuiVersionCodeStr)) {
                try {
                    val miuiVersionCode = Integer.parseInt(miuiVersionCodeStr)
                    miuiVersionCode >= 4
                } catch (e: Exception) {
                    isMIUIV6
                }
            } else {
                isMIUIV6
            }
        }

        private val androidMOrAbove: Lazy<Boolean> = lazy {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        }

        private val androidLOrAbove: Lazy<Boolean> = lazy {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        }

        /**
         * Clears only the two layout flags with and-not, and keeps every other visibility bit.
         */
        fun clearFullscreen(activity: Activity) {
            if (!isFullscreenSupported()) {
                return
            }

            if (activity.window?.decorView != null) {
                val attrs: Int =
                    activity.window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
                activity.window?.decorView?.systemUiVisibility = attrs
            }
        }
        /**
         * Below API 19 nothing changes. On API 19–20 the translucent flag is added. From API 21
         * that flag is cleared and the bar color is set to transparent instead.
         */
        fun setTranslucentStatusBar(activity: Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.window?.statusBarColor = android.graphics.Color.TRANSPARENT;
            } else {
                activity.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        /**
         * ORs the layout flags in, so content is laid out behind the status bar while other
         * visibility bits are kept.
         */
        fun setFullscreen(activity: Activity) {
            if (!isFullscreenSupported()) {
                return
            }

            @Suppress("DEPRECATION") activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            @Suppress("DEPRECATION") if (activity.window?.decorView != null) {
                val attrs: Int =
                    activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                activity.window?.decorView?.systemUiVisibility = attrs
            }
        }

        /**
         * Adding 0.5 before truncation rounds to nearest for positive values. For example, 100px
         * at density 2.75 gives 36.36 + 0.5, which becomes 36dp.
         */
        fun pxToDp(pxValue: Float): Int {
            return (pxValue / getDensity() + 0.5f).toInt()
        }

        /**
         * For example, 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28px. Negative inputs
         * round toward zero instead.
         */
        fun dpToPx(dpValue: Int): Int {
            return (dpValue * getDensity() + 0.5f).toInt()
        }

        fun pxToDp(pxValue: Int): Int {
            return (pxValue / getDensity() + 0.5f).toInt()
        }

        fun dpToPx(dpValue: Float):Int {
            return (dpValue * getDensity() + 0.5f).toInt()
        }

        /**
         * Reads a static bit constant and the per-instance flag field from the window's
         * LayoutParams by reflection. It then sets or clears that bit. Any missing field or access
         * error returns false with no change.
         */
        private fun setMeizuDarkStatusBar(window: Window, darkStatusBarTinge: Boolean): Boolean {
            var result = false
            try {
                val lp: WindowManager.LayoutParams = window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags: Field = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit: Int = darkFlag.getInt(null)
                var value: Int = meizuFlags.getInt(lp)
                value = if (darkStatusBarTinge) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Reassigning the attributes is what makes the window apply the edited flag;
                // editing lp alone does not.
                window.attributes = lp
                result = true
            } catch (ignored: Exception) {
            }
            return result
        }

        /**
         * Calls setExtraFlags(value, mask). The dark case passes the flag as both value and mask.
         * The light case passes 0 with the flag as mask, so only that bit is cleared.
         */
        private fun setMiuiDarkStatusBar(window: Window, darkStatusBarTinge: Boolean): Boolean {
            var result = false
            try {
                val clazz: Class<*> = window.javaClass
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field: Field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField: Method = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                if (darkStatusBarTinge) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag)
                }
                result = true
            } catch (ignored: Exception) {
            }
            return result
        }

        // Reads a system property through the getprop command; null when it cannot be read.
        private fun getSystemProperty(propName: String): String? {
            var input: BufferedReader? = null
            try {
                val p: Process = Runtime.getRuntime().exec("getprop $propName")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                // Only the first output line is returned. readLine gives null if the command
                // prints nothing.
                return input.readLine()
            } catch (ex: IOException) {
                return null
            } finally {
                try {
                    input?.close()
                } catch (ignored: IOException) {
                }
            }
        }

        /**
         * The two reflection paths run only when their version check passes. The standard flag
         * runs only if neither succeeded, so at most one mechanism is applied per call.
         */
        fun setDarkStatusBar(window: Window, darkStatusBarTinge: Boolean): Boolean {
            var result = false
            if (isMiuiDarkSupported()) {
                result = setMiuiDarkStatusBar(window, darkStatusBarTinge)
            }
            if (!result && isMeizuDarkSupported()) {
                result = setMeizuDarkStatusBar(window, darkStatusBarTinge)
            }
            // On API 23+ this step always reports success. Setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // draws dark icons, and clearing it draws light ones.
            if (!result && isAndroidMOrAbove()) {
                val decorView = window.decorView
                @Suppress("DEPRECATION") var vis = decorView.systemUiVisibility
                vis = if (darkStatusBarTinge) {
                    @Suppress("DEPRECATION") vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    @Suppress("DEPRECATION") vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                @Suppress("DEPRECATION") decorView.systemUiVisibility = vis
                result = true
            }
            return result
        }

        /**
         * Uses the same three checks without touching a window. It can return true while
         * setDarkStatusBar returns false: a reflection check can pass, its call fail, and the API
         * level be below 23.
         */
        fun isDarkStatusBarSupported(): Boolean {
            return isMiuiDarkSupported() || isMeizuDarkSupported() || isAndroidMOrAbove()
        }

        private fun isMeizuDarkSupported(): Boolean {
            return flymeV4OrAbove.value
        }

        private fun isMiuiDarkSupported(): Boolean {
            return miuiV6OrAbove.value
        }

        private fun isAndroidMOrAbove(): Boolean {
            return androidMOrAbove.value
        }

        private fun isAndroidLOrAbove(): Boolean {
            return androidLOrAbove.value
        }

        fun getScreenWidth(): Int {
            return screenWidth.value
        }

        fun getScreenHeight(): Int {
            return screenHeight.value
        }

        fun isFullscreenSupported(): Boolean {
            return fullscreenSupported.value
        }

        fun getDensity(): Float {
            return density.value
        }

        fun getStatusBarHeight(): Int {
            return statusBarHeight.value
        }
    }
}
