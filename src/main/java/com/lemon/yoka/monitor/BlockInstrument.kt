/*
 * Lazily created singleton that turns main-thread stall monitoring on and off by installing
 * blockCore.mMonitor as the main Looper's message-logging Printer in start() and clearing it with
 * null in stop(). The started flag makes repeated start or stop calls no-ops. The instance lives
 * in a nested holder object, so it is built on first access to instance. initAndGetInstance first
 * touches MonitorConfig.config so that object is initialized before the instance is returned.
 */
package com.lemon.yoka.monitor

import android.os.Looper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BlockInstrument private constructor() {

    /**
     * Read from BlockCore once, when the singleton is constructed.
     */
    private val blockCore: BlockCore = BlockCore.blockCore
    private var started: Boolean = false

    private object BlockInstrumentHolder {
        private val instance = BlockInstrument()
        val getInstance: BlockInstrument
            get() = instance
    }

    fun start() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7877, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7877, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        if (!started) {
            started = true
            // The main Looper keeps a single logging Printer, so this replaces any printer set
            // elsewhere, and stop() clears it rather than restoring the old one.
            Looper.getMainLooper().setMessageLogging(blockCore.mMonitor)
        }
    }

    fun stop() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7878, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7878, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        if (started) {
            started = false
            Looper.getMainLooper().setMessageLogging(null)
        }
    }

    fun setThresholdMs(intervalMs: Long) {
        if (PatchProxy.isSupport(arrayOf(intervalMs), this, changeQuickRedirect, false, 7879, arrayOf(java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(intervalMs), this, changeQuickRedirect, false, 7879, arrayOf(java.lang.Long.TYPE), Void.TYPE)
            return
        }
        // Only writes the shared config value; this class does not pass it to the monitor itself.
        MonitorConfig.config.intervalMs = intervalMs
    }

    companion object BlockInstrumentCompanion {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val TAG = "BlockInstrument"

        fun initAndGetInstance(): BlockInstrument {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7880, arrayOf<Class<*>>(), BlockInstrument::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7880, arrayOf<Class<*>>(), BlockInstrument::class.java) as BlockInstrument
            }
            // Evaluated only for its side effect of initializing MonitorConfig before the
            // singleton is handed out.
            MonitorConfig.config
            return instance
        }

        val instance: BlockInstrument
            get() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7881, arrayOf<Class<*>>(), BlockInstrument::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7881, arrayOf<Class<*>>(), BlockInstrument::class.java) as BlockInstrument
                }
                return BlockInstrumentHolder.getInstance
            }
    }
}
