/*
 * Sets up the patch system from a PatchParam and offers a few static entry points. init first
 * stores the parameters in the shared patchParam, which PatchLogger and PatchDependAdapter read.
 * It then registers the adapter with saveu, initializes PatchHelper, and hooks every activity
 * resume to PatchHelper.fetchSettingsIfReady. Next it installs a crash handler that calls
 * SaveuCrashRescuer before the previous handler, and finally it calls PatchHelper.waitForHotFix.
 * applyPatch and onResumed let callers trigger those PatchHelper steps again.
 */
package com.lemon.faceu.hotfix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.saveu.SaveuCrashRescuer;

public class PatchManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by init; the other members that read it, and PatchLogger, assume init ran first.
     */
    static PatchParam patchParam;
    private static final String TAG = "PatchManager";
    /**
     * The handler installed before init; the crash handler forwards to it so the earlier crash
     * handling still runs.
     */
    static Thread.UncaughtExceptionHandler previousExceptionHandler;

    public PatchManager() {
    }

    public static void init(PatchParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, (Object)null, changeQuickRedirect, true, 2611, new Class[]{PatchParam.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param}, (Object)null, changeQuickRedirect, true, 2611, new Class[]{PatchParam.class}, Void.TYPE);
        } else {
            // Assigned before the log call and inject, because both read patchParam.
            patchParam = param;
            PatchLogger.i("PatchManager", "inti: " + param.toString());
            PatchDependAdapter.inject();
            PatchHelper.init();
            param.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                public void onActivityStarted(Activity activity) {
                }

                // Runs for every resumed activity in the application, so the settings fetch is
                // tried on each resume; onResumed does the same for a manual call.
                public void onActivityResumed(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 2614, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 2614, new Class[]{Activity.class}, Void.TYPE);
                    } else {
                        PatchHelper.fetchSettingsIfReady();
                    }
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                }
            });
            // Captured before the replacement, so the new handler can forward to it. If no handler
            // was set, this stays null and crash handling ends after the rescue step.
            previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void uncaughtException(Thread t, Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{t, e}, this, changeQuickRedirect, false, 2615, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{t, e}, this, changeQuickRedirect, false, 2615, new Class[]{Thread.class, Throwable.class}, Void.TYPE);
                    } else {
                        Log.e("PatchManager", "caught crash");
                        // Rescue runs first, then the crash is passed on; without the forward, the
                        // previous handler would never see the crash.
                        SaveuCrashRescuer.getInstance(PatchManager.patchParam.application).rescueIfNeeded();
                        if (PatchManager.previousExceptionHandler != null) {
                            PatchManager.previousExceptionHandler.uncaughtException(t, e);
                        }

                    }
                }
            });
            PatchHelper.waitForHotFix();
        }
    }

    public static void applyPatch() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 2612, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 2612, new Class[0], Void.TYPE);
        } else {
            PatchHelper.waitForHotFix();
        }
    }

    public static void onResumed() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 2613, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 2613, new Class[0], Void.TYPE);
        } else {
            PatchHelper.fetchSettingsIfReady();
        }
    }

    /**
     * Throws NullPointerException if init has not run, since patchParam is still null.
     */
    public static int getUpdateVersion() {
        return patchParam.updateVersion;
    }

    /**
     * Settings supplied by the caller; subclasses provide the device id and install id.
     */
    public static abstract class PatchParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Application application;
        public String channel;
        public String teaId;
        public String teaName;
        public String versionName;
        public String versionCode;
        public int updateVersion;
        /**
         * Optional; when it is null, PatchLogger drops every message.
         */
        public LogListener logListener;

        public PatchParam() {
        }

        public abstract String getServiceDeviceId();

        public abstract String getInstallId();

        /**
         * Calls both abstract id getters, so the first log line in init runs subclass code.
         */
        public String toString() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2616, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2616, new Class[0], String.class) : "PatchParam=[channel=" + this.channel + ",installId=" + this.getInstallId() + ",serviceDeviceId=" + this.getServiceDeviceId() + ",teaId=" + this.teaId + ",teaName=" + this.teaName + ",versionCode=" + this.versionCode + ",versionName=" + this.versionName + ",updateVersion=" + this.updateVersion + "]";
        }
    }

    /**
     * Receives patch log output; the throwable is null when the two-argument PatchLogger methods
     * are used.
     */
    public interface LogListener {
        void i(String tag, String msg, Throwable throwable);

        void e(String tag, String msg, Throwable throwable);
    }
}
