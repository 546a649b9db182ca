/*
 * Adds a fixed set of headers to every request passing through this interceptor. intercept takes
 * the request from chain.OD(), rebuilds it with the list from buildCommonHeaders plus its original
 * method and OS() value, and hands the result to chain.j. The header values are read from
 * ServiceRegistry.getHeaderBase() on each call, so every request sees the current values and a
 * fresh timestamp.
 */
package com.lm.components.network.ttnet.client

import android.os.Build
import com.bytedance.retrofit2.a.b_2
import com.bytedance.retrofit2.b.a_2
import com.bytedance.retrofit2.z
import com.lm.components.network.ttnet.services.ServiceRegistry
import com.lm.components.network.ttnet.utils.DeviceInfoUtils
import com.lm.components.network.ttnet.utils.SignUtils

class HeaderInterceptor : a_2 {

    fun buildCommonHeaders(): List<b_2> =
        ArrayList<b_2>().apply {
            val commonNetBase = ServiceRegistry.getHeaderBase()
            val ssId = commonNetBase.ssId
            val pf = commonNetBase.platform
            val vr = commonNetBase.clientVersion
            val did = commonNetBase.deviceId
            val tiid = commonNetBase.installId
            // Seconds since the epoch: for example, 12345678 ms gives 12345 and the string
            // "12345". It is computed once, so HDR-Device-Time and HDR-Sign use the same value.
            val receiverTime = (System.currentTimeMillis() / 1000).toInt().toString()

            add(b_2("Cache-Control", "no-cache"))
            add(b_2("lan", commonNetBase.language))
            add(b_2("pf", pf))
            add(b_2("vr", vr))
            add(b_2("sysvr", commonNetBase.systemVersion))
            add(b_2("ch", commonNetBase.channel))
            add(b_2("uid", commonNetBase.userId))
            add(b_2("COMPRESSED", "1"))
            // This did header carries uniquePsuedoID, while HDR-TDID below carries deviceId, which
            // is the value passed into the sign.
            add(b_2("did", commonNetBase.uniquePsuedoID))
            add(b_2("loc", commonNetBase.location))
            add(b_2("model", DeviceInfoUtils.toHeaderValue(Build.MODEL)))
            add(b_2("manu", DeviceInfoUtils.toHeaderValue(Build.MANUFACTURER)))
            add(b_2("GPURender", commonNetBase.gpuRender))
            add(b_2("ssid", ssId))
            add(b_2("appvr", commonNetBase.appVersionNameCode))

            add(b_2("HDR-TDID", did))
            add(b_2("HDR-TIID", tiid))
            add(b_2("HDR-Device-Time", receiverTime))

            add(b_2("version_code", commonNetBase.clientVersion))
            // Signs six of the values sent above, taken from the same locals, so each header and
            // its signed input always agree.
            add(
                b_2(
                    "HDR-Sign",
                    SignUtils.sign(
                        pf,
                        vr,
                        receiverTime,
                        did,
                        tiid,
                        ssId
                    )
                )
            )
            add(b_2("HDR-Sign-Ver", SignUtils.signVersion()))

        }

    override fun intercept(chain: a_2.a_3): z<*> {
        val request = chain.OD()
        val newRequestBuilder =
            request.Pq().ab(buildCommonHeaders())
                .b(request.method, request.OS())
        val newRequest = newRequestBuilder.Pu()
        return chain.j(newRequest)
    }
}
