/*
 * Application base class that records itself as the global context in onCreate. It installs the
 * framework's proxies and then its hooks, but only in the main or plugin process and only while
 * auto-hooking is enabled.
 */
package com.bytedance.frameworks.plugin;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.plugin.helper.ProcessHelper;
import com.bytedance.frameworks.plugin.hook.HookFactory;
import com.bytedance.frameworks.plugin.proxy.ProxyFactory;
import com.bytedance.frameworks.plugin.util.MiraLogger;

public class PluginApplication extends Application {

    private static Context sRef;

    private static boolean autoHook = true;

    public PluginApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored before the hooks are installed, so getAppContext is already
        // non-null while installation runs. PluginActivityManagerNative needs it to build its
        // default content URI.
        sRef = this;
        // setAutoHook(false) only has an effect if it is called before this onCreate runs.
        if (autoHook && (ProcessHelper.isMainProcess(this) || ProcessHelper.isPluginProcess(this))) {
            try {
                ProxyFactory.getInstance().installProxy();
                HookFactory.getInstance().installHook();
            } catch (Throwable e) {
                MiraLogger.e("PluginApplication setup hook fail.", e);
            }
        }
    }

    public static Context getAppContext() {
        return sRef;
    }

    public static void setAppContext(Context context) {
        sRef = context;
    }

    /**
     * 不自动进行Mira的Hook。
     */
    public static void setAutoHook(boolean enabled) {
        autoHook = enabled;
    }
}
