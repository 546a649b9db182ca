/*
 * Logs every request that passes through the OkHttp chain. It logs the target URL before
 * forwarding the request, and the elapsed milliseconds once a response comes back. If the request
 * fails with an IOException, it logs the error and rethrows it unchanged.
 */
package com.lm.components.network.ttnet;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.lm.components.network.ttnet.log2.TtnetLog;

public class LoggingInterceptor implements Interceptor {
    final static String TAG = "LoggingInterceptor";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // If a patch is installed for this method, PatchProxy runs it and its result is returned
        // instead of the body below.
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 11566, new Class[]{Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 11566, new Class[]{Chain.class}, Response.class);
        }
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        // A missing URL is logged as the text "null" instead of failing the format call.
        String urlStr = httpUrl == null ? "null" : httpUrl.toString();

        // elapsedRealtime is monotonic, so wall-clock changes do not skew the timing; for example,
        // begin 1000 and end 1250 log 250ms.
        long begin = SystemClock.elapsedRealtime();
        TtnetLog.i(TAG, "Sending request %s", urlStr);

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            TtnetLog.e(TAG, "Sending request %s failed, errMsg: %s", urlStr, e);
            // Rethrowing keeps the failure visible to the caller; no duration is logged on this
            // path.
            throw e;
        }

        long end = SystemClock.elapsedRealtime();
        TtnetLog.i(TAG, "Received response for %s in %dms", urlStr, (end - begin));

        return response;
    }
}
