/*
 * Runs a HandlerThread whose run() catches any Exception escaping the looper, passes it to an
 * optional error callback, then always calls an optional quit callback and drops the handler.
 * start() builds the Handler on the new looper. The post helpers, postInterval and safeQuit all go
 * through that handler and return false or null when it is absent. postInterval returns a switch
 * that pauses or resumes a repeating task. safeQuit enqueues a looper quit and can wait for the
 * thread to end.
 */
package com.lemon.media.base.util

import android.os.Handler
import android.os.HandlerThread
import android.util.Log

/**
 * 扩展HandlerThread实现的一个工具类
 * 提供了ThreadLocal的实现, 可以使用setThreadObject()/getThreadObject()来使用
 * 支持设置线程运行过程中的exception回调
 * 支持设置线程运行结束后的回调
 * 支持优雅地退出线程
 * 支持线程执行异步任务, 且返回是否成功加入了执行队列
 * 支持编写一个任务的轮询function, 以及返回用于启停轮询的function
 */
open class SimpleHandlerThread(private val threadName: String) : HandlerThread(threadName) {
    private var errorBlock: ((thread: SimpleHandlerThread, e: Exception) -> Unit)? = null
    /**
     * Receives null as the exception when the loop ended normally.
     */
    private var quitBlock: ((thread: SimpleHandlerThread, e: Exception?) -> Unit)? = null

    fun doOnErrorOccur(errorBlock: (thread: SimpleHandlerThread, e: Exception) -> Unit) {
        this.errorBlock = errorBlock
    }

    fun doOnQuit(quitBlock: (thread: SimpleHandlerThread, e: Exception?) -> Unit) {
        this.quitBlock = quitBlock
    }

    override fun run() {
        val runException: Exception? = try {
            super.run()
            null
        } catch (e: Exception) {
            e
        }

        if (runException != null) {
            // Guarded so that a failing error callback cannot prevent the quit callback from
            // running.
            try {
                errorBlock?.invoke(this, runException)
            } catch (e: Exception) {
                // 忽略errorBlock中抛出的异常
            }
        }

        try {
            quitBlock?.invoke(this, runException)
        } catch (e: Exception) {
            Log.e("simple_handler_thread", "thread($threadName):ignore quit exception", e)
        }

        // Cleared after both callbacks so that later post calls return false.
        handler = null
    }

    @Volatile
    var handler: Handler? = null
        private set

    @Synchronized
    override fun start() {
        // A non-null handler means start already ran; this check shares the instance lock with
        // safeQuit.
        if (handler != null) {
            throw IllegalThreadStateException("handle != null!!")
        }

        super.start()

        // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
        // handler is never built on a missing looper.
        handler = Handler(looper)
    }

    fun post(block: (thread: SimpleHandlerThread) -> Unit): Boolean {
        // Handler.post returns false once the looper is quitting; a null handler also yields
        // false.
        return handler?.post {
            block(this)
        } ?: false
    }

    fun postDelayed(delayedMills: Long, block: (thread: SimpleHandlerThread) -> Unit): Boolean {
        return handler?.postDelayed({
            block(this)
        }, delayedMills) ?: false
    }

    fun postAtFrontOfQueue(block: (thread: SimpleHandlerThread) -> Unit): Boolean {
        return handler?.postAtFrontOfQueue {
            block(this)
        } ?: false
    }

    /**
     * 调用后开始执行block, 然后, 每隔间隔interval毫秒可执行一次.
     * 在block返回false的时候结束本次loop.
     * @param initialDelay 第一次执行的时机
     * @param interval 发生第一次返回true后, 轮询开始执行的间隔
     * @param block 每次执行的代码块, 返回是否为true可以继续往后轮询
     * @return 返回play function. 可以使用此function来漂亮地停止或者启动一次loop
     */
    fun postInterval(
        initialDelay: Long,
        interval: Long,
        block: (thread: SimpleHandlerThread) -> Boolean
    ): ((Boolean) -> Unit)? {
        handler?.apply {
            var needCancel = false
            // 使用同一个Runnable实例, 以便removeCallbacks能移除排队中的轮询
            lateinit var doInterval: Runnable
            doInterval = Runnable {
                // needCancel is read again after block runs, so a pause issued during block still
                // stops the reschedule.
                if (!needCancel && block(this@SimpleHandlerThread) && !needCancel) {
                    this.postDelayed(doInterval, interval)
                }
            }
            this.postDelayed(doInterval, initialDelay)
            return { play: Boolean ->
                needCancel = !play
                // Removing first keeps repeated play(true) calls from starting a second chain;
                // resuming runs block at once rather than after interval.
                this.removeCallbacks(doInterval)
                if (play) {
                    this.post(doInterval)
                }
            }
        }
        return null
    }

    /**
     * 停止本HandlerThread.
     * @param waitMills 等待本HandlerThread执行结束的时长, 单位为毫秒. 如果为0, 则永远阻塞, 如果小于0, 则不阻塞
     * @param clearAllQueueMsg 是否清空所有排队中的任务
     */
    @Synchronized
    @JvmOverloads
    fun safeQuit(waitMills: Long = 0, clearAllQueueMsg: Boolean = true): Boolean {
        handler?.apply {
            if (clearAllQueueMsg) removeCallbacksAndMessages(null)
            // The quit is posted at the end of the queue, so tasks that were not cleared still run
            // first.
            post {
                this@SimpleHandlerThread.looper.quit()
            }

            // A negative wait skips the join and 0 waits forever; the join is skipped on the
            // thread itself, where it would never return.
            if (waitMills >= 0 && Thread.currentThread().id != id) {
                join(waitMills)
            }

            return true
        }

        return false
    }

    /**
     * 设置本线程的线程本地value
     */
    private fun <T> setThreadObject(name: String, value: T) {
        // ThreadLocal.get returns the map of the calling thread, which need not be this
        // HandlerThread.
        threadLocal.get()[name] = value
    }

    /**
     * 获取本线程的线程本地value
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getThreadObject(name: String): T {
        return threadLocal.get()[name] as T
    }

    /**
     * 设置本线程的线程本地value
     */
    private inline fun <reified T> setThreadObject(value: T) {
        // Values are keyed by class name, so storing a second value of the same type replaces the
        // first.
        val name = T::class.java.name
        threadLocal.get()[name] = value
    }

    /**
     * 获取本线程的线程本地value
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> getThreadObject(): T {
        val name = T::class.java.name
        return threadLocal.get()[name] as T
    }

    /**
     * 清除本线程上可能存在的线程本地value
     */
    fun clearLocalObjects() {
        threadLocal.get().clear()
    }

    /**
     * Each thread lazily gets its own empty map on first access.
     */
    private val threadLocal = object : ThreadLocal<HashMap<String, Any?>>() {
        public override fun initialValue(): HashMap<String, Any?> {
            return HashMap()
        }
    }
}
