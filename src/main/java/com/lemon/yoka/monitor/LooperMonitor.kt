/*
 * Detects long main-thread messages by acting as the Looper's logging Printer. The Looper prints a
 * line before and after dispatching each message, so calls alternate between start and end; the
 * text itself is never examined. On a start it records wall and thread CPU time and starts the
 * shared stack tracer. On an end it compares the wall duration with the threshold, posts a
 * listener callback when it is exceeded, and then stops the tracer. Every call is ignored while a
 * debugger is attached.
 */
package com.lemon.yoka.monitor

import android.os.Debug
import android.os.SystemClock
import android.util.Printer
import com.lemon.faceu.sdk.utils.Logger2
import com.lm.components.handler.ThreadCenter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LooperMonitor(blockListener: BlockListener?, blockThresholdMs: Long) : Printer {

    private var startTime: Long = 0
    private var startThreadTime: Long = 0
    private var blockListener: BlockListener? = null
    private var running: Boolean = false
    private var blockThresholdMs: Long = DEFAULT_BLOCK_THRESHOLD_MS.toLong()

    /**
     * A null listener fails at construction with IllegalArgumentException, and the 3000 ms default
     * is always replaced by the constructor argument.
     */
    init {
        if (blockListener == null) {
            throw IllegalArgumentException("blockListener should not be null.")
        }
        this.blockListener = blockListener
        this.blockThresholdMs = blockThresholdMs
    }

    override fun println(x: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(x), this, changeQuickRedirect, false, 7882, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(x), this, changeQuickRedirect, false, 7882, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            return
        }
        // Returns before touching running, so calls skipped while a debugger is attached do not
        // change the start/end alternation.
        if (Debug.isDebuggerConnected()) {
            return
        }
        // running decides whether this call opens or closes a message; it is cleared before the
        // block check so the next call always starts a new measurement.
        if (!running) {
            startTime = SystemClock.elapsedRealtime()
            startThreadTime = SystemClock.currentThreadTimeMillis()
            running = true
            startMonitoring()
        } else {
            val endTime = SystemClock.elapsedRealtime()
            running = false
            if (isBlocked(endTime)) {
                Logger2.i(TAG, "block happened,startTime:" + startTime + ",endTime:" + endTime + ",during time :" + (endTime - startTime))
                notifyBlock(endTime)
            }
            stopMonitoring()
        }
    }

    private fun isBlocked(endTime: Long): Boolean {
        // Strictly greater than: with a 3000 ms threshold, a 3000 ms message is not reported and a
        // 3001 ms one is.
        return endTime - startTime > blockThresholdMs
    }

    private fun notifyBlock(endTime: Long) {
        if (PatchProxy.isSupport(arrayOf(endTime), this, changeQuickRedirect, false, 7883, arrayOf(java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(endTime), this, changeQuickRedirect, false, 7883, arrayOf(java.lang.Long.TYPE), Void.TYPE)
            return
        }
        // Copied into locals because the next message's start call overwrites startTime and
        // startThreadTime before the posted callback runs. The thread time end is read here, on
        // the Looper thread, since currentThreadTimeMillis measures the calling thread.
        val blockStart = startTime
        val blockThreadStart = startThreadTime
        val blockThreadEnd = SystemClock.currentThreadTimeMillis()

        ThreadCenter.getNormalHandler("block_handle_log").post({
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7886, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7886, arrayOf<Class<*>>(), Void.TYPE)
                return@post
            }
            blockListener!!.onBlockDetected(blockStart, endTime, blockThreadStart, blockThreadEnd)
        })
    }

    private fun startMonitoring() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7884, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7884, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        BlockCore.blockCore.stackTracer.start()
    }

    private fun stopMonitoring() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7885, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7885, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        BlockCore.blockCore.stackTracer.stop()
    }

    companion object LooperMonitorCompanion {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val TAG = "LooperMonitor"
        private const val DEFAULT_BLOCK_THRESHOLD_MS = 3000
    }
}
