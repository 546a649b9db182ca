/*
 * Declares a settings GET where each map entry becomes a query parameter and the body stays raw
 * text.
 */
package com.lemon.yoka.remotesettings

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.QueryMap

interface ISettingRequestService {
    @GET("service/settings/v2/")
    fun setting(@QueryMap params: Map<String, String>): Call<String>
}
