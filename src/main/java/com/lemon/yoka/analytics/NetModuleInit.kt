/*
 * Sets up the app's network stack. It first registers a NetworkConfig with NetworkManager, then
 * initializes the TTNet API with three adapters, and finally gives it the common request
 * parameters and an A/B test domain. MonitorCallback passes API logs and metrics to d_2.
 * ThreadExecutor sends network tasks to ThreadCenter pools. AppLogCallback takes common parameters
 * and analytics events from AppLog, NetUtil and MobClickCombiner. buildNetConfig produces the
 * CommonParams used both at startup and by the registered NetworkConfig's getLogger.
 */
package com.lemon.yoka.analytics

import android.content.Context
import android.os.Build
import android.os.Handler
import com.bytedance.d.a.a.d_2
import com.lemon.faceu.common.compatibility.DeviceInfo
import com.lemon.faceu.common.config2.VersionConfig
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.net.manager.NetworkManager
import com.lemon.faceu.sdk.utils.Logger2
import com.lm.components.handler.ThreadCenter
import com.lm.components.network.ttnet.CommonParams
import com.lm.components.network.ttnet.NetworkConfig
import com.lm.components.network.ttnet.VersionInfo
import com.lm.components.network.ttnet.api.TTNetServiceImpl
import com.lm.components.network.ttnet.commonparams.CommonParamsProvider
import com.lm.components.network.ttnet.utils.DeviceInfoUtils
import com.lm.components.network.ttnet.services.monitor.ApiMonitor
import com.lm.components.network.ttnet.services.threadpool.ExecutorType
import com.lm.components.network.ttnet.services.threadpool.TaskExecutor
import com.lm.components.thread.TaskType
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.NetUtil
import com.ss.android.common.lib.MobClickCombiner
import org.json.JSONObject
import java.util.concurrent.ExecutorService

class NetModuleInit : ModuleInitializer() {

    /**
     * registerNetCallbacks runs before the TTNet init, so NetworkManager is configured by the time
     * the API receives its adapters and common parameters.
     */
    override fun performInit(context: Context) {
        registerNetCallbacks()

        // Only the application context is handed to the network layer, so it does not keep a
        // reference to the caller's context.
        val appContext = context.applicationContext
        TTNetServiceImpl.getApi().init(appContext, MonitorCallback(), ThreadExecutor(), AppLogCallback())

        TTNetServiceImpl.getApi().setCommonParams(buildNetConfig(context))
        TTNetServiceImpl.getApi().setAbTestDomain("https://abtest-ch.example", true)
    }

    /**
     * Builds a new CommonParams on every call from the current FuCore and VersionConfig values. A
     * null installId becomes an empty string. A null context falls back to FuCore's own context
     * for the GPU lookup. For example, getLogger passes null, so the GPU name comes from the core
     * context. The version fields use fixed literals instead of VersionConfig values, and the
     * device id fills two slots.
     */
    private fun buildNetConfig(context: Context?): CommonParams {
        return CommonParams(
                VersionConfig.getLanguage(),
                FuCore.getCore().platformFlag.toString(),
                VersionConfig.getMinVersionCode().toString(),
                "",
                FuCore.getCore().deviceId,
                FuCore.getCore().installId ?: "",
                Build.VERSION.SDK,
                Constants.CHANNEL,
                FuCore.getCore().deviceId,
                VersionConfig.getLocale(),
                "1.6.1",
                "",
                false,
                DeviceInfoUtils.getGpuName(DeviceInfo.getGpuInfo(context ?: FuCore.getCore().context).renderer),
                VersionInfo(VersionConfig.getMinVersionCode(), VersionConfig.getAppName(), "1.6.1",
                        1611.toString(), "", 1611.toString()))
    }


    /**
     * Registers a NetworkConfig whose setDomain ignores its argument. Each getLogger call builds a
     * fresh CommonParams, and dispatching uses ThreadCenter's NETWORK pool.
     */
    private fun registerNetCallbacks() {
        NetworkManager.getInstance().init(object : NetworkConfig() {
            override fun setDomain(domain: String?) {
            }

            override fun getLogger(): CommonParams {
                // Passes null so buildNetConfig uses FuCore's context, because no context is
                // available inside this callback.
                return this@NetModuleInit.buildNetConfig(null)
            }

            override fun getDispatcherExecutor(): ExecutorService {
                return ThreadCenter.getExecutor(TaskType.NETWORK)
            }
        })
    }

    /**
     * Relays the network layer's monitoring calls to d_2 and writes an error-level log line on
     * each event, error and switch query.
     */
    private class MonitorCallback : ApiMonitor {
        override fun recordLog(type: String, logJson: JSONObject) {
            d_2.b(type, logJson)
        }

        override fun recordEvent(duration: Long, sendTime: Long, category: String?, metric: String?, extra: String?, errorCode: Int, subCode: Int, param: JSONObject?) {
            Logger2.e(TAG, "monitorApiError")
            // Null strings become empty strings and a null param becomes a new empty JSONObject,
            // so d_2 never receives nulls from here.
            d_2.a(duration, sendTime, category ?: "", metric ?: "", extra ?: "", errorCode, param
                    ?: JSONObject())
        }

