/*
 * Counts crashes that happen within STARTUP_WINDOW_MS of this object's creation, keeps the count
 * in preferences across launches, and clears app data once MAX_STARTUP_CRASH_COUNT back-to-back
 * startup crashes build up. install must run early in each launch, and its order matters: it first
 * resets the count if the last lifecycle had no startup crash, then clears the flag for this
 * lifecycle, then registers the handler. The handler raises the count and sets the flag again, so
 * the count is kept only while every launch crashes.
 */
package com.lemon.ltcommon.crash

import android.content.Context
import android.os.SystemClock
import com.lemon.faceu.common.config3.readWritePref
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.ltcommon.delegate.LazyFactory
import com.lemon.yoka.crash.setUncaughtHandler

class RepeatedStartupCrashProtector private constructor() {

    private val tag = "RepeatedStartupCrashProtector"
    private var startupCrashCount by readWritePref(
        PREF_CONFIG_NAME,
        "crash_count", 0, true
    )

    // 上次启动过程中是否有崩溃
    private var startupCrashHappenedInLastLifecycle by readWritePref(
        PREF_CONFIG_NAME,
        "startup_crash_happened_in_last_life_cycle", false, true
    )

    /**
     * This is taken when the object is built, so the window is measured from the first access to
     * instance, not from process start.
     */
    private val launchTimeMillis: Long = SystemClock.elapsedRealtime()

    companion object {
        @JvmStatic
        val instance: RepeatedStartupCrashProtector by LazyFactory.lazy { RepeatedStartupCrashProtector() }
    }

    fun install(context: Context) {
        val appContext = context.applicationContext
        clearStaleStartupCrashInfo()

        startupCrashHappenedInLastLifecycle = false
        setUncaughtHandler { _, _ ->
            if (isWithinStartupWindow()) {
                startupCrashCount++
                startupCrashHappenedInLastLifecycle = true
                Logger2.w(
                    tag,
                    "startup crash happened: $startupCrashCount, crash time: ${System.currentTimeMillis()}"
                )
                // With a threshold of 3, three launches in a row that each crash within 5000 ms
                // give counts of 1, 2 and 3, and the third crash clears data.
                if (startupCrashCount >= MAX_STARTUP_CRASH_COUNT) {
                    // clear data
                    Logger2.w(tag, "app data will be cleared")
                    AppDataCleaner.clearAppData(appContext)
                }
            } else {
                Logger2.w(
                    tag,
                    "crash happened but not in startup duration, crash time: ${System.currentTimeMillis()}"
                )
            }
        }
    }

    private fun isWithinStartupWindow(): Boolean {
        return SystemClock.elapsedRealtime() - launchTimeMillis <= STARTUP_WINDOW_MS
    }

    private fun clearStaleStartupCrashInfo() {
        if (!startupCrashHappenedInLastLifecycle) {
            Logger2.w(tag, "startup crash info will be cleared")
            // 如果上次启动时没有崩溃，就清空上次的结果
            startupCrashCount = 0
        }
    }
}
