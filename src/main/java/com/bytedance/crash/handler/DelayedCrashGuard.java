/*
 * Installs a second default uncaught-exception handler after a delay, posting the install on the
 * background handler. When it fires, it records a TRAP event synchronously and marks the crash as
 * reported. CrashHandler checks that mark so it does not record its own trap. It then chains to
 * whichever handler was the default when it was installed.
 */
package com.bytedance.crash.handler;

import com.bytedance.crash.CrashEventName.Name;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.event.BackgroundEvent;
import com.bytedance.crash.event.EventUtils;
import com.bytedance.crash.runtime.BackgroundExecutor;
import com.bytedance.crash.util.NpthLog;

/**
 * 延迟安装 Uncaught Handler
 */
public class DelayedCrashGuard {

    // 是否已计划安装处理器
    private static volatile boolean scheduled;
    private static volatile boolean crashed;
    private static volatile boolean reported;

    private DelayedCrashGuard() {
    }

    /**
     * Package-private; CrashHandler reads this to skip its duplicate trap event.
     */
    static boolean isReported() {
        return reported;
    }

    public static boolean hasCrashed() {
        return crashed;
    }

    /**
     * Only the first call schedules the install; later calls return at once.
     */
    public static void installDelayed(int delayTime) {
        if (scheduled) {
            return;
        }
        scheduled = true;
        BackgroundExecutor.getHandler().postDelayed(new DelayedUncaughtHandler(), delayTime);
    }


    private static class DelayedUncaughtHandler implements Runnable,
            Thread.UncaughtExceptionHandler {

        private volatile Thread.UncaughtExceptionHandler previousHandler;

        @Override
        public void run() {
            // Runs on the background handler after the delay and captures the default current at
            // that moment, which becomes the next link in the chain.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            if(previousHandler != this) {
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            crashed = true;
            try {
                BackgroundEvent.recordSync(
                        EventUtils.create(
                                CrashHandler.isLaunchCrash() ? CrashType.LAUNCH : CrashType.JAVA,
                                Name.TRAP, System.currentTimeMillis(), e
                        )
                );
                // Set only after the synchronous record succeeds, so a failed record leaves
                // CrashHandler to record the trap itself.
                reported = true;
            } catch (Throwable ne) {
                NpthLog.logWarnCatchError(ne);
            } finally {
                // Chaining in finally ensures the previous handler still sees the crash even if
                // recording threw.
                if(previousHandler != null && previousHandler != this) {
                    previousHandler.uncaughtException(t, e);
                }
            }

        }
    }
}
