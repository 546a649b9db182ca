/*
 * Application class that drives process startup. attachBaseContext runs SupportInitializer once
 * the base context is attached. onCreate stores the static instance, runs
 * ApplicationCreateInitTask, and starts LaunchInitManager's main-process init only when
 * checkLegalAccepted returns false and the current process is the main one. AppInstrumentation
 * start and end markers bracket the constructor, attachBaseContext and onCreate. The launch-step
 * helpers log the elapsed time since TimeMonitor.startTime.
 */
package com.lemon.yoka.data;

import android.app.Application;
import android.content.Context;

import com.bytedance.apm.agent.instrumentation.AppInstrumentation;
import com.lemon.faceu.common.launchlog.TimeMonitor;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.login.legal.LegalDialogHelper;
import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FuApplication extends Application {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate, so getInstance returns null before onCreate has run.
     */
    static FuApplication instance;

    public static void doNothing(String text) { }

    /**
     * Logs a launch step with the time since the application started.
     */
    public static void markLaunchStep(String step) {
        // Elapsed time is the current time minus TimeMonitor.startTime. If launch began 1500 ms
        // earlier, markLaunchStep("splash") logs "launch step: splash, 1500 ms".
        Logger2.info("application", "launch step: " + step + ", " + (System.currentTimeMillis() - TimeMonitor.startTime) + " ms");
    }

    /**
     * Logs that a component finished its init during launch.
     */
    public static void recordInit(String component) {
        // recordInit("db") logs "launch step: db init, N ms" through markLaunchStep.
        markLaunchStep(component + " init");
    }

    public FuApplication() {
        super();
        // The start and end markers are called back to back, with no work between them.
        AppInstrumentation.initStart();
        AppInstrumentation.initEnd();
    }

    @Override
    public void attachBaseContext(Context base) {
        AppInstrumentation.attachBaseContextStart();
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, 6003, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, 6003, new Class[]{Context.class}, Void.TYPE);
            // The end marker is still sent on the dispatched path, so each start marker gets its
            // end.
            AppInstrumentation.attachBaseContextEnd();
            return;
        }
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the initializer sees an attached base context.
        SupportInitializer.INSTANCE.init(this);
        AppInstrumentation.attachBaseContextEnd();
    }

    public static boolean isMainProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 6004, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 6004, new Class[]{Context.class}, Boolean.TYPE);
        }
        // Passes the name "com.lemon.yoka" to StringUtils.isCurrentProcess and returns its result.
        return StringUtils.isCurrentProcess(context, "com.lemon.yoka");
    }

    @Override
    public void onCreate() {
        AppInstrumentation.onCreateStart();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6005, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6005, new Class[0], Void.TYPE);
            AppInstrumentation.onCreateEnd();
            return;
        }
        // Assigned before any init task runs, so those tasks can already reach getInstance.
        instance = this;
        ApplicationCreateInitTask.INSTANCE.init(this);
        // LaunchInitManager runs only when checkLegalAccepted returns false and this is the main
        // process; otherwise only ApplicationCreateInitTask has run.
        if (!LegalDialogHelper.Companion.obtainInstance().checkLegalAccepted(this)) {
            if (isMainProcess(this)) {
                new LaunchInitManager(this).initMainProcess();
            }
        }
        // The framework's onCreate is called after the app's own init, not before it.
        super.onCreate();
        AppInstrumentation.onCreateEnd();
    }

    @Override
    public void onTerminate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6006, new Class[0], Void.TYPE);
            return;
        }
        super.onTerminate();
        // StatsManager is shut down after the framework's onTerminate, which Android calls only in
        // emulated processes.
        StatsManager.getInstance().onDestroy();
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 6007, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 6007, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onTrimMemory(level);
        Logger2.info("application", "onTrimMemory, level: " + level);
    }
}
