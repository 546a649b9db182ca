/*
 * Base configuration that a subclass must supply for the network layer. Subclasses have to
 * implement setDomain and getLogger, and may override the dispatcher executor, default headers and
 * the Logger2 returned by getRequestConfig. NetworkManager.install passes that Logger2 to
 * TtnetLog.
 */
package com.lm.components.network.ttnet;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

import com.lm.components.network.ttnet.log2.Logger2;

public abstract class NetworkConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cached per config instance so repeated calls share one pool.
     */
    private ThreadPoolExecutor executor = null;

    @NonNull
    public ExecutorService getDispatcherExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11570, new Class[0], ExecutorService.class)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11570, new Class[0], ExecutorService.class);
        }
        if (executor == null) {
            // With no core threads and a SynchronousQueue, each task goes straight to an idle
            // thread or to a new one, with no upper bound. Idle threads end after 60 seconds, and
            // the threads are not daemon threads.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), Util.threadFactory("Faceu OkHttp Dispatcher", false));
        }
        return executor;
    }

    public abstract void setDomain(String domain);

    public abstract CommonParams getLogger();

    @NonNull
    public Map<String, String> getDefaultHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11571, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11571, new Class[0], Map.class);
        }
        // By default no extra headers are added; subclasses override this to supply some.
        return Collections.emptyMap();
    }

    public Logger2 getRequestConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11572, new Class[0], Logger2.class)) {
            return (Logger2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11572, new Class[0], Logger2.class);
        }
        // A fresh Logger2 is built on every call unless a subclass overrides this.
        return new Logger2();
    }
}
