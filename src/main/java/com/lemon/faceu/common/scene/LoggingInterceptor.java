/*
 * OkHttp interceptor that logs each request's URL before sending it and the elapsed time once its
 * response arrives. The request and response pass through unchanged.
 */
package com.lemon.faceu.common.scene;

import android.os.SystemClock;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    static final String TAG = "LoggingInterceptor";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 1351, new Class[]{Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 1351, new Class[]{Chain.class}, Response.class);
        }

        Request request = chain.request();
        HttpUrl url = request.url();
        String reqUrl;
        // A null url is logged as the text "null" instead of causing a NullPointerException from
        // toString.
        if (null == url) {
            reqUrl = "null";
        } else {
            reqUrl = url.toString();
        }

        // elapsedRealtime is monotonic and counts deep sleep, so the logged duration is not skewed
        // by wall-clock changes; for example, start 1000 and end 1250 logs 250ms.
        long start = SystemClock.elapsedRealtime();
        Logger2.i(TAG, "Sending request %s", reqUrl);

        Response response;
        try {
            // The measured time covers everything later in the chain, including any interceptors
            // after this one and the network exchange.
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger2.e(TAG, "Sending request %s failed, errMsg: %s", reqUrl, e);
            // Rethrows the original exception unchanged. Only IOException is caught and logged
            // here.
            throw e;
        }

        long end = SystemClock.elapsedRealtime();
        Logger2.i(TAG, "Received response for %s in %dms", reqUrl, (end - start));

        return response;
    }
}
