/*
 * Runs sample() repeatedly on a named ThreadCenter handler until stopped. start posts a
 * self-reposting task one interval later, each run samples and then reposts itself while the
 * running flag is set, and stop clears the flag and removes any pending post. Subclasses supply
 * the handler name and the sampling work.
 */
package com.lemon.yoka.monitor

import com.lm.components.handler.ThreadCenter
import com.lemon.faceu.sdk.utils.Logger2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.atomic.AtomicBoolean

abstract class Sampler(interval: Long) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val TAG = "Sampler"
        private const val DEFAULT_INTERVAL_MS = 1000
    }

    /**
     * The task checks this flag after every sample, so an AtomicBoolean swapped in through the
     * setter takes effect at the next check.
     */
    var running: AtomicBoolean = AtomicBoolean(false)
        set(running) {
            if (PatchProxy.isSupport(arrayOf(running), this, changeQuickRedirect, false, 7853, arrayOf(AtomicBoolean::class.java), java.lang.Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(running), this, changeQuickRedirect, false, 7853, arrayOf(AtomicBoolean::class.java), java.lang.Void.TYPE)
            } else {
                field = running
            }
        }
    var interval: Long
    /**
     * A sample already in progress always finishes even if stop() is called meanwhile; only the
     * repost is skipped once the flag is false.
     */
    private val samplingTask = object : Runnable {
        override fun run() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7856, arrayOf(), java.lang.Void.TYPE)) {
                PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7856, arrayOf(), java.lang.Void.TYPE)
                return
            }
            this@Sampler.sample()
            if (this@Sampler.running.get()) {
                ThreadCenter.getNormalHandler(this@Sampler.getHandlerName()).postDelayed(this, this@Sampler.interval)
            }
        }
    }

    /**
     * This name is looked up again on every start, stop and repost, so it must return the same
     * name each time, or removeCallbacks will miss the pending task.
     */
    abstract fun getHandlerName(): String

    abstract fun sample()

    init {
        // Zero becomes the 1000 ms default, so Sampler(0) samples every 1000 ms and Sampler(250)
        // every 250 ms; every other value, negative ones included, is kept as given.
        this.interval = if (interval == 0L) DEFAULT_INTERVAL_MS.toLong() else interval
    }

    fun start() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7854, arrayOf(), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7854, arrayOf(), java.lang.Void.TYPE)
        } else if (this.running.get()) {
            Logger2.info("Sampler", "invoke start(),isStart=true so return")
        } else {
            this.running.set(true)
            // Clearing any leftover post first keeps a single sampling chain, and the first sample
            // comes one interval after start rather than at once.
            ThreadCenter.getNormalHandler(getHandlerName()).removeCallbacks(this.samplingTask)
            ThreadCenter.getNormalHandler(getHandlerName()).postDelayed(this.samplingTask, this.interval)
        }
    }

    fun stop() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7855, arrayOf(), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7855, arrayOf(), java.lang.Void.TYPE)
        } else if (this.running.get()) {
            this.running.set(false)
            ThreadCenter.getNormalHandler(getHandlerName()).removeCallbacks(this.samplingTask)
        } else {
            Logger2.info("Sampler", "invoke stop(),isStart=false so return")
        }
    }
}
