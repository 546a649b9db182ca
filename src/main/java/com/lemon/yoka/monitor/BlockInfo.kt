/*
 * Builds a plain-text report of one main-thread stall as "key = value" lines ended by CRLF. The
 * companion's create() fills the device fields (network type, process name, cached CPU core count,
 * memory), setTimes adds durations and formatted timestamps, and setThreadStackEntries adds stack
 * lines. buildReport then appends everything to three builders, and toString joins them in device,
 * time, stack order. The order create, setTimes, buildReport, toString is required: buildReport
 * reads lateinit fields that only create and setTimes set. Each method first asks PatchProxy
 * whether changeQuickRedirect takes over the call, and if so returns the dispatched result instead
 * of running its own body.
 */
package com.lemon.yoka.monitor

import com.google.android.gms.common.util.ProcessUtils
import com.lemon.faceu.common.compatibility.egl.DeviceInfoProvider
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.ltcommon.permission.NetworkUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Instances are mutable and the three builders are never cleared, so calling buildReport twice
 * appends every section a second time.
 */
class BlockInfo {

    /**
     * network, freeMemory and totalMemory are lateinit and set only by create(); reading them
     * earlier, including through buildReport, throws UninitializedPropertyAccessException.
     */
    lateinit var network: String
    lateinit var freeMemory: String
    lateinit var totalMemory: String
    /**
     * Stays -1 unless create() copies in the count cached by the companion.
     */
    var cpuCore: Int = -1
    /**
     * Both durations are plain differences of the caller's values, so they carry whatever unit the
     * caller used.
     */
    private var realTimeDuration: Long = 0
    private var threadTimeDuration: Long = 0
    /**
     * Set only by setTimes; a buildReport call before setTimes fails on these lateinit fields.
     */
    private lateinit var timeStart: String
    private lateinit var timeEnd: String
    var processName: String? = null
    private var threadStackEntries: ArrayList<String> = ArrayList()
    private val deviceInfo: StringBuilder = StringBuilder()
    private val timeInfo: StringBuilder = StringBuilder()
    private val stackInfo: StringBuilder = StringBuilder()

    fun setThreadStackEntries(threadStackEntries: ArrayList<String>): BlockInfo {
        if (PatchProxy.isSupport(arrayOf(threadStackEntries), this, changeQuickRedirect, false, 7870, arrayOf(ArrayList::class.java), BlockInfo::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(threadStackEntries), this, changeQuickRedirect, false, 7870, arrayOf(ArrayList::class.java), BlockInfo::class.java) as BlockInfo
        }
        this.threadStackEntries = threadStackEntries
        return this
    }

