/*
 * Forwards the app's foreground and background changes to a subclass on the main thread while it
 * is started. start and stop manage one shared subscription to AppLifecycle.foregroundSubject.
 */
package com.lemon.ltcommon.permission

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

abstract class ForegroundObserver {
    private var subscription: Disposable? = null

    fun start() {
        // Drops any earlier subscription so that calling start twice does not deliver each event
        // twice.
        stop()
        subscription = AppLifecycle.foregroundSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<Boolean> { foreground ->
                            if (foreground) {
                                // The count is read when the event arrives on the main thread, not
                                // when it was emitted.
                                onForeground(AppLifecycle.foregroundCount)
                            } else {
                                onBackground()
                            }
                        }
                )
    }

    fun stop() {
        subscription?.dispose()
        subscription = null
    }

    abstract fun onForeground(count: Int)

    abstract fun onBackground()
}
