/*
 * Sets up two reporting SDKs at startup: performInit runs the APM setup first and then the crash
 * reporting setup, both through static SDK entry points. initApm builds a config from the minimum
 * version code, the channel and a device id, and starts the monitor with an EmptyApmParams
 * provider. initCrashReporting turns off AppLog crash reporting and then registers a
 * CrashReportConfig. That config answers callbacks with common network params, the device id, the
 * user id and the latest AppLog session id. The session id stays null until AppLog fires a batch
 * event after the hook is added in the constructor.
 */
package com.lemon.yoka.analytics

import android.content.Context
import android.text.TextUtils
import com.bytedance.apm.a_2
import com.bytedance.apm.core.c_2
import com.bytedance.crash.j_2
import com.bytedance.crash.n
import com.lemon.faceu.common.compatibility.DeviceInfo
import com.lemon.faceu.common.config2.VersionConfig
import com.lemon.faceu.common.core.FuCore
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.util.NetworkUtils
import com.ss.android.deviceregister.base.AppLogConstants
import com.ss.android.deviceregister.base.RegistrationHeaderHelper
import com.ss.android.http.legacy.message.BasicNameValuePair
import org.json.JSONObject

/**
 * 数据分析初始化器
 * 初始化与数据上报相关的 SDK
 */
class AnalyticsInitializer : ModuleInitializer() {
    
    override fun performInit(context: Context) {
        initApm(context)
        initCrashReporting(context)
    }
    
    private fun initApm(context: Context) {
        a_2.Ds().init(context)
        val build = com.bytedance.apm.c.c_2.EO()
            .gY(VersionConfig.getMinVersionCode())
            .bs("1.6.1.1")
            .bu(DeviceInfo.getChannel())
            .bt(1611.toString())
        
        // The id comes from FuCore when the instance and its deviceId are both non-null, and
        // otherwise from TeaAgent's server id, which may itself be null.
        val deviceId = FuCore.getInstance()?.deviceId
            ?: TeaAgent.getServerDeviceId()
        
        val config = build
            .br(deviceId)
            .b(EmptyApmParams())
            .Fe()
        
        a_2.Ds().start(config)
    }
    
    private fun initCrashReporting(context: Context) {
        // AppLog crash reporting is switched off before the crash handler is registered with this
        // config.
        AppLog.setReportCrash(false)
        n.a(context, CrashReportConfig(context), true, true, true)
    }
    
    /**
     * Answers the crash SDK's callbacks, and keeps the context for the process check and the
     * SharedPreferences lookup.
     */
    private class CrashReportConfig constructor(private val mContext: Context) : j_2 {
        
        /**
         * Null until the session hook sees its first batch event.
         */
        private var sessionId: String? = null
        private val extraParams: MutableMap<String, String> = HashMap()
        
        init {
            registerSessionHook()
        }
        
        override fun Jo(): Map<String, Int> {
            return emptyMap()
        }
        
        /**
         * Common network params go in first, skipping any pair with an empty key or value. Entries
         * in extraParams then overwrite matching keys. channel and release_build are added only
         * when still absent, so a channel from the common params or the extras wins over the
         * registration helper's value.
         */
        override fun Ff(): Map<String, Any> {
            val result: MutableMap<String, Any> = HashMap()
            val params: MutableList<BasicNameValuePair> = ArrayList()
            NetworkUtils.putCommonParams(params, true)
            for (param in params) {
                val key = param.name
                val value = param.value
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    result[key] = value
                }
            }
            result.putAll(extraParams)
            if (!result.containsKey("channel")) {
                result["channel"] = RegistrationHeaderHelper.getChannel()
            }
            if (!result.containsKey("release_build")) {
                result["release_build"] = RegistrationHeaderHelper.getReleaseBuild()
            }
            return result
        }
        
        /**
         * Returns this so calls can be chained, and a repeated key replaces the earlier value.
         */
        fun putExtraParam(key: String, value: String): CrashReportConfig {
            extraParams[key] = value
            return this
        }
        
        override fun Jp(): List<String> {
            return emptyList()
        }
        
        /**
         * The main process reads TeaAgent's server id. Every other process reads the id stored in
         * AppLog's SharedPreferences.
         */
        override fun getDeviceId(): String? {
            return if (com.bytedance.crash.k.a_2.isMainProcess(mContext)) {
                TeaAgent.getServerDeviceId()
            } else {
                getStoredDeviceId()
            }
        }
        
        /**
         * When converting the user id throws NumberFormatException, 0 is returned instead.
         */
        override fun Jn(): Long {
            var userId: Long = 0
            try {
                userId = AppLog.getUserId().toLong()
            } catch (exception: NumberFormatException) {
            }
            return userId
        }
        
        private fun getStoredDeviceId(): String? {
            // Reads the device_id key, and falls back to the given default when the key is
            // missing.
            return mContext.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE)
                .getString("device_id", "")
        }
        
        override fun getSessionId(): String? {
            return sessionId
        }
        
        // Keeps the current AppLog session id for crash reports
        private fun registerSessionHook() {
            AppLog.addSessionHook(object : AppLog.ILogSessionHook {
                override fun onLogSessionBatchEvent(
                    time: Long,
                    sessionId: String,
                    start: JSONObject
                ) {
                    // The qualified this is needed because the sessionId parameter shadows the
                    // field.
                    this@CrashReportConfig.sessionId = sessionId
                }

                override fun onLogSessionStart(time: Long) {
                    // No action needed
                }

                override fun onLogSessionTerminate(
                    time: Long,
                    sessionId: String,
                    terminate: JSONObject
                ) {
                    // No action needed
                }
            })
        }
    }
    
    /**
     * Gives fixed values: zero, an empty session id and a new empty map on each call.
     */
    private class EmptyApmParams : c_2 {
        override fun Fg(): Long {
            return 0L
        }

        override fun getSessionId(): String {
            return ""
        }

        override fun Ff(): Map<String, String> {
            return HashMap()
        }
    }
}
