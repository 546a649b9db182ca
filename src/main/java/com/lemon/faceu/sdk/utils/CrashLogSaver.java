/*
 * Writes crash reports into a per-day log file: initLogFile fixes the path, then saveLogcat (or
 * its two shorthand forms) hands a LogSaveTask to ThreadCenter. Each task holds the shared lock
 * while prepareFile removes sibling files with the same suffix and halves the current file if it
 * has grown past 2 MiB. The task then appends a start marker, the message, the stack trace chain,
 * a full logcat dump and an end marker. getInfo runs the same logcat dump but returns it as a
 * string. If initLogFile has not run, the path stays null and tasks write nothing.
 */
package com.lemon.faceu.sdk.utils;

import android.text.TextUtils;

import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashLogSaver {
    /**
     * Full path of the current day's file, built by initLogFile; while it is null or empty,
     * prepareFile returns false and no report is written.
     */
    private static String logFilePath;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 日志起始标志
     */
    private static final String startMarker = "...............................FuMsg start...................................\n\n\n";

    /**
     * 日志结束标志
     */
    private static final String endMarker = "\n\n\n...............................FuMsg end........................................\n\n\n";

    private static final String msgPrefix = "Msg:";
    private static final String stackPrefix = "StackTrace:";

    /**
     * Suffix shared by every log file this class manages; prepareFile deletes any other file in
     * the folder whose name ends with it.
     */
    private static String fileSuffix;

    /**
     * Each LogSaveTask holds this lock for its whole run, so pruning, truncating and appending by
     * two tasks never overlap and reports never interleave in the file.
     */
    private static final Object lock = new Object();

    /**
     * Captures the message and throwable when posted so the file work happens later, when the task
     * runs.
     */
    static class LogSaveTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String message;
        private Throwable throwable;

        public LogSaveTask(String msg, Throwable throwable) {
            this.message = msg;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            // When PatchProxy reports a patch for this method, the call goes to the patch and the
            // body below is skipped; the same guard opens every method in this file.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3164, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3164, new Class[0], Void.TYPE);
                return;
            }


            synchronized (CrashLogSaver.lock) {
                // 1. 先清理旧日志
                if (!CrashLogSaver.prepareFile()) {
                    // prepareFile returns false only when no path is set, so the report is
                    // dropped.
                    return;
                }

                BufferedWriter bw = null;
                Process process = null;
                BufferedReader bufferedReader = null;
                try {
                    // 2. 第一条日志加入日志开始标志
                    bw = new BufferedWriter(new FileWriter(logFilePath, true));
                    bw.write(startMarker);

                    // 3. 消息内容
                    bw.write(msgPrefix + message);
                    bw.newLine();
                    // 4.exception信息
                    bw.write(stackPrefix + stackTraceToString(throwable));
                    bw.write("\n\n");

                    // 5. logcat信息
                    String cmds = "logcat -v threadtime -d";
                    // "-d" makes logcat dump its current buffer and exit, so readLine reaches end
                    // of stream and the loop ends instead of blocking.
                    process = Runtime.getRuntime().exec(cmds);
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        bw.write(line);
                        bw.newLine();
                    }

                    // 6. 最后一条日志加入日志结束标志
                    bw.write(endMarker);
                    bw.flush();
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    // Closing the reader and writer first, then the process streams and the
                    // process itself, releases every handle even when the try block failed
                    // halfway.
                    CrashLogSaver.safeClose(bufferedReader);
                    CrashLogSaver.safeClose(bw);
                    CrashLogSaver.destroyProcess(process);
                }
            }
        }
    }

    public static void initLogFile(String logRootPath, String logPrefix, String fileSuffix) {
        if (PatchProxy.isSupport(new Object[]{logRootPath, logPrefix, fileSuffix}, null, changeQuickRedirect, true, 3154, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logRootPath, logPrefix, fileSuffix}, null, changeQuickRedirect, true, 3154, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Day stamp in the default locale, so a new file name, and with it a new file, starts each
        // calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String timestamp = sdf.format(new Date());
        CrashLogSaver.fileSuffix = fileSuffix;
        // Example: root "logs", prefix "crash", suffix ".log" gives "logs/crash_<yyyyMMdd>.log".
        logFilePath = logRootPath + "/" + logPrefix + "_" + timestamp + fileSuffix;
    }

    public static String getFile() {
        return logFilePath;
    }

    public static void saveLogcat(final String message, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{message, e}, null, changeQuickRedirect, true, 3155, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, e}, null, changeQuickRedirect, true, 3155, new Class[]{String.class, Throwable.class}, Void.TYPE);
            return;
        }
        // A null throwable is replaced by one created here, so the report still carries the call
        // stack of this method and its caller.
        if (e == null) {
            e = new Throwable();
        }
        // The write is not done here; the task goes to ThreadCenter as an IO task named
        // "save_logcat".
        ThreadCenter.postTaskWithPriority(new LogSaveTask(message, e), "save_logcat", TaskType.IO);
    }

    public static void saveLogcatMessage(final String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 3156, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 3156, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Same as saveLogcat with a fresh Throwable, so the stack trace shows where this was
        // called from.
        saveLogcat(message, new Throwable());
    }

    public static void saveEmptyLogcat() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3157, new Class[0], Void.TYPE);
            return;
        }
        saveLogcat("", new Throwable());
    }

    private static boolean prepareFile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3158, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3158, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(logFilePath)) {
            return false;
        }
        final File logFile = new File(logFilePath);
        // Creates the log folder on first use so the FileWriter in LogSaveTask can open the file.
        if (!logFile.getParentFile().exists()) {
            logFile.getParentFile().mkdirs();
        }

        // 1. 清理同后缀的其他旧日志
        boolean deleted;
        // Selects files with the shared suffix except the current one, so older days' logs are
        // removed and only today's file is kept.
        String[] files = logFile.getParentFile().list(new FilenameFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean accept(File dir, String name) {
                if (PatchProxy.isSupport(new Object[]{dir, name}, this, changeQuickRedirect, false, 3163, new Class[]{File.class, String.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{dir, name}, this, changeQuickRedirect, false, 3163, new Class[]{File.class, String.class}, Boolean.TYPE)).booleanValue();
                }
                return name.endsWith(CrashLogSaver.fileSuffix) && !name.equals(logFile.getName());
            }
        });
        if (files != null) {
            for (String file : files) {
                File f = new File(logFile.getParent(), file);
                // A file that cannot be deleted now is queued for deletion when the VM exits.
                if (f.exists()) {
                    deleted = f.delete();
                    if (!deleted) {
                        f.deleteOnExit();
                    }
                }
            }
        }

        // 2. 如果日志空间大于2M，则只保留后半部分
        if (logFile.exists() && logFile.length() > 2 * 1048576L) {
            FileInputStream fis = null;
            byte[] oldBuff = null;
            try {
                fis = new FileInputStream(logFile);
                fis.skip(logFile.length() / 2L);
                oldBuff = new byte[(int) (logFile.length() / 2L)];
                fis.read(oldBuff);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Closed here rather than in a finally block; the read failure path leaves oldBuff
            // null, so the rewrite below writes nothing and the file ends up empty.
            safeClose(fis);

            FileOutputStream fos = null;
            try {
                // Opening without append truncates the file before the kept half is written back.
                fos = new FileOutputStream(logFile);
                if (oldBuff != null) {
                    fos.write(oldBuff, 0, oldBuff.length);
                }
                fos.flush();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            safeClose(fos);
        }
        return true;
    }

    /**
     * Closes a stream that may be null and prints rather than throws any close error, so cleanup
     * in finally blocks cannot mask an earlier result.
     */
    private static void safeClose(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, true, 3159, new Class[]{Closeable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, true, 3159, new Class[]{Closeable.class}, Void.TYPE);
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Closes all three process streams before destroy, so the logcat child and its pipes are
     * released even if reading stopped early.
     */
    private static void destroyProcess(Process p) {
        if (PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, 3160, new Class[]{Process.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true, 3160, new Class[]{Process.class}, Void.TYPE);
            return;
        }
        if (p == null) {
            return;
        }
        safeClose(p.getErrorStream());
        safeClose(p.getOutputStream());
        safeClose(p.getInputStream());

        try {
            p.destroy();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Prints the throwable, then walks getCause() and prints each cause in turn into one string,
     * until a cause is null.
     */
    private static String stackTraceToString(Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{ex}, null, changeQuickRedirect, true, 3161, new Class[]{Throwable.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ex}, null, changeQuickRedirect, true, 3161, new Class[]{Throwable.class}, String.class);
        }
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        return errors.toString();
    }

    /**
     * Returns the current logcat dump, one line per "\n"; on failure it returns whatever was read
     * so far, possibly an empty string.
     */
    public static String getInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3162, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3162, new Class[0], String.class);
        }
        StringBuilder strBuilder = new StringBuilder();

        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            String cmds = "logcat -v threadtime -d";

            process = Runtime.getRuntime().exec(cmds);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                strBuilder.append(line);
                strBuilder.append("\n");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            safeClose(bufferedReader);
            destroyProcess(process);
        }
        return strBuilder.toString();
    }
}
