/*
 * Catches uncaught exceptions for the whole process, because the first getInstance call installs
 * this object as the default handler and remembers the previous one. On a crash it writes the raw
 * stack trace to a dump file and records start, trap and pre-crash events. It then runs the
 * registered callbacks and the custom filter, and passes the crash to the launch disposer or the
 * Java disposer. It always ends by chaining to the previous handler. The static dump-file path is
 * shared with the Java disposer, which deletes the file once its own stage snapshots exist. Static
 * helpers also upload user-defined exceptions or strings on a background task.
 */
package com.bytedance.crash.handler;

import android.content.Context;

import com.bytedance.crash.CrashCallback;
import com.bytedance.crash.CrashEventName.Name;
import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.CustomCrashFilter;
import com.bytedance.crash.event.BackgroundEvent;
import com.bytedance.crash.event.Event;
import com.bytedance.crash.event.EventUtils;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.runtime.BackgroundExecutor;
import com.bytedance.crash.assembly.ContextAssembly;
import com.bytedance.crash.upload.UploadManager;
import com.bytedance.crash.util.CrashFiles;
import com.bytedance.crash.util.IoUtils;
import com.bytedance.crash.util.NpthLog;
import com.bytedance.crash.util.StackTraceUtils;
import com.bytedance.frameworks.core.thread.BackgroundTask;
import com.bytedance.frameworks.core.thread.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mInstance;
    /**
     * Set at the start of uncaughtException and read through hasCrashed; volatile so other threads
     * see the write.
     */
    private static volatile boolean crashed;
    /**
     * Points at the dump file of the latest crash; it is set in uncaughtException before any
     * disposer runs, so deleteDumpFile relies on that order.
     */
    private static File dumpFile;
    private CrashDisposer mLaunchCrashDisposer;
    private CrashDisposer mJavaCrashDisposer;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Registering in the constructor means that obtaining the instance is what installs the
     * handler.
     */
    private CrashHandler() {
        register();
    }

    public static CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public void setLaunchCrashDisposer(CrashDisposer disposer) {
        mLaunchCrashDisposer = disposer;
    }

    public void setJavaCrashDisposer(CrashDisposer disposer) {
        mJavaCrashDisposer = disposer;
    }


    private void register() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // If this instance is already the default, storing it as the previous handler would make
        // the final chaining call this method again, so it is cleared instead.
        if (mDefaultHandler != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } else {
            mDefaultHandler = null;
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        crashed = true;
        long crashTime = System.currentTimeMillis();
        BackgroundExecutor.prepare();

        boolean isLaunchCrash = isLaunchCrash();
        boolean isOOM = StackTraceUtils.isOomError(e);
        Event event = null;
        // The name combines the OOM flag with the crash kind, e.g. an OutOfMemoryError during
        // launch gives "oom_" followed by the launch directory name.
        File dumpFile = new File(CrashFiles.getSimpleCrashDir(CrashManager.getApplicationContext())
                , (isOOM ? "oom_" : "normal_") + (isLaunchCrash ? CrashFiles.getLaunchDirName() : CrashFiles.getJavaDirName()));
        CrashHandler.dumpFile = dumpFile;
        try {
            // Failures to create the file are ignored, so event recording and disposal still
            // proceed.
            dumpFile.getParentFile().mkdirs();
            dumpFile.createNewFile();
        } catch (Throwable ignores) {
        }
        // The raw trace is written before any callback or disposer runs, so it survives even if
        // the later steps fail.
        try {
            FileOutputStream fos = new FileOutputStream(dumpFile);
            e.printStackTrace(new PrintStream(fos));
            IoUtils.closeQuietly(fos);
        } catch (Throwable ignores) {
        }
        try {
            Event startEvent = EventUtils.create(isLaunchCrash ? CrashType.LAUNCH : CrashType.JAVA, Name.START, crashTime, e);
            BackgroundEvent.record(startEvent);
            // A trap event is recorded synchronously here only when DelayedCrashGuard's handler
            // has not already recorded one for this crash.
            if (!DelayedCrashGuard.isReported()) {
                BackgroundEvent.recordSync(startEvent.copy().setState(Name.TRAP).setDetail("Trap"));
            }
            event = startEvent.copy().setState(Name.PRE_CRASH);
            NpthLog.info("[uncaughtException] isLaunchCrash=" + isLaunchCrash);
            dispatchToCustomFilter(t, e, isLaunchCrash);
            // False only when the custom filter explicitly rejects the crash.
            boolean needDisposal = notifyCrashCallbacks(t, e);
            // The launch disposer takes priority; if it is missing or declines through
            // shouldHandle, the crash falls through to the Java disposer.
            if (needDisposal && isLaunchCrash && mLaunchCrashDisposer != null && mLaunchCrashDisposer.shouldHandle(e)) {
                BackgroundEvent.record(event);
                mLaunchCrashDisposer.handleCrash(crashTime, t, e);
                NpthLog.info("[uncaughtException] mLaunchCrashDisposer " + e.toString());
            } else if (needDisposal && mJavaCrashDisposer != null && mJavaCrashDisposer.shouldHandle(e)) {
                BackgroundEvent.record(event);
                mJavaCrashDisposer.handleCrash(crashTime, t, e);
                NpthLog.info("[uncaughtException] mLaunchCrashDisposer " + e.toString());
            } else {
                // Error code 100 means the filter rejected the crash; 101 means no disposer
                // accepted it.
                BackgroundEvent.record(event.setErrorCode(!needDisposal ? 100 : 101));
            }
        } catch (Throwable ne) {
            // Event is still null if something threw before the pre-crash copy was made, so a JAVA
            // start event is built for the failure record.
            if (event == null) {
                event = EventUtils.create(CrashType.JAVA, Name.START, crashTime, e);
            }
            BackgroundEvent.record(event.setErrorCode(103).setThrowable(ne));
            NpthLog.logCatchError(ne);
        } finally {
            // In finally, so the previous handler runs whether disposal succeeded, declined or
            // threw.
            callDefaultHandler(t, e);
        }
    }

    public static void deleteDumpFile() {
        dumpFile.delete();
    }

    /**
     * Returns the filter's verdict; with no filter, or a filter that throws, the crash is treated
     * as needing disposal.
     */
    private boolean notifyCrashCallbacks(Thread t, Throwable e) {
        CustomCrashFilter filter = CrashManager.getInstance().getCustomCrashFilter();
        if (filter != null) {
            try {
                return filter.accept(e, t);
            } catch (Throwable ne) {
                // if some thing wrong in filter, we take this crash as will be handled
                return true;
            }
        }
        return true;
    }

    /**
     * Each callback runs in its own try, so one failing callback does not stop the others; the
     * message passed may be null.
     */
    private void dispatchToCustomFilter(Thread t, Throwable e, boolean isLaunchCrash) {
        List<CrashCallback> list;
        CrashType crashType;
        if (isLaunchCrash) {
            list = CrashManager.getInstance().getLaunchCallbacks();
            crashType = CrashType.LAUNCH;
        } else {
            list = CrashManager.getInstance().getJavaCallbacks();
            crashType = CrashType.JAVA;
        }
        for (CrashCallback callback : list) {
            try {
                callback.onCrash(crashType, e.getMessage(), t);
            } catch (Throwable ne) {
                NpthLog.logWarnCatchError(ne);
            }
        }
    }

    /**
     * Example: start at 1000 ms, now 5000 ms, configured launch duration 10000 ms gives 4000 ≤
     * 10000, so it counts as a launch crash, provided launch recording is off or the launch count
     * is non-zero.
     */
    public static boolean isLaunchCrash() {
        final long timeTillBoot = System.currentTimeMillis() - CrashManager.getStartTime();
        return timeTillBoot <= CrashManager.getConfig().getLaunchDurationMs()
                && (!CrashManager.isRecordLaunch() || CrashManager.getLaunchCount() != 0);
    }

    private void callDefaultHandler(Thread t, Throwable e) {
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * Null input is ignored. Otherwise the task builds crash data for the current time, marks it
     * userdefine=1, assembles it as CUSTOM_JAVA and uploads it; every error, including a failure
     * to schedule the task, is swallowed.
     */
    public static void reportCustomException(final Throwable throwable) {
        if (throwable == null) {
            return;
        }
        try {
            TaskExecutor.getInstance().execute(new BackgroundTask() {
                @Override
                public void run() {
                    try {
                        Context context = CrashManager.getApplicationContext();
                        CrashData data = CrashData.create(System.currentTimeMillis(), context, null, throwable);
                        data.put("userdefine", 1);
                        CrashData finalData = ContextAssembly.getInstance().assemble(CrashType.CUSTOM_JAVA, data);
                        if (finalData != null) {
                            UploadManager.getInstance().uploadData(finalData.getJson());
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Works like reportCustomException, but stores the string under "data" with no throwable or
     * context.
     */
    public static void reportCustomData(final String data) {
        if (data == null) {
            return;
        }

        try {
            TaskExecutor.getInstance().execute(new BackgroundTask() {
                @Override
                public void run() {
                    try {
                        CrashData crashData = new CrashData();
                        crashData.put("data", data);
                        crashData.put("userdefine", 1);
                        CrashData finalData = ContextAssembly.getInstance().assemble(CrashType.CUSTOM_JAVA, crashData);
                        if (finalData != null) {
                            UploadManager.getInstance().uploadData(finalData.getJson());
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) { /* ignore */}
    }

    public static boolean hasCrashed() {
        return crashed;
    }

}
