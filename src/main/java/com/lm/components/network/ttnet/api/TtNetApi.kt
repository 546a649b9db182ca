/*
 * Declares the network contract the app codes against: blocking string requests, callback-based
 * fetches and JSON posts, OkHttp client construction, file downloads and raw streams. init
 * receives the context, ApiMonitor, TaskExecutor and CommonParamsProvider together in one call,
 * and initLooper takes a Looper separately. Methods marked @WorkerThread are annotated for use off
 * the main thread, and many results are nullable, so callers must handle null.
 */
package com.lm.components.network.ttnet.api

import android.content.Context
import android.os.Looper
import android.support.annotation.WorkerThread
import android.util.Pair
import com.bytedance.security.d_2
import com.bytedance.security.n
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo
import com.bytedance.retrofit2.c.g
import com.bytedance.retrofit2.z
import com.lm.components.network.ttnet.http.download.model.header.HeaderItem
import com.lm.components.network.ttnet.cache.ResponseCallback
import com.lm.components.network.ttnet.commonparams.CommonParamsProvider
import com.lm.components.network.ttnet.services.monitor.ApiMonitor
import com.lm.components.network.ttnet.services.threadpool.TaskExecutor
import kotlin.jvm.Throws
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.io.InputStream


interface TtNetApi {

    @Throws(d_2::class)
    fun sendRequest(url: String?, extraByteData: MutableList<Pair<String, String>>?, extrayHeaders: Map<String, String>?, mResponseCallback: n.a_2?): String

    /**
     * Same shape as sendRequest, but the body is a raw ByteArray rather than a list of string
     * Pairs.
     */
    @Throws(d_2::class)
    fun sendPost(url: String?, extraByteData: ByteArray?, extrayHeaders: Map<String, String>?, mResponseCallback: n.a_2?): String

    fun sendGet(url: String?, extraByteData: Map<String, String>?, mResponseCallback: n.a_2?): String


    fun executeRequest(client: OkHttpClient, url: String): String?

    fun init(context: Context, instance: ApiMonitor, mTaskExecutor: TaskExecutor, commonParamsProvider: CommonParamsProvider)


    fun initLooper(looper: Looper)


    @WorkerThread
    fun fetchAsync(url: String, callback: ResponseCallback)


    /**
     * Both arguments of onError may be null, so implementations must handle a missing exception or
     * response.
     */
    interface Callback2 {
        fun onResponse(response: String?)
        fun onError(e: Exception?, response: String?)
    }

    /**
     * The listener gets Callback2, so it must accept a null response in onResponse and null
     * arguments in onError.
     */
    fun postJsonAsync(url: String, jsonStr: JSONObject, listener: Callback2)


    fun getString(url: String): z<String>?


    @WorkerThread
    fun getResponse(url: String, headers: Map<String, String>?): z<g>?


    fun buildClient(interceptors: List<Interceptor?>?, networkInterceptors: List<Dispatcher>?): OkHttpClient


    /**
     * The result is a MutableMap, so a caller can add or remove entries in what it receives.
     */
    fun getCommonHeaders(): MutableMap<String, String>


    fun getErrorCode(context: Context, throwable: Throwable): Int


    @WorkerThread
    fun postJson(url: String, jsonStr: JSONObject): z<String>?


    @WorkerThread
    fun postJsonWithHeaders(url: String, jsonStr: JSONObject, extrayHeaders: Map<String, String>?): z<String>?

    @WorkerThread
    fun downloadFile(maxBytes: Int, url: String, dir: String, alt_dir: String, name: String,
                     publisher: IDownloadPublisher<String>, key: String, task: TaskInfo, extra_headers: List<HeaderItem?>?, outip: Array<String>, outsize: IntArray): Boolean

    @WorkerThread
    fun openStream(url: String, headers: Map<String, String>?): InputStream?

    fun addListener(url: String, listener: TtNetApi.Callback2)

    /**
     * isAdd defaults to false, so a call with only keyword passes false; overriding
     * implementations cannot redeclare this default.
     */
    fun updateIgnoreAddCommonParamsList(keyword: String, isAdd: Boolean = false)
}
