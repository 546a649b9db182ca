/*
 * Keeps process-wide plugin framework settings in static fields. init hands the Application to the
 * ResourceManager singleton, and the debug flag is read from and written to MiraLogger. The other
 * members only store and return listeners, an error reporter and an activity-thread interceptor
 * for other code to read. Only the plugin event listener list is guarded by a lock.
 */
package com.bytedance.frameworks.plugin;

import android.app.Application;

import com.bytedance.frameworks.plugin.core.ResourceManager;
import com.bytedance.frameworks.plugin.util.MiraLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Mira {

    /**
     * Starts as true, so resource hooking stays on unless setSupportResHook(false) is called.
     */
    private static boolean sSupportResHook = true;

    @Deprecated
    private static MiraEventListener miraEventListener;

    private static MiraErrorReporter miraErrorReporter;

    private static ActivityThreadInterceptor sActivityThreadInterceptor;

    /**
     * @param context Application Context
     */
    public static void init(Application context) {
        // The Application passed here is what ResourceManager is initialised with; the method does
        // nothing else.
        ResourceManager.getInstance().init(context);
    }

    public static void setDebug(boolean flag) {
        MiraLogger.setDebug(flag);
    }

    public static boolean isDebug() {
        return MiraLogger.isDebug();
    }

    public static void setSupportResHook(boolean flag) {
        sSupportResHook = flag;
    }

    public static boolean isSupportResHook() {
        return sSupportResHook;
    }

    @Deprecated
    public static void setMiraEventListener(MiraEventListener eventListener) {
        miraEventListener = eventListener;
    }

    @Deprecated
    public static MiraEventListener getMiraEventListener() {
        return miraEventListener;
    }

    /**
     * Listeners are held through weak references, so registering does not keep a listener alive,
     * and a collected one leaves an entry whose get() returns null. Adding locks on the list
     * itself, so code that iterates it should lock the same object. Registering one listener twice
     * adds two entries.
     */
    public static final List<WeakReference<MiraPluginEventListener>> miraPluginEventListeners = new ArrayList<>();

    public static void registerMiraPluginEventListener(MiraPluginEventListener miraPluginEventListener) {
        synchronized (miraPluginEventListeners) {
            miraPluginEventListeners.add(new WeakReference<>(miraPluginEventListener));
        }
    }

    public static void setMiraErrorReporter(MiraErrorReporter errorReporter) {
        miraErrorReporter = errorReporter;
    }

    public static MiraErrorReporter getMiraErrorReporter() {
        return miraErrorReporter;
    }

    public static void setActivityThreadInterceptor(ActivityThreadInterceptor interceptor) {
        sActivityThreadInterceptor = interceptor;
    }

    public static ActivityThreadInterceptor getActivityThreadInterceptor() {
        return sActivityThreadInterceptor;
    }
}
