/*
 * Runs blocks on the Android main looper through one shared Handler.
 */
package com.lemon.ltcommon.permission

import android.os.Handler
import android.os.Looper

/**
 * Holds the main thread handler
 */
private val UIHandler: Handler by lazyOf(Handler(Looper.getMainLooper()))

fun isOnMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()

/**
 * Always posts, even on the main thread, so block runs after the current message.
 */
fun postToMainThread(delayMillis: Long = 0, block: () -> Unit) {
    if (delayMillis > 0L) UIHandler.postDelayed({ block() }, delayMillis)
    else UIHandler.post { block() }
}

/**
 * Runs inline only on the main thread with no positive delay.
 */
fun runOnMainThread(delayMillis: Long = 0, block: () -> Unit) {
    if (delayMillis > 0L) UIHandler.postDelayed({ block() }, delayMillis)
    else if (isOnMainThread()) block() else UIHandler.post { block() }
}
