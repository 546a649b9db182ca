package com.lemon.yoka.monitor

/**
 * Callbacks are posted to the "block_handle_log" handler, not run on the monitored looper thread.
 */
interface BlockListener {

    /**
     * 卡顿通知回调
     *
     * @param onStartRealTime 开始实际时间（ms）
     * @param onStopRealTime  结束实际时间（ms）
     * @param onStartThreadTime 开始 CPU 占用时间（ms）
     * @param onStopThreadTime  结束 CPU 占用时间（ms）
     */
    fun onBlockDetected(onStartRealTime: Long, onStopRealTime: Long, onStartThreadTime: Long, onStopThreadTime: Long)
}
