/*
 * Holds the block monitor's settings in one lazily built shared object: a 3000 ms block interval,
 * a 1000 ms stack sample interval, and the key under which stacks are stored.
 */
package com.lemon.yoka.monitor

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MonitorConfig private constructor() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        val config: MonitorConfig
            get() {
                if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7857, arrayOf(), MonitorConfig::class.java)) {
                    return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7857, arrayOf(), MonitorConfig::class.java) as MonitorConfig
                }
                return InstanceHolder.monitorConfig
            }

        fun doNothing() {}
    }

    private object InstanceHolder {
        val monitorConfig = MonitorConfig()
    }

    /**
     * BlockCore reads these through blockIntervalMs and sampleIntervalMs when it is built and
     * passes the numbers on by value, so changes made afterwards do not reach the existing sampler
     * or monitor.
     */
    var intervalMs: Long = 3000
    var stackIntervalMs: Long = 1000

    val sampleIntervalMs: Long
        get() = this.stackIntervalMs

    val blockIntervalMs: Long
        get() = this.intervalMs

    val stackDataKey: String
        get() = "block_stack"
}
