/*
 * Builds an OkHttp client for the upgrade code with fixed timeouts and a logging interceptor that
 * records each request's URL, plus either its failure or its round-trip time. Each call to
 * createClient returns a new client, and nothing is cached or shared between calls.
 */
package com.lemon.faceu.upgrade;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    HttpClientFactory() {
    }

    /**
     * Connect waits up to 30 seconds, and reads and writes up to 40. retryOnConnectionFailure lets
     * OkHttp retry some failed connections. When PatchProxy.isSupport reports a redirect, the body
     * is skipped and accessDispatch supplies the client instead.
     */
    static OkHttpClient createClient() {
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3264, new Class[0], OkHttpClient.class)) {
            return new OkHttpClient().newBuilder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(40L, TimeUnit.SECONDS).writeTimeout(40L, TimeUnit.SECONDS).retryOnConnectionFailure(true).addInterceptor(new Interceptor() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Added with addInterceptor, so it wraps the whole call once, and any retries
                // OkHttp makes happen inside chain.proceed.
                public Response intercept(Chain chain) throws IOException {
                    if (!PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 3265, new Class[]{Chain.class}, Response.class)) {
                        Request request = chain.request();
                        HttpUrl url = request.url();
                        // A null URL is logged as the text null instead of breaking the log line.
                        String urlString = url == null ? "null" : url.toString();
                        // elapsedRealtime is monotonic, so wall-clock changes do not skew the
                        // timing. A start of 1000 and an end of 1350 logs 350ms.
                        long start = SystemClock.elapsedRealtime();
                        UpgradeLogger.info("HTTP", "Sending request " + urlString, null);

                        Response response;
                        try {
                            response = chain.proceed(request);
                        } catch (IOException e) {
                            // Only IOException is logged here, so runtime exceptions pass through
                            // without a log entry.
                            UpgradeLogger.error("HTTP", "Sending request " + urlString, e);
                            // The failure is rethrown unchanged, so callers still catch the same
                            // type.
                            throw e;
                        }

                        long duration = SystemClock.elapsedRealtime() - start;
                        UpgradeLogger.info("HTTP", String.format("Received response for %s in %dms", urlString, duration), null);
                        return response;
                    } else {
                        return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 3265, new Class[]{Chain.class}, Response.class);
                    }
                }
            }).build();
        } else {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3264, new Class[0], OkHttpClient.class);
        }
    }
}
