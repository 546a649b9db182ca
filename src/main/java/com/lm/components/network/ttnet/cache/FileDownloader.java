/*
 * Downloads one remote file in the calling thread, reports the result through the ResponseCallback
 * and sends timing and error records to NetworkParams. download splits the URL into host, path and
 * parameters, builds a call from the INetworkApi for that host and runs it. A 200 response with a
 * non-null body goes to onSuccess. A missing body, a non-200 code or a thrown error goes to
 * onFailure and is rethrown; errors raised while reading the response are also logged with
 * monitorApiError. getOutIp and getHostAddress put the remote IP on the request info, taken from a
 * response header or else from the exception message.
 */
package com.lm.components.network.ttnet.cache;

import android.support.annotation.WorkerThread;
import android.util.Pair;

import com.bytedance.security.k;
import com.bytedance.security.u;
import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.c_2;
import com.bytedance.retrofit2.n;
import com.bytedance.retrofit2.o;
import com.bytedance.retrofit2.z;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.TTNetInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** 下载远程资源文件  */
public class FileDownloader {

    /**
     * Tag passed to k.d in getHostAddress.
     */
    private static final String TAG = "Downloader";
    /**
     * Every method in this class passes this field to a PatchProxy check that decides whether the
     * method body below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Failures raised inside the request reach the caller twice: once through callback.onFailure
     * and once as the thrown exception.
     */
    @WorkerThread
    public static void download(String fileUrl, @NotNull ResponseCallback callback) throws Exception {
        // When PatchProxy reports support, the call goes through accessDispatch and the body below
        // is skipped; all three methods here open with this guard.
        if (PatchProxy.isSupport(new Object[]{fileUrl, callback}, null, changeQuickRedirect, true, 11640, new Class[]{String.class, ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileUrl, callback}, null, changeQuickRedirect, true, 11640, new Class[]{String.class, ResponseCallback.class}, Void.TYPE);
            return;
        }

        // A URL rejected by u.K is reported before any call exists, so the finally block below
        // never runs for it.
        if (u.K(fileUrl)){
            callback.onFailure(new NullPointerException("download url is empty"));
            return;
        }
        LinkedHashMap<String,String> urlParams = new LinkedHashMap<>();
        // urlParams goes into parseUrl empty and is later sent with the path to downloadFile; the
        // pair's first element is used as the host and the second as the path.
        Pair<String, String> pairs = UrlUtils.parseUrl(fileUrl, urlParams);
        if (pairs == null) {
            callback.onFailure(new NullPointerException("download url is empty"));
            return;
        }
        String host = pairs.first;
        String path = pairs.second;

        INetworkApi networkApi =  com.bytedance.ttnet.f.f.b(host,INetworkApi.class);
        if (networkApi == null) {
            return;
        }
        // 保存http请求引用用于中断请求
        c_2<g> call = null;
        z<g> response;
        // startTime is taken just before the request is sent and readResponseTime as soon as a
        // non-null response is in hand; every cost below is measured from startTime.
        long startTime = 0, readResponseTime = -1;
        // Lets finally call stopSampling only when startSampling actually ran.
        boolean canStopSample = false;
        // Set just before each callback call, so neither catch block reports a download twice or
        // reports failure after onSuccess.
        boolean callbackInvoked = false;
        NetworkParams.CdnConnectionQualitySamplerHook samplerHook = null;
        try {
            call = networkApi.downloadFile(false, Integer.MAX_VALUE,path, urlParams);
            // Without network the call object already exists, so onFailure fires, nothing is
            // thrown and finally still cancels the call.
            if (OkHttpHelper.isNetworkAvailable(TTNetInit.getTTNetDepend().getContext())) {
                startTime = System.currentTimeMillis();
                samplerHook = NetworkParams.getCdnConnectionQualitySamplerHook();
                // Sampling starts only when a hook is registered and it selects this URL.
                if (samplerHook != null && samplerHook.cdnShouldSampling(fileUrl)) {
                    com.bytedance.frameworks.baselib.network.a.c_2.Nm().startSampling();
                    canStopSample = true;
                }
                response = call.OB();
            } else {
                callback.onFailure(new IllegalAccessException("暂时没有网络，请开启网络"));
                return;
            }
            if (response == null) {
                callback.onFailure(new NullPointerException("download response is empty"));
                return;
            }
            g typedFile;
            BaseHttpRequestInfo requestInfo = null;
            List<b_2> responseHeaders = null;
            String logid = null;
            try {
                readResponseTime = System.currentTimeMillis();
                Object reqInfo = response.Pl().getExtraInfo();
                if (reqInfo instanceof BaseHttpRequestInfo) {
                    requestInfo = (BaseHttpRequestInfo) reqInfo;
                }
                typedFile = response.Pn();
                responseHeaders = response.Pm();
                // The log id from the X-TT-LOGID header goes into both the success and the error
                // monitor records.
                logid = com.bytedance.ttnet.f.f.e(responseHeaders, "X-TT-LOGID");
                // With a null exception only the header is tried, since getHostAddress(null)
                // returns an empty string.
                getOutIp(requestInfo, responseHeaders, null);
                final int code = response.code();
                if (requestInfo !=null){
                    requestInfo.completeReadResponse = readResponseTime;
                }
                // The two failure branches call onFailure themselves and then throw, so the catch
                // below still records the error without a second callback.
                if (code == 200 && typedFile != null){// 请求成功正常返回的情况）
                    //完成下载操作
                    callbackInvoked = true;
                    callback.onSuccess(response);
                    if (call instanceof n) {
                        ((n) call).doCollect();
                    }
                    // The cost includes the time spent inside onSuccess: a startTime of 1000 and a
                    // requestEnd of 1450 give a cost of 450.
                    long requestEnd = System.currentTimeMillis();
                    if (requestInfo !=null){
                        requestInfo.requestEnd = requestEnd;
                    }
                    long cost = requestEnd - startTime;
                    NetworkParams.monitorApiSample(cost, startTime, fileUrl, logid, requestInfo);
                } else if (code == 200 && typedFile == null) {
                    IllegalArgumentException e = new IllegalArgumentException("HTTP TypedInput may not be null");
                    callbackInvoked = true;
                    callback.onFailure(e);
                    throw e;
                } else {
                    HttpResponseException e = new HttpResponseException(code, "get url = "+ fileUrl+" exception");
                    callbackInvoked = true;
                    callback.onFailure(e);
                    throw e;
                }
            } catch (Exception responseException) {
                // Exceptions from reading the response arrive here with no callback made yet; the
                // deliberate throws above arrive with callbackInvoked already true.
                if (!callbackInvoked) {
                    callbackInvoked = true;
                    callback.onFailure(responseException);
                }
                // responseHeaders may still be null if reading failed before they were fetched, so
                // the lookup is tried again.
                if (u.K(logid)) {
                    logid = com.bytedance.ttnet.f.f.e(responseHeaders, "X-TT-LOGID");
                }
                // If the response carried no request info, it is taken from the call itself when
                // the call is an o.
                if (requestInfo == null && call instanceof o) {
                    Object reqInfo = ((o) call).getRequestInfo();
                    if (reqInfo instanceof BaseHttpRequestInfo) {
                        requestInfo = (BaseHttpRequestInfo) reqInfo;
                    }
                }
                if (call instanceof n) {
                    ((n) call).doCollect();
                }
                getOutIp(requestInfo, responseHeaders, responseException);

                long requestEnd = System.currentTimeMillis();
                if (requestInfo != null) {
                    // A completeReadResponse already set in the try block is kept; otherwise it is
                    // filled from readResponseTime.
                    if (requestInfo.completeReadResponse <= 0) {
                        requestInfo.completeReadResponse = readResponseTime;
                    }
                    requestInfo.requestEnd = requestEnd;
                    if (requestInfo.extraInfo != null) {
                        requestInfo.extraInfo.put("ex", responseException.getMessage());
                    }
                }
                long cost = requestEnd - startTime;
                NetworkParams.monitorApiError(cost, startTime, fileUrl, logid, requestInfo, responseException);
                // The rethrow lands in the outer catch, which sees callbackInvoked true and
                // rethrows the same exception.
                throw responseException;
            }
        } catch (Throwable e) {
            Exception exception;
            // Errors that are not Exceptions are wrapped so the throws Exception signature holds.
            if (e instanceof Exception) {
                exception = (Exception) e;
            } else {
                exception = new Exception(e.getMessage(), e);
            }
            if (!callbackInvoked) {
                callback.onFailure(exception);
            }
            throw exception;
        } finally {
            if (canStopSample) {
                com.bytedance.frameworks.baselib.network.a.c_2.Nm().stopSampling();
            }
            // Runs after success, failure and the no-network return alike; a throw from cancel is
            // printed and swallowed so it cannot replace the download's outcome.
            if (call != null) {
                try {
                    call.cancel();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Of several x-net-info.remoteaddr headers, matched case-insensitively, the last one wins; the
     * exception message is tried only when u.K rejects that value. Any throw here is printed and
     * swallowed, so download's flow is never interrupted by it.
     */
    private static void getOutIp(BaseHttpRequestInfo requestInfo, List<b_2> responseHeaders, Exception responseException) {
        if (PatchProxy.isSupport(new Object[]{requestInfo, responseHeaders, responseException}, null, changeQuickRedirect, true, 11641, new Class[]{BaseHttpRequestInfo.class, List.class, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestInfo, responseHeaders, responseException}, null, changeQuickRedirect, true, 11641, new Class[]{BaseHttpRequestInfo.class, List.class, Exception.class}, Void.TYPE);
            return;
        }
        try {
            String ip = null;
            if (responseHeaders != null && responseHeaders.size() > 0) {
                for (b_2 header : responseHeaders) {
                    if ("x-net-info.remoteaddr".equalsIgnoreCase(header.getName())) {
                        ip = header.getValue();
                    }
                }
            }
            if (u.K(ip)) {
                ip = getHostAddress(responseException);
            }
            if (u.K(ip)) {
                return;
            }
            if (requestInfo !=null){
                requestInfo.remoteIp = ip;
                if (requestInfo.reqContext != null) {
                    requestInfo.reqContext.remoteIp = ip;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getHostAddress(Exception responseException) {
        if (PatchProxy.isSupport(new Object[]{responseException}, null, changeQuickRedirect, true, 11642, new Class[]{Exception.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{responseException}, null, changeQuickRedirect, true, 11642, new Class[]{Exception.class}, String.class);
        }
        if (responseException != null) {
            try {
                final String[] ret = responseException.getMessage().split("\\|");
                if (ret.length >= 2) {
                    if (k.debug()) {
                        k.d(TAG, "getHostAddress remoteIp = " + ret[0]);
                    }
                    return ret[0];
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
