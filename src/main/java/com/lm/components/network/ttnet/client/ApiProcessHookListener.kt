/*
 * Connects the network library's ApiProcessHook callbacks to the app's services. API results go to
 * the monitor service, and common-parameter requests go to the AppLogDepend service unless the URL
 * matches TTNetServiceImpl's ignore list. The class keeps no state; each call fetches its service
 * from ServiceRegistry when it runs.
 */
package com.lm.components.network.ttnet.client

import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.ttnet.c.b_2
import com.lm.components.network.ttnet.api.TTNetServiceImpl
import com.lm.components.network.ttnet.log2.TtnetLog
import com.lm.components.network.ttnet.services.ServiceRegistry
import org.json.JSONException
import org.json.JSONObject

class ApiProcessHookListener : NetworkParams.ApiProcessHook<b_2> {
    companion object {
        private const val TAG = "TTNetApiProcessHookListener"
    }

    override fun handleApiError(
        url: String,
        e: Throwable,
        duration: Long,
        info: b_2
    ) {
        // The error message is expected to be JSON. A null message skips reporting, and non-JSON
        // text is reported with an empty object.
        val message = e.message ?: return
        val jsonObject = try {
            JSONObject(message)
        } catch (ex: JSONException) {
            JSONObject()
        }
        ServiceRegistry.getMonitorService().reportApiResult(url, jsonObject)
    }

    override fun handleApiOk(url: String, duration: Long, info: b_2) {
        // A null payload marks success, unlike handleApiError, which sends an object whenever the
        // message is not null.
        ServiceRegistry.getMonitorService().reportApiResult(url, null)
    }

    override fun onTryInit() {
        ServiceRegistry.getAppLogDepend().tryWaitDeviceInit()
    }

    /**
     * Returns the URL unchanged, so no verification parameters are added here.
     */
    override fun addRequestVertifyParams(url: String, isAddCommonParam: Boolean, vararg extra: Any): String {
        return url
    }

    override fun addCommonParams(url: String, isApi: Boolean): String {
        TtnetLog.d(TAG, "$url,$isApi")
        // The !! turns a missing ignore list into a NullPointerException, so TTNetServiceImpl must
        // have one before any request adds common parameters.
        val ignoreList = TTNetServiceImpl.getInstance().getIgnoreList()!!
        if (ignoreList.isIgnored(url)) {
            return url
        }

        return ServiceRegistry.getAppLogDepend().addCommonParams(url, isApi)
    }

    override fun putCommonParams(params: MutableMap<String, String>, isApi: Boolean) {
        TtnetLog.d(TAG, "$params,$isApi")
        ServiceRegistry.getAppLogDepend().putCommonParams(params, isApi)
    }
}
