// Stand-in for Anko commons (org.jetbrains.anko, not served): doAsync runs a task on the given
// executor, or on a shared background pool when none is given; uiThread hands a block to the main
// thread while the receiver is still alive.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(receiver)
    } else {
        Handler(Looper.getMainLooper()).post { f(receiver) }
    }
    return true
}

fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    executorService: ExecutorService,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executorService.submit<Unit> {
        try {
            context.task()
        } catch (thrown: Throwable) {
            exceptionHandler?.invoke(thrown) ?: throw thrown
        }
    }
}

private val backgroundExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> =
    doAsync(null, backgroundExecutor, task)
