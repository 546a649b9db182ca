package com.lemon.ltui.image

/**
 * [Runnable] adapter that invokes [function].
 */
class InvokeRunnable internal constructor(private val function: () -> Unit) : Runnable {
    /**
     * Runs function on the calling thread. Exceptions propagate to the caller.
     */
    override fun run() {
        function()
    }
}
