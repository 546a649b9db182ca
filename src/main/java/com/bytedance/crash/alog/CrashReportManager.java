/*
 * Saves crash state when a non-native crash is reported and later turns that state into an alog
 * upload. The singleton registers itself for all crash types when first created. init stores the
 * directory, save listener and file lister and, on its first call only, posts an alog check to the
 * background handler. onCrash calls saveCrashState, which writes the process name and crash time
 * as properties to an ".atmp" file. processCrashFile reads such a file, asks the lister for log
 * files, builds and validates a CrashInfo, writes an alog crash file and uploads it.
 */
package com.bytedance.crash.alog;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.crash.CrashCallback;
import com.bytedance.crash.CrashCallbackRegistry;
import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashInfo;
import com.bytedance.crash.runtime.AlogCrashChecker;
import com.bytedance.crash.runtime.BackgroundExecutor;
import com.bytedance.crash.upload.CrashUploader;
import com.bytedance.crash.util.AppUtils;
import com.bytedance.crash.util.CrashFiles;
import com.bytedance.crash.util.FileUtils;
import com.bytedance.crash.util.IoUtils;
import com.bytedance.frameworks.core.thread.PriorityRunnable;
import com.bytedance.frameworks.core.thread.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CrashReportManager implements CrashCallback {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CrashReportManager instance;
    private volatile String crashDirPath;
    private volatile CrashSaveCallback saveListener;
    private volatile CrashFileLister fileLister;

    /**
     * Guards the one-time background check. Later init calls still replace the three fields but
     * post nothing.
     */
    private volatile boolean initialized = false;

    /**
     * Registration happens in the constructor, so callbacks start as soon as getInstance is first
     * called, even before init. Until init sets crashDirPath, saveCrashState and processCrashFile
     * return early.
     */
    private CrashReportManager() {
        CrashCallbackRegistry.addCallback(this, CrashType.ALL);
    }

    public static CrashReportManager getInstance() {
        if (instance == null) {
            synchronized (CrashReportManager.class) {
                if (instance == null) {
                    instance = new CrashReportManager();
                }
            }
        }
        return instance;
    }

    public void init(String crashDirPath, CrashSaveCallback saveListener, CrashFileLister fileLister) {
        this.crashDirPath = crashDirPath;
        this.saveListener = saveListener;
        this.fileLister = fileLister;
        if (!initialized) {
            initialized = true;
            BackgroundExecutor.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    new AlogCrashChecker(CrashManager.getApplicationContext()).check();
                }
            });
        }
    }

    public void saveCrashState(long crashtime) {
        if (TextUtils.isEmpty(crashDirPath)) {
            return;
        }
        // The listener runs before the file is written, so it is called even if the write later
        // fails.
        if (saveListener != null) {
            saveListener.onSaveCrashState();
        }
        // The state file goes into the alog crash directory from CrashFiles, not into
        // crashDirPath; crashDirPath only decides whether anything is saved.
        File atmpFileName = new File(CrashFiles.getAlogCrashDir(CrashManager.getApplicationContext()), CrashFiles.getAlogFileName() + ".atmp");
        atmpFileName.getParentFile().mkdirs();
        Properties properties = new Properties();
        properties.setProperty("process_name", AppUtils.getCurProcessName(CrashManager.getApplicationContext()));
        properties.setProperty("crash_time", String.valueOf(crashtime));
        FileOutputStream fileOutputStream = null;
        // Failures are swallowed so that crash handling carries on. The finally block closes the
        // stream quietly when store threw after the stream was opened.
        try {
            fileOutputStream = new FileOutputStream(atmpFileName);
            properties.store(fileOutputStream, "");
            fileOutputStream.close();
        } catch (Throwable e) {
            //ignored.
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    public void processCrashFile(String filepath) {
        if (TextUtils.isEmpty(crashDirPath)) {
            return;
        }
        if (!new File(crashDirPath).exists()) {
            return;
        }
        // A missing or unreadable file leaves properties empty. getProperty then returns null,
        // Long.decode throws, and the file is deleted below.
        Properties properties = new Properties();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filepath);
            properties.load(fileInputStream);
        } catch (Throwable throwable) {
            //ignored
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        long crashTime = 0;
        try {
            crashTime = Long.decode(properties.getProperty("crash_time"));
        } catch (Throwable e) {
            FileUtils.deleteFile(filepath);
            return;
        }
        List<String> fileList = null;
        if (fileLister != null) {
            fileList = fileLister.listCrashFiles(crashDirPath, crashTime);
        }
        final String processName = properties.getProperty("process_name");
        // On these early returns, and when CrashInfo is invalid, the input file is not deleted.
        if (fileList == null || fileList.size() <= 0 || processName == null) {
            return;
        }
        final CrashInfo crashInfo = createCrashInfoForProcess(fileList, processName);
        if (!isCrashInfoValid(crashInfo)) {
            return;
        }
        final String crashFilePath = FileUtils.createAlogCrashFile(CrashFiles.getAlogCrashDir(CrashManager.getApplicationContext()), CrashFiles.getAlogFileName(), crashInfo.getDeviceId(), crashInfo.getAid(), crashInfo.getProcessName(), crashInfo.getAlogFiles());
        // The state file is removed once the crash file is created, before the upload result is
        // known.
        FileUtils.deleteFile(filepath);
        // The crash file is deleted only when uploadAlog returns true; if the upload fails, the
        // file stays on disk.
        final PriorityRunnable task = new PriorityRunnable() {
            @Override
            public void run() {
                if (CrashUploader.getInstance().uploadAlog(crashInfo.getAid(), crashInfo.getDeviceId(), crashInfo.getProcessName(), crashInfo.getAlogFiles())) {
                    FileUtils.deleteFile(crashFilePath);
                }

            }
        };
        // on the main thread the upload is handed to the executor
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // If execute throws, the error is swallowed and the upload does not run. Off the main
            // thread, the task runs synchronously on the caller's thread.
            try {
                TaskExecutor.getInstance().execute(task);
            } catch (Throwable e) {
            }
        } else {
            task.run();
        }
    }


    /**
     * The process name is kept only when it contains ':'. Otherwise it becomes "main", so
     * "app:push" stays as is and "app" becomes "main". The aid is cast to String, so a non-String
     * value there throws ClassCastException.
     */
    public static CrashInfo createCrashInfo(List<String> crashFileNames) {
        CrashInfo crashInfo = new CrashInfo();
        Map<String, Object> header = CrashManager.getCommonParams().getParamsMap();
        if (header != null) {
            crashInfo.setAid((String) header.get("aid"));
        }
        crashInfo.setDeviceId(CrashManager.getDeviceInfo().getDeviceId());
        crashInfo.setProcessName(CrashManager.getCommonParams().getProcessName().contains(":") ? CrashManager.getCommonParams().getProcessName() : "main");
        crashInfo.setAlogFiles(crashFileNames);
        return crashInfo;
    }

    /**
     * Unlike createCrashInfo, this stores the given process name unchanged, so a main process name
     * read from a state file is not rewritten to "main".
     */
    public static CrashInfo createCrashInfoForProcess(List<String> crashFileNames, String processName) {
        CrashInfo crashInfo = new CrashInfo();
        Map<String, Object> header = CrashManager.getCommonParams().getParamsMap();
        if (header != null) {
            crashInfo.setAid((String) header.get("aid"));
        }
        crashInfo.setDeviceId(CrashManager.getDeviceInfo().getDeviceId());
        crashInfo.setProcessName(processName);
        crashInfo.setAlogFiles(crashFileNames);
        return crashInfo;
    }

    /**
     * crashInfo must be non-null. The result is false unless aid, device id and process name are
     * all non-empty and the alog file list has at least one entry.
     */
    public static boolean isCrashInfoValid(CrashInfo crashInfo) {
        if (TextUtils.isEmpty(crashInfo.getAid())
                || TextUtils.isEmpty(crashInfo.getDeviceId())
                || TextUtils.isEmpty(crashInfo.getProcessName())
                || crashInfo.getAlogFiles() == null
                || crashInfo.getAlogFiles().size() == 0) {
            return false;
        }
        return true;
    }


    @Override
    public void onCrash(@NonNull CrashType crashType, @Nullable String logPath, @Nullable Thread crashThread) {
        // Native crashes are skipped. For every other type, the crash time is taken when this
        // callback runs; only crashType is read from the arguments.
        if (crashType.equals(CrashType.NATIVE)) {
            return;
        }
        saveCrashState(System.currentTimeMillis());
    }

}
