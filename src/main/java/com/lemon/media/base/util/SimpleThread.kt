/*
 * Runs a block on a named thread and reports how it ended: an Exception thrown by the block is
 * caught and passed to the optional callback, otherwise null is passed. The callback runs on the
 * new thread itself.
 */
package com.lemon.media.base.util

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SimpleThread(private val threadName: String, private val bodyBlock: () -> Unit, private val finishedCallback: ((Exception?) -> Unit)? = null): Thread(object : Runnable {
    override fun run() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 4142, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 4142, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        var exception: Exception? = null
        try{
            bodyBlock.invoke()
        } catch (e: Exception) {
            exception = e
        }
        finishedCallback?.invoke(exception)
    }
}, threadName) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
