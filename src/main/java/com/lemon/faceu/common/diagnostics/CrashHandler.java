/*
 * Replaces the process-wide default handler for uncaught exceptions with one that logs the crash
 * and then either forwards it or ends the process. getInstance lazily creates a single shared
 * object, and init must be called on it to register it. init records the handler that was
 * installed before so that uncaughtException can pass crashes on to it.
 */
package com.lemon.faceu.common.diagnostics;

import android.os.Process;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "CrashReport";

    static CrashHandler instance;

    Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler() {

    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static CrashHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1779, new Class[0], CrashHandler.class)) {
            return (CrashHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1779, new Class[0], CrashHandler.class);
        }
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1780, new Class[0], Void.TYPE);
            return;
        }
        // Captured before the swap, since afterwards the default handler is this object.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{thread, ex}, this, changeQuickRedirect, false, 1781, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thread, ex}, this, changeQuickRedirect, false, 1781, new Class[]{Thread.class, Throwable.class}, Void.TYPE);
            return;
        }
        // handleCrash returns false on every path, so when a previous handler exists the crash is
        // forwarded to it; otherwise the process is killed and the VM exits with status 1.
        if (!handleCrash(thread, ex) && previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }

    }

    /**
     * Logs the stack trace and a closing line under the CrashReport tag, then turns on file
     * logging; a null throwable or an exception thrown while logging also gives false.
     */
    boolean handleCrash(Thread thread, Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{thread, ex}, this, changeQuickRedirect, false, 1782, new Class[]{Thread.class, Throwable.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{thread, ex}, this, changeQuickRedirect, false, 1782, new Class[]{Thread.class, Throwable.class}, Boolean.TYPE);
        }
        if (ex == null) {
            return false;
        }
        try {
            Logger2.logStackTrace(TAG, ex);

            Logger2.error(TAG, "crashing, finish write log ");

            Logger2.setFileEnabled(true);
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
