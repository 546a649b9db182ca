/*
 * Installs a process-wide hook for uncaught exceptions that chains to whatever default handler was
 * in place before. The top-level changeQuickRedirect field serves the PatchProxy check in
 * setUncaughtHandler.
 */
package com.lemon.yoka.crash

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Runs [block] for every uncaught exception, then hands the exception on to the previously installed default handler.
 */
fun setUncaughtHandler(block: ((Thread, Throwable) -> Unit)) {
    if (PatchProxy.isSupport(arrayOf<Any?>(block), null, changeQuickRedirect, true, 5994, arrayOf<Class<*>>(Function2::class.java), Void.TYPE)) {
        PatchProxy.accessDispatch(arrayOf<Any?>(block), null, changeQuickRedirect, true, 5994, arrayOf<Class<*>>(Function2::class.java), Void.TYPE)
        return
    }
    // Locking on the Thread class makes read-then-set atomic among callers of this function, so
    // two concurrent installs cannot both capture the same previous handler.
    synchronized(Thread::class.java) {
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun uncaughtException(t: Thread, e: Throwable) {
                if (PatchProxy.isSupport(arrayOf<Any?>(t, e), this, changeQuickRedirect, false, 5995, arrayOf<Class<*>>(Thread::class.java, Throwable::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(t, e), this, changeQuickRedirect, false, 5995, arrayOf<Class<*>>(Thread::class.java, Throwable::class.java), Void.TYPE)
                    return
                }
                // The block runs first; if it throws, the previous handler is not reached.
                block.invoke(t, e)
                // Each install wraps the current default, so after two calls the newer block runs,
                // then the older one, then the original handler.
                previousHandler.uncaughtException(t, e)
            }
        })
    }
}
