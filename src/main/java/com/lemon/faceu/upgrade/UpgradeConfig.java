/*
 * Holds the settings an app hands to the upgrade code: identifiers, the Application, a Logger and
 * a main-thread poster, with the app and install ids left to subclasses. UpgradeManager.init keeps
 * it and passes it to its helpers.
 */
package com.lemon.faceu.upgrade;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public abstract class UpgradeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * UpgradeManager uses this to register activity lifecycle callbacks and to check network
     * state.
     */
    public Application application;
    public String appKey;
    public String appName;
    public String channelId;
    public String deviceId;
    /**
     * UpgradeManager.init installs this through UpgradeLogger.setLogger; a null value keeps the
     * Logcat default.
     */
    public Logger logger;
    public MainThreadPoster mainThreadPoster;
    public String packageName;
    String platform = "android";
    public String versionName;

    public abstract String getAppId();

    public abstract String getInstallId();

    public interface MainThreadPoster {
        void post(Runnable runnable);
    }

    public interface Logger {
        void error(String tag, String content, @Nullable Throwable throwable);

        void info(String tag, String content, @Nullable Throwable throwable);

        void postException(String content, @NonNull Throwable throwable);

        void reportEvent(String event);

        void reportEventWithParams(String event, Map<String, String> params);
    }
}