    fun setTimes(realTimeStart: Long, realTimeEnd: Long, threadTimeStart: Long, threadTimeEnd: Long): BlockInfo {
        if (PatchProxy.isSupport(arrayOf(realTimeStart, realTimeEnd, threadTimeStart, threadTimeEnd), this, changeQuickRedirect, false, 7871, arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE), BlockInfo::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(realTimeStart, realTimeEnd, threadTimeStart, threadTimeEnd), this, changeQuickRedirect, false, 7871, arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE), BlockInfo::class.java) as BlockInfo
        }
        // For example, realTimeStart 1000 and realTimeEnd 4500 give realTimeDuration 3500; an end
        // earlier than its start gives a negative value, which is stored as is.
        realTimeDuration = realTimeEnd - realTimeStart
        threadTimeDuration = threadTimeEnd - threadTimeStart
        // SimpleDateFormat.format receives the Long as a Number and reads it as milliseconds since
        // the epoch.
        timeStart = TIME_FORMATTER.format(realTimeStart)
        timeEnd = TIME_FORMATTER.format(realTimeEnd)
        Logger2.i(TAG, "realTimeStart:" + realTimeStart + ",realTimeEnd:" + realTimeEnd + ",timeStart:" + timeStart + ",timeEnd:" + timeEnd)
        return this
    }

    /**
     * Appends each section to its builder and returns this so calls can be chained; toString shows
     * nothing until this runs.
     */
    fun buildReport(): BlockInfo {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7872, arrayOf<Class<*>>(), BlockInfo::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7872, arrayOf<Class<*>>(), BlockInfo::class.java) as BlockInfo
        }

        // devices
        deviceInfo.append(KEY_NETWORK)
                .append(KEY_VALUE_SEPARATOR)
                .append(network).append(SEPARATOR)
        deviceInfo.append(KEY_CPU_CORE)
                .append(KEY_VALUE_SEPARATOR)
                .append(cpuCore).append(SEPARATOR)
        deviceInfo.append(KEY_PROCESS)
                .append(KEY_VALUE_SEPARATOR)
                .append(processName).append(SEPARATOR)
        deviceInfo.append(KEY_FREE_MEMORY)
                .append(KEY_VALUE_SEPARATOR)
                .append(freeMemory).append(SEPARATOR)
        deviceInfo.append(KEY_TOTAL_MEMORY)
                .append(KEY_VALUE_SEPARATOR)
                .append(totalMemory).append(SEPARATOR)

        // times
        timeInfo.append(KEY_TIME)
                .append(KEY_VALUE_SEPARATOR)
                .append(realTimeDuration).append(SEPARATOR)
        timeInfo.append(KEY_THREAD_TIME)
                .append(KEY_VALUE_SEPARATOR)
                .append(threadTimeDuration).append(SEPARATOR)
        timeInfo.append(KEY_TIME_START)
                .append(KEY_VALUE_SEPARATOR)
                .append(timeStart).append(SEPARATOR)
        timeInfo.append(KEY_TIME_END)
                .append(KEY_VALUE_SEPARATOR)
                .append(timeEnd).append(SEPARATOR)

        // thread stack
        if (threadStackEntries != null && !threadStackEntries!!.isEmpty()) {
            // Each entry gets its own CRLF and the whole block gets one more, so ["a","b"] yields
            // "stack = a\r\nb\r\n\r\n". An empty list adds no stack section at all.
            val sb = StringBuilder()
            threadStackEntries!!.forEach({ entry ->
                sb.append(entry)
                sb.append(SEPARATOR)
            })

            stackInfo.append(KEY_STACK)
                    .append(KEY_VALUE_SEPARATOR)
                    .append(sb.toString()).append(SEPARATOR)
        }

        return this
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7873, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7873, arrayOf<Class<*>>(), String::class.java) as String
        }
        // Concatenates in fixed order: device lines, then time lines, then the optional stack
        // section.
        return deviceInfo.toString() + timeInfo + stackInfo
    }

    companion object BlockInfoCompanion {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val TAG = "BlockInfo"
        /**
         * One formatter is shared by every instance; its locale is taken once, when the companion
         * is initialized.
         */
        private val TIME_FORMATTER = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

        const val SEPARATOR = "\r\n"
        const val KEY_VALUE_SEPARATOR = " = "

        const val KEY_CPU_CORE = "cpu-core"
        const val KEY_PROCESS = "process"
        const val KEY_TIME = "time"
        const val KEY_THREAD_TIME = "thread-time"
        const val KEY_TIME_START = "time-start"
        const val KEY_TIME_END = "time-end"
        const val KEY_STACK = "stack"
        const val KEY_NETWORK = "network"
        const val KEY_TOTAL_MEMORY = "totalMemory"
        const val KEY_FREE_MEMORY = "freeMemory"

        /**
         * Read from DeviceInfoProvider once, in the companion's init, so each create() reuses the
         * cached count instead of querying again.
         */
        private var cpuCores = -1

        val formatter: SimpleDateFormat
            get() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7874, arrayOf<Class<*>>(), SimpleDateFormat::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7874, arrayOf<Class<*>>(), SimpleDateFormat::class.java) as SimpleDateFormat
                }
                return TIME_FORMATTER
            }

        init {
            // 预取 CPU 核心数
            cpuCores = DeviceInfoProvider.getCpuCoreCount()
        }

        fun create(): BlockInfo {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7875, arrayOf<Class<*>>(), BlockInfo::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7875, arrayOf<Class<*>>(), BlockInfo::class.java) as BlockInfo
            }

            val blockInfo = BlockInfo()
            blockInfo.cpuCore = cpuCores
            blockInfo.processName = ProcessUtils.getMyProcessName()
            blockInfo.network = networkType
            // Index 0 is reported as totalMemory and index 0 minus index 1 as freeMemory; for
            // example [4096, 1024] gives "3072" free and "4096" total, both in the array's own
            // unit.
            val memoryArr = DeviceInfoProvider.getMemoryInfo(FuCore.getCore().context)
            blockInfo.freeMemory = (memoryArr[0] - memoryArr[1]).toString()
            blockInfo.totalMemory = memoryArr[0].toString()
            return blockInfo
        }

        private val networkType: String
            get() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7876, arrayOf<Class<*>>(), String::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7876, arrayOf<Class<*>>(), String::class.java) as String
                }
                // Only WIFI, 4G, 3G and 2G get their own labels; any other result, unknown types
                // included, is reported as "none".
                return when (NetworkUtil.getNetworkType()) {
                    NetworkUtil.NetworkType.NETWORK_WIFI -> "wifi"
                    NetworkUtil.NetworkType.NETWORK_4G -> "4g"
                    NetworkUtil.NetworkType.NETWORK_3G -> "3g"
                    NetworkUtil.NetworkType.NETWORK_2G -> "2g"
                    else -> "none"
                }
            }
    }

}
