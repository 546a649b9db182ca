/*
 * Wipes the app's user data through ActivityManager, the last resort of the startup crash
 * protector; the constants set that check's crash threshold, preference file name and startup
 * window in milliseconds.
 */
package com.lemon.ltcommon.crash

import android.app.ActivityManager
import android.content.Context
import android.os.Build

internal const val MAX_STARTUP_CRASH_COUNT = 3
internal const val PREF_CONFIG_NAME = "repeated_crash_configs"
internal const val STARTUP_WINDOW_MS = 5000

object AppDataCleaner {

    fun clearAppData(context: Context) {
        clearUserDataIfPossible(context)
    }

    private fun clearUserDataIfPossible(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        // clearApplicationUserData exists only from KITKAT on, so on older devices, or when the
        // call throws, the data stays as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                activityManager.clearApplicationUserData()
            } catch (e: Exception) {
                // ignored
            }
        }
    }

}
