/*
 * Small wrappers that run a block and send its outcome or errors to optional callbacks.
 */
package com.lemon.ltcommon.permission

fun <T> runCatching(block: () -> T, configure: (Result<T, Exception>.() -> Unit)? = null) {
    // The Result is built and configured before block runs; without configure, outcomes are
    // dropped.
    val stubResult = configure?.let { Result<T, Exception>().also(it) }
    try {
        val value = block.invoke()
        // An Exception thrown by the onSuccess callback is caught below and passed to onFailure.
        stubResult?.emitSuccess(value)
    } catch (e: Exception) {
        stubResult?.emitFailure(e)
    }
}

fun runWithFinally(onError: ((Throwable) -> Unit)? = null, onFinally: (() -> Unit)? = null, block: () -> Unit) {
    try {
        block.invoke()
    } catch (e: Exception) {
        // Throwables that are not Exceptions skip onError, but onFinally still runs.
        onError?.invoke(e)
    } finally {
        onFinally?.invoke()
    }
}

/**
 * Runs block and drops any exception it throws.
 */
inline fun runWithIgnore(block: () -> Unit) {
    try {
        block.invoke()
    } catch (e: Exception) {
    }
}
