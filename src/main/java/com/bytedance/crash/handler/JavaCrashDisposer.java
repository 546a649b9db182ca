/*
 * Builds and uploads the report for a Java crash. Crash data is assembled in numbered stages
 * through a callback: stage 0 adds the stack trace and flags, 1 adds thread info, 3 adds all
 * thread stacks, and memory info is added in stage 2 for OOM or stage 4 otherwise. After each
 * stage the partial JSON is written to its own snapshot file, CrashHandler's dump file is deleted,
 * and a stage event is recorded. The finished data is then saved, an upload event is recorded, and
 * the upload runs. On the main thread the upload runs on a background task with a bounded wait; on
 * any other thread it runs inline.
 */
package com.bytedance.crash.handler;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.bytedance.crash.CrashEventName.Name;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.event.BackgroundEvent;
import com.bytedance.crash.event.Event;
import com.bytedance.crash.event.EventUtils;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.runtime.BackgroundExecutor;
import com.bytedance.crash.assembly.BaseAssembler;
import com.bytedance.crash.assembly.ContextAssembly;
import com.bytedance.crash.upload.UploadManager;
import com.bytedance.crash.util.AppUtils;
import com.bytedance.crash.util.CrashFiles;
import com.bytedance.crash.util.CrashStateWriter;
import com.bytedance.crash.util.NpthLog;
import com.bytedance.crash.util.StackTraceUtils;
import com.bytedance.frameworks.core.thread.BackgroundTask;
import com.bytedance.frameworks.core.thread.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class JavaCrashDisposer implements CrashDisposer {

    /**
     * setCrashFilter stores only the first non-null filter; later calls are ignored once one is
     * held.
     */
    private static CrashFilter filter;
    @Override
    public boolean shouldHandle(Throwable e) {
        // Always true, so CrashHandler hands over every crash that reaches this disposer and
        // passes its filter.
        return true;
    }

    public static void setCrashFilter(CrashFilter filter) {
        if (JavaCrashDisposer.filter == null) {
            JavaCrashDisposer.filter = filter;
        }
    }

    public interface CrashFilter {
        boolean accept(Throwable throwable);
    }

    private Context mContext;
    /**
     * Upper bound on how long the main thread blocks waiting for the upload before handleCrash
     * returns and the default handler runs.
     */
    private static final long LATCH_TIMEOUT_MS = 4500L;

    public JavaCrashDisposer(Context context) {
        mContext = context;
    }

    public static int getReportType() {
        return 6;
    }

    @Override
    public void handleCrash(final long crashTime, final Thread t, final Throwable e) {
        final Event event = EventUtils.create(CrashType.JAVA, Name.DISPOSE_START, crashTime, e);
        BackgroundEvent.record(event);
        // Template for stage events; each stage records its own copy with the stage state set.
        final Event copy = event.copy();
        // Shared by every onError call, which sets its error code and throwable in place.
        final Event failEvent = event.copy().setState(Name.DISPOSE_END);
        // 处理Crash逻辑, 生成CrashData并上报
        final File crashDir = new File(CrashFiles.getJavaCrashDir(mContext), CrashFiles.getJavaDirName());
        crashDir.mkdirs();
        final boolean isOOM = StackTraceUtils.isOomError(e);

        CrashData data = ContextAssembly.getInstance().assembleWithCallback(CrashType.JAVA, null, new BaseAssembler.Callback2() {
            long startTime = 0;

            @Override
            public CrashData onStageStart(int stageId, CrashData data) {
                startTime = SystemClock.uptimeMillis();
                switch (stageId) {
                    case 0:
                        data.put("data", StackTraceUtils.getThrowableStackTrace(e));
                        data.put("isOOM", isOOM);
                        data.put("isJava", 1);
                        data.put("crash_time", crashTime);
                        break;
                    case 1:
                        // A null thread is stored as an empty name instead of failing the stage.
                        data.put("crash_thread_name", t != null ? t.getName() : "");
                        data.put("tid", Process.myTid());
                        break;
                    case 2:
                        // Memory info is gathered here for OOM, before the all-thread dump, and in
                        // stage 4 otherwise, so each crash gets it exactly once.
                        if (isOOM) {
                            AppUtils.getMemoryInfo(mContext, data.getJson());
                        }
                        break;
                    case 3:
                        JSONObject allThreadStacks = StackTraceUtils.getAllThreadStacks(Thread.currentThread().getName());
                        if (allThreadStacks != null) {
                            data.put("all_thread_stacks", allThreadStacks);
                        }
                        break;
                    case 4:
                        if (!isOOM) {
                            AppUtils.getMemoryInfo(mContext, data.getJson());
                        }
                        break;
                }
                return data;
            }

            @Override
            public CrashData onStageEnd(int stageId, CrashData data, boolean isValidate) {
                try {
                    // Example: with a directory named D, stage 3 writes D/D.3; the dump file is
                    // deleted only once a snapshot write has succeeded.
                    CrashStateWriter.writeFile(new File(crashDir, crashDir.getName() + "." + stageId), data.getJson().toString(), false);
                    CrashHandler.deleteDumpFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Each stage gets a fresh copy of the template, so the stage states do not
                // overwrite one another.
                BackgroundEvent.record(copy.copy().setState(Name.STAGE_PREFIX + stageId));
                return data;
            }

            @Override
            public void onError(Throwable e) {
                // Error code 301 marks a failure during staged assembly.
                BackgroundEvent.record(failEvent.setErrorCode(301).setThrowable(e));
            }
        }, true);
        
        CrashStateWriter.markCrashState(mContext, CrashType.JAVA.getName(), Thread.currentThread().getName());
        // saveCrash returns the saved file path, or null on failure, which is recorded as error
        // code 300; the path is passed on to the upload.
        String outputFile = UploadManager.getInstance().saveCrash(data.getJson(), crashDir);
        final Event uploadEvent = event.copy().setState(Name.UPLOAD);
        if (outputFile == null) {
            BackgroundEvent.record(uploadEvent.setErrorCode(300));
        } else {
            BackgroundEvent.record(uploadEvent.setErrorCode(0));
        }
        // on the main thread, wait for the upload task with a timeout
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The latch starts at 1 and UploadTask counts it down in finally, so the wait ends
            // early whether the upload succeeds or fails. If TaskExecutor refuses the task, it is
            // posted to the background handler instead.
            CountDownLatch latch = new CountDownLatch(1);
            try {
                TaskExecutor.getInstance().execute(new UploadTask(latch, data, crashDir, outputFile));
            } catch (Throwable ne) {
                BackgroundExecutor.getHandler().post(new UploadTask(latch, data, crashDir, outputFile));
            }

            try {
                latch.await(LATCH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ne) { /* ignore */}
        } else {
            // Off the main thread the upload runs synchronously on the crashing thread, with no
            // timeout.
            UploadManager.getInstance().uploadCrash(data, crashDir, outputFile, false);
        }
    }

    /**
     * Carries the assembled data to a background upload; dumpFile holds the crash directory and
     * result the path returned by saveCrash.
     */
    private class UploadTask extends BackgroundTask {
        private CountDownLatch latch;
        private CrashData crashData;
        private File dumpFile;
        private String result;

        UploadTask(CountDownLatch latch, CrashData crashData, File dumpFile, String result) {
            super();
            this.latch = latch;
            this.crashData = crashData;
            this.dumpFile = dumpFile;
            this.result = result;
        }

        @Override
        public void run() {
            try {
                uploadReport(crashData);
            } catch (Exception e) {
                NpthLog.logCatchError(e);
            } finally {
                // Counting down unblocks the main thread waiting in handleCrash.
                if (latch != null) {
                    latch.countDown();
                }
            }
        }

        void uploadReport(CrashData data) {
            UploadManager.getInstance().uploadCrash(data, dumpFile, result, false);
        }
    }
}
