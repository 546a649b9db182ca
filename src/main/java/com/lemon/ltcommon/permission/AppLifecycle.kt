/*
 * Tracks whether the app is in the foreground by counting activity lifecycle events across every
 * activity of the Application. The shared callbacks object raises and lowers the created and
 * started counts. When the started count goes from 0 to 1, it emits true on foregroundSubject and
 * tells AppStateMonitor the app is in the foreground. When the count drops back to 0, it emits
 * false and reports background. None of this state changes until register has been called.
 */
package com.lemon.ltcommon.permission

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.monitor.app.state.AppStateMonitor
import com.lemon.faceu.sdk.utils.Logger2
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference

object AppLifecycle {
    private var tag = "applife"
    var createdCount = 0
        private set
    var startedCount = 0
        private set
    /**
     * A BehaviorSubject replays the latest state to new subscribers, but it holds no value until
     * the first activity starts.
     */
    val foregroundSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    var foregroundCount = 0
    var currentActivityRef = WeakReference<Activity?>(null)
        private set

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            // This is set on resume and not cleared on pause. The weak reference lets a finished
            // activity be garbage collected.
            currentActivityRef = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            if (startedCount == 1) {
                // This counts foreground entries and is never decremented.
                foregroundCount ++
                foregroundSubject.onNext(true)
                Logger2.info(tag, "-----------app进入到前台!")

                AppStateMonitor.setInBackground(false)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            createdCount--
        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            if (startedCount == 0) {
                foregroundSubject.onNext(false)
                Logger2.info(tag, "-----------app进入到后台!")
                AppStateMonitor.setInBackground(true)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            createdCount++
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    }

    fun register(application: Application) {
        // Unregistering first makes a repeated register call harmless, so the callbacks are never
        // added twice and the counts are never doubled.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun unregister(application: Application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    @Suppress("NOTHING_TO_INLINE")
    fun isInBackground() = startedCount <= 0
}
