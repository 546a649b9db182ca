package com.lm.components.network.ttnet.services

import com.lm.components.network.ttnet.CommonParams
import com.lm.components.network.ttnet.commonparams.CommonParamsProvider
import com.lm.components.network.ttnet.services.monitor.ApiMonitor
import com.lm.components.network.ttnet.services.threadpool.TaskExecutor

/**
 * 服务注册表
 * 保存网络组件所依赖的服务实例
 */
object ServiceRegistry {

    /**
     * 线程池服务
     */
    @JvmStatic
    lateinit var threadPoolService: TaskExecutor

    /**
     * 监控服务
     */
    @JvmStatic
    lateinit var monitorService: ApiMonitor

    /**
     * 公共参数
     */
    @JvmStatic
    lateinit var headerBase: CommonParams

    /**
     * 应用日志依赖
     */
    @JvmStatic
    lateinit var appLogDepend: CommonParamsProvider

}
