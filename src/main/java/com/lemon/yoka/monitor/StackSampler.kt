/*
 * Records stack snapshots of one target thread on each sample() call, driven by the Sampler base
 * with the given interval, and answers queries for snapshots inside a time window. Each snapshot
 * goes into two companion maps keyed by SystemClock.elapsedRealtime: one holds the frames as text
 * and the other holds the raw StackTraceElement arrays. Because the maps live in the companion
 * object, every StackSampler instance adds to and reads from the same store. When the store
 * already holds capacity entries, sample() removes one entry from both maps before adding.
 */
package com.lemon.yoka.monitor

import android.os.SystemClock
import com.lemon.faceu.sdk.utils.Logger2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class StackSampler(private val taskName: String, private val mThread: Thread,
                   intrevalTime: Long) : Sampler(intrevalTime) {

    override fun getHandlerName(): String {
        return taskName
    }

    /**
     * Maximum number of entries kept in the shared maps before sample() removes one; the init
     * block sets it to DEFAULT_CAPACITY.
     */
    private val capacity: Int

    //获取时间段内的代码堆栈
    fun getEntriesBetween(startTs: Long, endTs: Long): ArrayList<String> {
        if (PatchProxy.isSupport(arrayOf(startTs, endTs), this, changeQuickRedirect, false, 7887, arrayOf<Class<*>?>(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType), ArrayList::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(startTs, endTs), this, changeQuickRedirect, false, 7887, arrayOf<Class<*>?>(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType), ArrayList::class.java) as ArrayList<String>
        }
        val entries = ArrayList<String>()
        Logger2.info("Sampler", "stackEntries count:" + stackEntries.size)
        for (tmpTS in stackEntries.keys) {
            // Keeps only keys strictly between the bounds: with startTs 100 and endTs 200, keys
            // 101 to 199 are returned, while 100 and 200 are not. Order follows the map's key
            // iteration, not time.
            if (startTs + 1 > tmpTS || endTs - 1 < tmpTS) {
                continue
            }
            // Each entry is the key formatted with dateFormat, then two separators, then the stack
            // text, in which each frame ends in SEPARATOR.
            entries.add(dateFormat.format(tmpTS) + SEPARATOR + SEPARATOR + stackEntries.get(tmpTS))
        }
        return entries
    }

    //获取时间段内具体的堆栈内容
    fun getStackTracesBetween(startTs: Long, endTs: Long): Array<StackTraceElement> {
        if (PatchProxy.isSupport(arrayOf(startTs, endTs), this, changeQuickRedirect, false, 7888, arrayOf<Class<*>?>(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType), Array<StackTraceElement>::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(startTs, endTs), this, changeQuickRedirect, false, 7888, arrayOf<Class<*>?>(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType), Array<StackTraceElement>::class.java) as Array<StackTraceElement>
        }
        val list = ArrayList<StackTraceElement>()
        val traceKeys = stackTraces.keys()
        // Uses the same exclusive window as getEntriesBetween; the frames of all matching samples
        // are joined into one flat array, with no marker between samples.
        for (i in traceKeys) {
            if (startTs + 1 > i || endTs - 1 < i) {
                continue
            }
            val traces = stackTraces.get(i)
            for (trace in traces!!) {
                list.add(trace)
            }
        }
        return list.toTypedArray()
    }

    override fun sample() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 7889, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7889, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        val sb = StringBuilder()
        val stackTraceElements = mThread.stackTrace
        for (stackTrace in stackTraceElements) {
            sb.append(stackTrace.toString()).apply { append(SEPARATOR) }
        }
        // The removed key is whatever the key iterator yields first, and ConcurrentHashMap does
        // not order keys by insertion. Both maps lose the same key, so their key sets stay paired.
        // With a capacity of 0, no entry is removed.
        if (stackEntries.size >= capacity) {
            if (capacity > 0) {
                val oldKey = stackEntries.keys.iterator().next()
                stackEntries.remove(oldKey)
                stackTraces.remove(oldKey)
            }
        }
        // Two samples taken in the same millisecond, by this or any other instance, share a key,
        // so the later put replaces the earlier one in both maps.
        val sampleTime = SystemClock.elapsedRealtime()
        stackEntries.put(sampleTime, sb.toString())
        stackTraces.put(sampleTime, stackTraceElements)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val SEPARATOR = "\r\n"

        private const val DEFAULT_CAPACITY = 100

        val dateFormat: SimpleDateFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

        // shared by all samplers, keyed by sample time
        private val stackEntries: ConcurrentHashMap<Long, String> = ConcurrentHashMap()
        private val stackTraces: ConcurrentHashMap<Long, Array<StackTraceElement>> = ConcurrentHashMap()
    }

    init {
        capacity = DEFAULT_CAPACITY
    }
}