        override fun recordError(duration: Long, sendTime: Long, category: String?, metric: String?, extra: String?, errorCode: Int, subCode: Int, param: JSONObject?) {
            Logger2.e(TAG, "monitorSLA")
            d_2.monitorSLA(duration, sendTime, category ?: "", metric ?: "", extra ?: "", errorCode, param
                    ?: JSONObject())
        }

        override fun getLogTypeSwitch(type: String?): Boolean {
            Logger2.e(TAG, "getLogTypeSwitch")
            // A null type is queried as an empty string.
            return d_2.getLogTypeSwitch(type ?: "")
        }
    }

    /**
     * Adapts the network layer's TaskExecutor to ThreadCenter. Every task-type argument is
     * translated through getThreadPoolType before posting.
     */
    private class ThreadExecutor : TaskExecutor {
        override fun getHandler(): Handler {
            return ThreadCenter.getHandler()
        }

        override fun postTask(task: Runnable, taskName: String, netTaskType: ExecutorType) {
            ThreadCenter.postTaskWithPriority(task, taskName, getThreadPoolType(netTaskType))
        }

        override fun postDelayed(task: Runnable, taskName: String, tryCount: Long) {
            // The tryCount value is passed unchanged as ThreadCenter's third argument.
            ThreadCenter.postDelayedTask(task, taskName, tryCount)
        }

        override fun postTaskDelayed(task: Runnable, taskName: String, netTaskType: ExecutorType, tryCount: Long) {
            ThreadCenter.postDelayedTaskWithPriority(task, taskName, getThreadPoolType(netTaskType), tryCount)
        }

        override fun postMain(task: Runnable) {
            ThreadCenter.runOnUIThread(task)
        }

        // Maps the network layer's task type onto the app's thread pool type; unknown types fall back to IO.
        private fun getThreadPoolType(type: ExecutorType): TaskType {
            // For example, ExecutorType.DATABASE yields TaskType.DATABASE, and every listed type
            // maps to the TaskType of the same name.
            var threadType: TaskType
            when (type) {
                ExecutorType.IO -> {
                    threadType = TaskType.IO
                }
                ExecutorType.NETWORK -> {
                    threadType = TaskType.NETWORK
                }
                ExecutorType.DATABASE -> {
                    threadType = TaskType.DATABASE
                }
                ExecutorType.IMMEDIATE -> threadType = TaskType.IMMEDIATE
                ExecutorType.HIGH -> threadType = TaskType.HIGH
                ExecutorType.NORMAL -> threadType = TaskType.NORMAL
                ExecutorType.LOW -> threadType = TaskType.LOW
                ExecutorType.COMPUTE -> threadType = TaskType.COMPUTE
                ExecutorType.BACKGROUND -> threadType = TaskType.BACKGROUND
                ExecutorType.SCHEDULER -> threadType = TaskType.SCHEDULER
                else -> threadType = TaskType.IO
            }
            return threadType
        }
    }

    /**
     * Provides common parameters and analytics hooks to the network layer by delegating to AppLog,
     * NetUtil and MobClickCombiner.
     */
    private class AppLogCallback : CommonParamsProvider {
        override fun appendCommonParams(map: MutableMap<String, String>?): MutableMap<String, String> {
            // A null map throws immediately. Otherwise AppLog fills the caller's map in place, and
            // that same instance is returned.
            if (map == null)
                throw NullPointerException()
            AppLog.getSSIDs(map)
            return map
        }

        override fun onNetConfigUpdate(config: JSONObject?, localData: Boolean) {
            AppLog.onNetConfigUpdate(config, localData)
        }

        override fun setUserInfo(context: Context?, event: String?, label: String?) {
            MobClickCombiner.onEvent(context, event, label)
        }

        override fun reportEvent(context: Context?, category: String?, tag: String?, label: String?, value: Long, extValue: Long, extJson: JSONObject?) {
            MobClickCombiner.onEvent(context, category, tag, label, value, extValue, extJson)
        }

        override fun initialize(context: Context?, extJson: JSONObject?) {
            // Always reports the fixed "get_domain_stat" event, with an empty label, zero values
            // and the given extJson.
            MobClickCombiner.onEvent(context, "get_domain_stat", "", 0, 0, extJson)
        }

        override fun addCommonParams(url: String, isApi: Boolean): String {
            return AppLog.addCommonParams(url, isApi)
        }

        override fun putCommonParams(params: MutableMap<String, String>, isApi: Boolean) {
            NetUtil.putCommonParams(params, isApi)
        }

        override fun tryWaitDeviceInit() {
            AppLog.tryWaitDeviceInit()
        }

        override fun getUserId(): String {
            return AppLog.getUserId()
        }
    }


    companion object {
        /**
         * Tag used for the error-level log lines written by MonitorCallback.
         */
        private const val TAG = "NetModuleInit"
    }
}
