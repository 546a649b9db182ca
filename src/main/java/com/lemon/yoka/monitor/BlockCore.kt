/*
 * Watches the main thread for blocks. One shared BlockCore, built the first time blockCore is
 * read, pairs a StackSampler that records main-thread stacks with a LooperMonitor whose listener
 * receives the wall and CPU times of each block. When the listener fires, the stacks sampled
 * between the block's wall-clock start and end become the stack trace of a BlockMonitorException,
 * which is logged through NpthLog. Both parts take their key and intervals from MonitorConfig when
 * they are constructed.
 */
package com.lemon.yoka.monitor

import android.os.Looper
import android.support.annotation.Keep
import com.bytedance.crash.util.NpthLog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BlockCore private constructor() {
    var stackTracer: StackSampler
    lateinit var mMonitor: LooperMonitor

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val TAG = "BlockCore"
        val blockCore: BlockCore
            get() {
                if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7862, arrayOf(), BlockCore::class.java)) {
                    return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7862, arrayOf(), BlockCore::class.java) as BlockCore
                }
                return BlockCore.InstanceHolder.blockCore
            }
    }

    @Keep
    internal class BlockMonitorException(msg: String) : Exception(msg)

    /**
     * Holder object, so the BlockCore, and with it the sampler and monitor set up by its init, is
     * built only the first time blockCore is read.
     */
    private object InstanceHolder {
        val blockCore = BlockCore()
    }

    init {
        this.stackTracer = StackSampler(
            MonitorConfig.config.stackDataKey,
            Looper.getMainLooper().thread,
            MonitorConfig.config.sampleIntervalMs
        )
        // Runs after stackTracer is assigned, because the listener built here reads stackTracer
        // when a block is reported.
        startMonitor()
    }

    private fun startMonitor() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7861, arrayOf(), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7861, arrayOf(), java.lang.Void.TYPE)
            return
        }
        this.mMonitor = LooperMonitor(object : BlockListener {
            override fun onBlockDetected(wallStart: Long, wallEnd: Long, cputStart: Long, cpuEnd: Long) {
                if (PatchProxy.isSupport(arrayOf(wallStart, wallEnd, cputStart, cpuEnd), this, changeQuickRedirect, false, 7863, arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE), java.lang.Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(wallStart, wallEnd, cputStart, cpuEnd), this, changeQuickRedirect, false, 7863, arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE), java.lang.Void.TYPE)
                    return
                }
                val allLog = this@BlockCore.stackTracer.getStackTracesBetween(wallStart, wallEnd)
                // When no stacks were sampled in the block's window, nothing is logged.
                if (allLog.isNotEmpty()) {
                    val blockInfo = BlockInfo.create().setTimes(wallStart, wallEnd, cputStart, cpuEnd).buildReport()
                    // The message is a fixed prefix followed by the report text, and the
                    // exception's own stack is then overwritten with the sampled one.
                    val blockMonitorException = BlockMonitorException("1.6.1.1," + blockInfo.toString())
                    blockMonitorException.stackTrace = allLog
                    NpthLog.logCatchError(blockMonitorException)
                }
            }
        }, MonitorConfig.config.blockIntervalMs)
    }
}
