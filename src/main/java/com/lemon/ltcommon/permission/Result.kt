/*
 * Holds at most one callback per outcome; observing again replaces it, and emitting without one
 * does nothing.
 */
package com.lemon.ltcommon.permission

class Result<S, F> {
    var onSuccess: ((S) -> Unit)? = null
    var onFailure: ((F) -> Unit)? = null

    fun observeSuccess(block: (S) -> Unit) {
        onSuccess = block
    }

    fun observeFailure(block: (F) -> Unit) {
        onFailure = block
    }

    fun emitSuccess(value: S) {
        onSuccess?.invoke(value)
    }

    fun emitFailure(value: F) {
        onFailure?.invoke(value)
    }
}
