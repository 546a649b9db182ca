/*
 * Requests upload credentials for a business tag from the server and returns a key and signature
 * through a callback supplied by the caller. requestTosAuth builds a JSON body and enqueues an
 * asynchronous POST on the TTNet service. TosAuthResponseHandler turns the outcome into onSuccess
 * or onError. Every method and setter first asks PatchProxy whether changeQuickRedirect claims the
 * call. If it does, the call is dispatched to the patch and returns without running its own body.
 */
package com.lemon.yoka.infocollection

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.google.gson.JsonObject
import com.lemon.faceu.api.ApiRequest
import com.lemon.faceu.api.ApiResponse
import com.lemon.faceu.net.TTNet
import com.lemon.faceu.sdk.utils.Log
import com.lemon.faceu.sdk.utils.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HttpRequestTosAuth {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * onError carries no cause. The reason is only logged by the handler.
     */
    interface TosAuthCallback {
        fun onSuccess(authInfo: TosAuthInfo)
        fun onError()
    }

    /**
     * The path is relative. The response type makes the call yield ApiResponse wrapping
     * TosAuthInfo.
     */
    private interface IAuthService {
        @POST("common/api/v1/upload_sign")
        fun uploadTosAuth(@Body request: ApiRequest): Call<ApiResponse<TosAuthInfo>>
    }

    /**
     * 请求tos上传信息
     */
    fun requestTosAuth(biz: String, callback: TosAuthCallback?) {
        // When a patch takes this call, the request below is never built or sent.
        if (PatchProxy.isSupport(arrayOf(biz, callback), this, changeQuickRedirect, false, 7221, arrayOf(String::class.java, TosAuthCallback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(biz, callback), this, changeQuickRedirect, false, 7221, arrayOf(String::class.java, TosAuthCallback::class.java), Void.TYPE)
            return
        }
        // The body always carries the fixed app value plus the caller's biz. The JSON is sent as a
        // string inside ApiRequest.
        val requestJson = JsonObject()
        requestJson.addProperty("app", "uoka")
        requestJson.addProperty("biz", biz)
        // enqueue returns at once and the result arrives later in the handler. A null callback
        // means the outcome is logged but delivered to no one.
        authService.uploadTosAuth(ApiRequest(requestJson.toString())).enqueue(TosAuthResponseHandler(callback))
    }

    /**
     * The service is created once per HttpRequestTosAuth instance when the object is constructed.
     */
    private val authService: IAuthService = TTNet.createSsService(IAuthService::class.java) as IAuthService

    internal class TosAuthResponseHandler(private val callback: TosAuthCallback?) : Callback<ApiResponse<TosAuthInfo>> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onFailure(call: Call<ApiResponse<TosAuthInfo>>?, throwable: Throwable?) {
            if (PatchProxy.isSupport(arrayOf(call, throwable), this, changeQuickRedirect, false, 7224, arrayOf(Call::class.java, Throwable::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(call, throwable), this, changeQuickRedirect, false, 7224, arrayOf(Call::class.java, Throwable::class.java), Void.TYPE)
                return
            }
            Log.w("HttpRequestTosAuth", "onFailure", throwable?.toString())
            // Transport failures log the throwable text and end in onError.
            this.callback?.onError()
        }

        override fun onResponse(call: Call<ApiResponse<TosAuthInfo>>?, response: SsResponse<ApiResponse<TosAuthInfo>>?) {
            if (PatchProxy.isSupport(arrayOf(call, response), this, changeQuickRedirect, false, 7225, arrayOf(Call::class.java, SsResponse::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(call, response), this, changeQuickRedirect, false, 7225, arrayOf(Call::class.java, SsResponse::class.java), Void.TYPE)
                return
            }
            // A null response or a missing body gives null here.
            val apiResponse: ApiResponse<TosAuthInfo>? = response?.body()

            // Comparing with true sends a null apiResponse to the else branch as well as an
            // unsuccessful one.
            if (apiResponse?.isSuccess() == true) {
                // Null data or null fields fall back to empty strings, so the emptiness check
                // below treats them as missing.
                val key: String = apiResponse.data?.key ?: ""
                val sign: String = apiResponse.data?.sign ?: ""
                // A successful reply with either value empty is still reported as an error.
                if (StringUtils.isEmpty(key) || StringUtils.isEmpty(sign)) {
                    Log.i("HttpRequestTosAuth", "onResponse,key:" + key + " sign:" + sign)
                    this.callback?.onError()
                    return
                }
                this.callback?.onSuccess(TosAuthInfo(key, sign))
            } else {
                // Logs the whole response object, which prints as null when no body came back.
                Log.i("HttpRequestTosAuth", "onResponse, result=" + apiResponse)
                this.callback?.onError()
            }
        }
    }

    /**
     * Plain holder for the credential pair. Its setters go through the same patch check.
     */
    class TosAuthInfo(_key: String, _sign: String) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        var key: String = _key
            set(value) {
                // If a patch claims the call, the field keeps its old value unless the patch sets
                // it.
                if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 7222, arrayOf(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 7222, arrayOf(String::class.java), Void.TYPE)
                    return
                }
                field = value
            }

        var sign: String = _sign
            set(value) {
                if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 7223, arrayOf(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 7223, arrayOf(String::class.java), Void.TYPE)
                    return
                }
                field = value
            }
    }


}
