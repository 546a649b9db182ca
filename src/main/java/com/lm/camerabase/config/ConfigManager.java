/*
 * Process-wide configuration held entirely in static fields. init stores the application context,
 * and getContext returns it (null until init has run). applyConfig passes a logger to Logger2.
 * applyConfigWithOptions passes a logger and an exception callback to RemoteLog. getFeatureFlags
 * hands out the single FeatureFlags created at class load, so changes made through it are seen by
 * every caller.
 */
package com.lm.camerabase.config;

import android.content.Context;

import com.lm.camerabase.utils.Logger2;
import com.lm.camerabase.utils.Logger3;
import com.lm.camerabase.utils.RemoteLog;
import com.lm.camerabase.utils.ThrowableCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * FeatureFlags has a protected constructor, so this same-package instance is created here and
     * shared. Callers change its public fields in place.
     */
    private static FeatureFlags featureFlags = new FeatureFlags();
    private static Context mContext;
    public static boolean initialized = false;

    public static void init(Context context) {
        // When PatchProxy accepts the call, accessDispatch runs instead and this method returns
        // without storing the context.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10899,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10899,
                    new Class[]{Context.class}, void.class);
            return;
        }
        // Stores the application context rather than the argument, so the static field does not
        // hold on to a shorter-lived context. A null argument throws NullPointerException here.
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    public static void applyConfig(Logger3 logger3){
        if (PatchProxy.isSupport(new Object[]{logger3}, null, changeQuickRedirect, true, 10900,
                new Class[]{Logger3.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{logger3}, null, changeQuickRedirect, true, 10900,
                    new Class[]{Logger3.class}, void.class);
            return;
        }
        Logger2.setLogger(logger3);
    }

    /**
     * The parameter named logger2 is a Logger3.
     */
    public static void applyConfigWithOptions(Logger3 logger2,ThrowableCallback exceptionReporter){
        if (PatchProxy.isSupport(new Object[]{logger2, exceptionReporter}, null, changeQuickRedirect, true, 10901,
                new Class[]{Logger3.class, ThrowableCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{logger2, exceptionReporter}, null, changeQuickRedirect, true, 10901,
                    new Class[]{Logger3.class, ThrowableCallback.class}, void.class);
            return;
        }
        // Unlike applyConfig, this does not touch Logger2. The logger goes only to RemoteLog,
        // along with the exception reporter.
        RemoteLog.setRemoteLogger(logger2);
        RemoteLog.setExceptionReporter(exceptionReporter);
    }

    public static FeatureFlags getFeatureFlags() {
        return featureFlags;
    }

}
