/*
 * Defines a single cancel action, plus a factory that turns a lambda into one.
 */
package com.lemon.ltcommon.cancel

interface Cancellable {
    fun cancel()
    companion object {
        fun create(block: () -> Unit): Cancellable = BlockCancellable(block)

        private class BlockCancellable(private val block: () -> Unit) : Cancellable {
            override fun cancel() {
                block.invoke()
            }
        }

    }
}
