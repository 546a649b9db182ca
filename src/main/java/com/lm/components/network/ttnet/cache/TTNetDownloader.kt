/*
 * Wraps the network stack for downloads: downloadStream and downloadResponse turn a URL into a
 * call, run it on the calling worker thread, and either hand back the open body or record failure
 * telemetry and rethrow. Both follow the same steps: split the URL into a base, a path and a query
 * map; convert the headers; build the call; check connectivity; optionally surround the request
 * with CDN quality sampling; then fill a BaseHttpRequestInfo with timings and the remote IP
 * through getOutIp. downloadFile and download pass their work to other classes. getOkHttpClient
 * builds one shared OkHttpClient on first use and keeps it in httpClient.
 */
package com.lm.components.network.ttnet.cache

import android.support.annotation.WorkerThread
import com.bytedance.security.p
import com.bytedance.security.u
import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo
import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.retrofit2.c_2
import com.bytedance.retrofit2.n
import com.bytedance.retrofit2.o
import com.bytedance.retrofit2.z
import com.bytedance.retrofit2.a.b_2
import com.bytedance.retrofit2.c.g
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.security.f
import com.lm.components.network.ttnet.INetworkApi
import com.lm.components.network.ttnet.LoggingInterceptor
import com.lm.components.network.ttnet.http.model.request.header.HeaderItem
import java.io.InputStream
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object TTNetDownloader {

    /**
     * Response header name whose value getOutIp copies into the request info as the remote IP; it
     * is matched case-insensitively.
     */
    private const val PNAME_REMOTE_ADDRESS = "x-snssdk.remoteaddr"

    /**
     * try to return an InputStream if successful. note: the InputStream returned by response would not
     * be automatically closed, it's the clients responsibility to close.
     */
    @WorkerThread
    fun downloadStream(url: String, headers: Map<String, String>?): InputStream? {
        // Returns null rather than throwing when u.K rejects the URL; failed URL parsing or a null
        // API from f.b also end in a null return.
        if (u.K(url)) {
            return null
        }
        val parameters = LinkedHashMap<String, String>()
        // parseUrl fills parameters with the query pairs as a side effect; the first element of
        // the pair is the base URL used to obtain the API, and the second is the path passed to
        // the call.
        val urlPair = UrlUtils.parseUrl(url, parameters) ?: return null
        val ttnetHeaderList = LinkedList<b_2>()
        if (headers != null && !headers.isEmpty()) {
            for ((key, value) in headers) {
                ttnetHeaderList.add(b_2(key, value))
            }
        }
        val parseUrl = urlPair.first as String
        val parsePath = urlPair.second as String
        val iNetworkAPI = f.b(parseUrl, INetworkApi::class.java) ?: return null
        var isSamller = false
        var reqCall: c_2<g>? = null
        try {
            // The connectivity check comes after the call is built, and a missing network yields
            // null rather than an exception or any telemetry.
            reqCall = iNetworkAPI.downloadFile(false, Integer.MAX_VALUE, parsePath, ttnetHeaderList, parameters)
            val checkNet = TTNetInit.getTTNetDepend()
            if (!p.isNetworkAvailable(checkNet.context)) {
                return null
            }
            // startTime is taken before reqCall.OB() runs, so the durations reported to
            // monitorApiSample and monitorApiError include the whole wait for the response.
            val startTime = System.currentTimeMillis()
            val sample = NetworkParams.getCdnConnectionQualitySamplerHook()
            // Sampling starts only when the hook exists and accepts this URL; isSamller records
            // this so the finally block stops sampling on every exit, including null returns and
            // throws.
            if (sample != null && sample.cdnShouldSampling(url)) {
                com.bytedance.frameworks.baselib.network.a.c_2.Nm().startSampling()
                isSamller = true
            }
            // A null response counts as no result rather than an error, so neither monitor call is
            // made.
            val serverResponse = reqCall.OB() ?: return null

            var requestInfo: BaseHttpRequestInfo<*>? = null
            var typeInput: g? = null
            var errorMsg: String? = null
            var responseHeaderList: List<b_2>? = null
            var result: InputStream? = null
            var ex: Exception
            // -1 means not yet received; the first step of the inner try overwrites it.
            var completeReceivePackageTime: Long = -1

            try {
                completeReceivePackageTime = System.currentTimeMillis()
                val serverResponseRO = serverResponse.Pl()
                val extraInfo = serverResponseRO.extraInfo
                if (extraInfo is BaseHttpRequestInfo<*>) {
                    requestInfo = extraInfo
                }
                typeInput = serverResponse.Pn()
                if (typeInput != null) {
                    // The stream is opened before the status check so it can be returned; if the
                    // response turns out unusable, the catch below closes it.
                    result = typeInput!!.`in`()
                }
                responseHeaderList = serverResponse.Pm()
                errorMsg = f.e(responseHeaderList, "X-TT-LOGID")
                // First call passes no exception, so on success only the remote-address header can
                // supply the IP.
                getOutIp(requestInfo, responseHeaderList, null)

                val statusCode = serverResponse.code()
                requestInfo?.completeReadResponse = completeReceivePackageTime
                // Only status 200 with a body succeeds; for example, startTime 1000 and
                // receiptTime 1250 report 250 ms. Any other status, including other 2xx codes,
                // becomes an HttpResponseException, which the catch stores as ex.
                if (statusCode == 200 && typeInput != null) {
                    val receiptTime = System.currentTimeMillis()
                    NetworkParams.monitorApiSample(receiptTime - startTime, startTime, url, errorMsg, requestInfo)
                    return result
                } else if (statusCode == 200 && typeInput == null) {
                    throw IllegalArgumentException("HTTP TypedInput may not be null")
                } else {
                    throw HttpResponseException(statusCode, "get url = $url exception")
                }
            } catch (e: Exception) {
                // Every failure ends up here so the telemetry below runs once with the stored
                // exception; closing the stream is best effort, and an error while closing is
                // ignored.
                ex = e
                try {
                    result?.close()
                } catch (ignored: Exception) {
                }
            }

            // Looks up the log id again when the first attempt left it empty, using whatever
            // header list was read before the failure.
            if (u.K(errorMsg)) {
                errorMsg = f.e(responseHeaderList, "X-TT-LOGID")
            }
            // When the response carried no request info, uses the info held by the call, provided
            // the call is an o.
            if (requestInfo == null
                && reqCall is o) {
                val reqInfo = (reqCall as o<*>).requestInfo
                if (reqInfo is BaseHttpRequestInfo<*>) {
                    requestInfo = reqInfo
                }
            }
            if (reqCall is n) {
                (reqCall as n<*>).doCollect()
            }

            // Called again, this time with the exception, so that when the address header is
            // missing the fallback in getOutIp can use it.
            getOutIp(requestInfo, responseHeaderList, ex)
            val end = System.currentTimeMillis()
            var extraInfoMsg: String? = null
            if (requestInfo != null) {
                // Keeps an earlier read time; for example, info taken from the call with
                // completeReadResponse 0 gets completeReceivePackageTime instead.
                if (requestInfo.completeReadResponse <= 0) {
                    requestInfo.completeReadResponse = completeReceivePackageTime
                }
                requestInfo.requestEnd = end
                extraInfoMsg = "ex"
                if (requestInfo.extraInfo != null) {
                    // The exception message is stored under the key "ex" only when the info
                    // already has an extraInfo map.
                    requestInfo.extraInfo[extraInfoMsg] = ex.message
                }
            }
            NetworkParams.monitorApiError(end - startTime, startTime, url, errorMsg, requestInfo, ex)
            // Rethrown after telemetry; the outer catch passes any Exception through unchanged and
            // wraps only other Throwables.
            throw ex
        } catch (e: Throwable) {
            // only Exceptions leave this method; other throwables are wrapped
            throw e as? Exception ?: Exception(e.message, e)
        } finally {
            if (isSamller) {
                com.bytedance.frameworks.baselib.network.a.c_2.Nm().stopSampling()
            }
        }
    }


    /**
     * try to return the response if successful. note: the body stream of the response would not
     * be automatically closed, it's the clients responsibility to close.
     */
    @WorkerThread
    fun downloadResponse(url: String, headers: Map<String, String>?): z<g>? {
        // Same steps as downloadStream; the only differences are that success returns the whole
        // response rather than its stream, and bodyStream is what gets closed on failure.
        if (u.K(url)) {
            return null
        }
        val parameters = LinkedHashMap<String, String>()
        val urlPair = UrlUtils.parseUrl(url, parameters) ?: return null
        val ttnetHeaderList = LinkedList<b_2>()
        if (headers != null && !headers.isEmpty()) {
            for ((key, value) in headers) {
                ttnetHeaderList.add(b_2(key, value))
            }
        }
        val parseUrl = urlPair.first as String
        val parsePath = urlPair.second as String
        val iNetworkAPI = f.b(parseUrl, INetworkApi::class.java) ?: return null
        var isSamller = false
        var reqCall: c_2<g>? = null
        try {
            reqCall = iNetworkAPI.downloadFile(false, Integer.MAX_VALUE, parsePath, ttnetHeaderList, parameters)
            val checkNet = TTNetInit.getTTNetDepend()
            if (!p.isNetworkAvailable(checkNet.context)) {
                return null
            }
            val startTime = System.currentTimeMillis()
            val sample = NetworkParams.getCdnConnectionQualitySamplerHook()
            if (sample != null && sample.cdnShouldSampling(url)) {
                com.bytedance.frameworks.baselib.network.a.c_2.Nm().startSampling()
                isSamller = true
            }
            val serverResponse = reqCall.OB() ?: return null

            var requestInfo: BaseHttpRequestInfo<*>? = null
            var typeInput: g? = null
            var errorMsg: String? = null
            var responseHeaderList: List<b_2>? = null
            var bodyStream: InputStream? = null
            var ex: Exception
            var completeReceivePackageTime: Long = -1

            try {
                completeReceivePackageTime = System.currentTimeMillis()
                val serverResponseRO = serverResponse.Pl()
                val extraInfo = serverResponseRO.extraInfo
                if (extraInfo is BaseHttpRequestInfo<*>) {
                    requestInfo = extraInfo
                }
                typeInput = serverResponse.Pn()
                // The body stream is opened here; on success the whole response is returned, and
                // its body must be closed by the caller.
                bodyStream = typeInput?.`in`()
                responseHeaderList = serverResponse.Pm()
                errorMsg = f.e(responseHeaderList, "X-TT-LOGID")
                getOutIp(requestInfo, responseHeaderList, null)

                val statusCode = serverResponse.code()
                requestInfo?.completeReadResponse = completeReceivePackageTime
                if (statusCode == 200 && typeInput != null) {
                    val receiptTime = System.currentTimeMillis()
                    NetworkParams.monitorApiSample(receiptTime - startTime, startTime, url, errorMsg, requestInfo)
                    return serverResponse
                } else if (statusCode == 200 && typeInput == null) {
                    throw IllegalArgumentException("HTTP TypedInput may not be null")
                } else {
                    throw HttpResponseException(statusCode, "get url = $url exception")
                }
            } catch (e: Exception) {
                ex = e
                try {
                    // On failure the response is not returned, so the body opened above is closed
                    // here and the caller never receives it.
                    bodyStream?.close()
                } catch (ignored: Exception) {
                }
            }

            if (u.K(errorMsg)) {
                errorMsg = f.e(responseHeaderList, "X-TT-LOGID")
            }
            if (requestInfo == null
                && reqCall is o) {
                val reqInfo = (reqCall as o<*>).requestInfo
                if (reqInfo is BaseHttpRequestInfo<*>) {
                    requestInfo = reqInfo
                }
            }
            if (reqCall is n) {
                (reqCall as n<*>).doCollect()
            }

            getOutIp(requestInfo, responseHeaderList, ex)
            val end = System.currentTimeMillis()
            var extraInfoMsg: String? = null
            if (requestInfo != null) {
                if (requestInfo.completeReadResponse <= 0) {
                    requestInfo.completeReadResponse = completeReceivePackageTime
                }
                requestInfo.requestEnd = end
                extraInfoMsg = "ex"
                if (requestInfo.extraInfo != null) {
                    requestInfo.extraInfo[extraInfoMsg] = ex.message
                }
            }
            NetworkParams.monitorApiError(end - startTime, startTime, url, errorMsg, requestInfo, ex)
            throw ex
        } catch (e: Throwable) {
            // only Exceptions leave this method; other throwables are wrapped
            throw e as? Exception ?: Exception(e.message, e)
        } finally {
            if (isSamller) {
                com.bytedance.frameworks.baselib.network.a.c_2.Nm().stopSampling()
            }
        }
    }

    /**
     * Only converts HeaderItem entries into b_2 headers and passes every other argument unchanged
     * to f.downloadFile, returning its Boolean.
     */
    @WorkerThread
    fun downloadFile(type: Int, url: String, dir: String, alt_dir: String,
          name: String, publisher: IDownloadPublisher<String>, key: String,
          task: TaskInfo, headers: List<HeaderItem>?,
          outip: Array<String>, outsize: IntArray): Boolean {

        val tTNetHeaders = LinkedList<b_2>()
        if (headers != null && !headers.isEmpty()) {
            for (httpHeader in headers) {
                tTNetHeaders.add(b_2(httpHeader.name, httpHeader.value))
            }
        }
        return f.downloadFile(type, url, dir, alt_dir,
                name, publisher, key,
                task, tTNetHeaders as MutableList<b_2>,
                outip, outsize)
    }

    /**
     * Best effort: any Throwable is printed and swallowed, so recording the IP can never change
     * the outcome of a download.
     */
    private fun getOutIp(reqInfo: BaseHttpRequestInfo<*>?, headerList: List<b_2>?, e: Exception?) {
        try {
            var remoteIp: String? = null
            if (headerList != null && headerList.size > 0) {
                for (ttnetHeader in headerList) {
                    // The loop does not break, so if the header appears more than once the last
                    // match wins.
                    if (PNAME_REMOTE_ADDRESS.equals(ttnetHeader.name, ignoreCase = true)) {
                        remoteIp = ttnetHeader.value
                    }
                }
            }
            // Falls back to f.getHostAddress with the exception, which is null on the success
            // path.
            if (u.K(remoteIp)) {
                remoteIp = f.getHostAddress(e)
            }
            // Nothing is written when there is no request info, or when the fallback still leaves
            // a remoteIp that u.K rejects.
            if (u.K(remoteIp) || reqInfo == null) {
                return
            }
            reqInfo.remoteIp = remoteIp
            // When reqContext is present, it gets the same address as the info itself.
            reqInfo.reqContext?.remoteIp = remoteIp
        } catch (any: Throwable) {
            any.printStackTrace()
        }
    }

    /**
     * ttNet BOE环境接入，如果你的请求需要在BOE环境下能够工作，请不要再使用该方法
     */
    @Deprecated("ttNet BOE环境接入，如果你的请求需要在BOE环境下能够工作，请不要再使用该方法")
    @Synchronized
    fun getOkHttpClient(interceptors: List<Interceptor>?, dispatchers: List<Dispatcher>?): OkHttpClient {
        // Built once and cached in httpClient; @Synchronized stops concurrent first calls from
        // building two clients. Later calls return the cached client, and their arguments have no
        // effect.
        if (httpClient == null) {
            // Defaults are a 30 s connect timeout, 40 s read and write timeouts, and retry on
            // connection failure, with LoggingInterceptor added ahead of any caller interceptors.
            val builder = OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS).retryOnConnectionFailure(true).addInterceptor(LoggingInterceptor())

            if (interceptors != null && !interceptors.isEmpty()) {
                for (interceptor in interceptors) {
                    builder.addInterceptor(interceptor)
                }
            }

            if (dispatchers != null) {
                for (dispatcher in dispatchers) {
                    // OkHttp keeps a single dispatcher, so each call replaces the previous one and
                    // the last dispatcher in the list takes effect.
                    builder.dispatcher(dispatcher)
                }
            }
            httpClient = builder.build()
        }
        return httpClient!!
    }

    fun download(url: String, callBack: ResponseCallback) {
        // Delegates entirely to FileDownloader; none of this object's header handling, URL parsing
        // or telemetry applies.
        FileDownloader.download(url, callBack)
    }

    /**
     * Written only inside the synchronized getOkHttpClient, and null until that method is first
     * called.
     */
    private var httpClient: OkHttpClient? = null
}
