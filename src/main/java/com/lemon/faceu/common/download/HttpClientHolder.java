/*
 * Holds two process-wide singletons for the download package. One is a Downloader2 that
 * getInstance creates lazily as a SimpleDownloader. The other is an OkHttpClient that callers
 * store with setOkHttpClient and read back with getOkHttpClient. Nothing in this class passes the
 * client to the downloader.
 */
package com.lemon.faceu.common.download;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    static volatile Downloader2 instance;
    private static volatile OkHttpClient okHttpClient;
    public static ChangeQuickRedirect changeQuickRedirect;

    public HttpClientHolder() {
    }

    public static Downloader2 getInstance() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 575, new Class[0], Downloader2.class)) {
            return (Downloader2)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 575, new Class[0], Downloader2.class);
        } else {
            if (instance == null) {
                synchronized(HttpClientHolder.class) {
                    if (instance == null) {
                        instance = new SimpleDownloader();
                    }
                }
            }

            return instance;
        }
    }

    public static synchronized void setOkHttpClient(@NonNull OkHttpClient client) {
        okHttpClient = client;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
