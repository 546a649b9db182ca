/*
 * Builds the on-disk paths and file names used for crash logs. Every directory sits under one base
 * directory that getBaseDir resolves once and caches in baseDir. That base is the app's internal
 * files directory, or a /data/data/<package>/files/ path if that is null, or "/sdcard/" if neither
 * gives a path or the lookup throws. Most file names fill a "<kind>_%s" pattern with the current
 * crash session's file name, while native names use a dump file's base name instead. The suffix
 * helpers swap a dump's ".dmp" ending for another extension.
 */
package com.bytedance.crash.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.crash.CrashSessions;

import java.io.File;

public class CrashFiles {
    /**
     * Once set, getBaseDir returns this unchanged for the rest of the process, even if a later
     * Context would give a different path.
     */
    private static String baseDir;

    public static final String JAVA_CRASH_LOG_DIR = "CrashLogJava";
    public static final String SIMPLE_CRASH_LOG_DIR = "CrashLogSimple";
    public static final String NATIVE_CRASH_LOG_DIR = "CrashLogNative";
    public static final String ALOG_CRASH_DIR = "alogCrash";
    public static final String NPTH_EVENT_LOG_DIR = "npthEventLog";
    public static final String MONITOR_LOG_DIR = "monitorLog";

    public static final String NLS_SUFFIX = ".nls";
    public static final String LOG_SUFFIX = ".log";
    public static final String LOGCAT_SUFFIX = ".logcat";
    public static final String DUMP_SUFFIX = ".dmp";
    public static final String RST_SUFFIX = ".rst";
    public static final String STS_SUFFIX = ".sts";
    public static final String EVT_SUFFIX = ".evt";
    public static final String HEADER_SUFFIX = ".header";
    public static final String ATMP_SUFFIX = ".atmp";
    public static final String NPTH_SUFFIX = ".npth";
    public static final String NTMP_SUFFIX = ".ntmp";
    /**
     * Each pattern takes one %s argument; for example, session name "abc" gives "anr_abc.npth".
     */
    public static final String ANR_FILE_FORMAT = "anr_%s" + NPTH_SUFFIX;
    public static final String JAVA_FILE_FORMAT = "java_%s" + NPTH_SUFFIX;
    public static final String JAVA_DIR_FORMAT = "java_%s";
    public static final String ALOG_FILE_FORMAT = "alog_%s" + NPTH_SUFFIX;
    public static final String LAUNCH_FILE_FORMAT = "launch_%s" + NPTH_SUFFIX;
    public static final String LAUNCH_DIR_FORMAT = "launch_%s";
    public static final String NATIVE_FILE_FORMAT = "native_%s" + NPTH_SUFFIX;
    public static final String ENSURE_FILE_FORMAT = "ensure_%s" + NPTH_SUFFIX;

    /**
     * Filled lazily by getNativeCrashDir and then reused, unlike the other directories, which are
     * built anew on each call.
     */
    private static File nativeCrashDir;
    public static final String LAST_ENV_NAME = "last_env";
    public static final String CRASH_HISTORY_NAME = "crash_history";

    public static final String IND_SUFFIX = ".ind";
    public static final String INFO_SUFFIX = ".info";

    public static File getJavaCrashDir(@NonNull Context context){
        return new File(getBaseDir(context), JAVA_CRASH_LOG_DIR);
    }

    public static File getSimpleCrashDir(@NonNull Context context){
        return new File(getBaseDir(context), SIMPLE_CRASH_LOG_DIR);
    }

    public static File getMonitorLogDir(@NonNull Context context){
        return new File(getBaseDir(context), MONITOR_LOG_DIR);
    }

    public static File getNativeCrashDir(@NonNull Context context){
        if(nativeCrashDir == null){
            nativeCrashDir = new File(getBaseDir(context), NATIVE_CRASH_LOG_DIR);
    }
        return nativeCrashDir;
    }

    public static File getAlogCrashDir(@NonNull Context context){
        return new File(getBaseDir(context), ALOG_CRASH_DIR);
    }

    /**
     * The header lives in a per-session subfolder of the native directory and shares its name:
     * session "s1" gives CrashLogNative/s1/s1.header.
     */
    public static File getNativeHeaderFile(@NonNull Context context){
        String crashIdentity = CrashSessions.get(context).getFileName();
        File headerDir = new File(CrashFiles.getNativeCrashDir(context), crashIdentity);
        return new File(headerDir, crashIdentity + CrashFiles.HEADER_SUFFIX);
    }

    public static File getCrashHistoryDir(@NonNull Context context){
        return new File(getBaseDir(context), CRASH_HISTORY_NAME);
    }

    public static String getJavaFileName() {
        return String.format(CrashFiles.JAVA_FILE_FORMAT, CrashSessions.current().getFileName());
    }

    public static String getJavaDirName() {
        return String.format(CrashFiles.JAVA_DIR_FORMAT, CrashSessions.current().getFileName());
    }

    public static String getAnrFileName() {
        return String.format(CrashFiles.ANR_FILE_FORMAT, CrashSessions.current().getFileName());
    }

    public static String getAlogFileName() {
        return String.format(CrashFiles.ALOG_FILE_FORMAT, CrashSessions.current().getFileName());
    }

    public static String getLaunchFileName() {
        return String.format(CrashFiles.LAUNCH_FILE_FORMAT, CrashSessions.current().getFileName());
    }

    public static String getLaunchDirName() {
        return String.format(CrashFiles.LAUNCH_DIR_FORMAT, CrashSessions.current().getFileName());
    }

    public static String getEnsureFileName() {
        return String.format(CrashFiles.ENSURE_FILE_FORMAT, CrashSessions.current().getFileName());
    }

    /**
     * Unlike the other name builders, this ignores the session: "/x/abc.dmp" becomes
     * "native_abc.npth".
     */
    public static String getNativeFileName(String dumpPath) {
        return String.format(CrashFiles.NATIVE_FILE_FORMAT, getDumpBaseName(dumpPath));
    }

    private CrashFiles(){
    }

    /**
     * Returns null, not the input, when the path does not end in ".dmp", so callers must check for
     * it; "/x/a.dmp" with ".nls" gives "/x/a.nls".
     */
    public static String replaceDumpSuffix(String path, String newSuffix) {
        if (path.endsWith(CrashFiles.DUMP_SUFFIX)) {
            return path.replace(CrashFiles.DUMP_SUFFIX, newSuffix);
        }

        return null;
    }

    public static String toNlsPath(String path) {
        return replaceDumpSuffix(path, CrashFiles.NLS_SUFFIX);
    }

    /**
     * Names the child after its parent plus the suffix: parent "dir/s1" with ".header" gives
     * "dir/s1/s1.header".
     */
    public static File getSuffixedChild(File parent, String suffix) {
        final String name = parent.getName() + suffix;
        return new File(parent, name);
    }

    /**
     * Drops the directory part first, then ".dmp" if present; a name without that ending comes
     * back whole, so "/x/a.txt" gives "a.txt".
     */
    public static String getDumpBaseName(String dumpPath) {
        String baseName = new File(dumpPath).getName();

        if (baseName.endsWith(CrashFiles.DUMP_SUFFIX)) {
            return baseName.replace(CrashFiles.DUMP_SUFFIX, "");
        }

        return baseName;
    }

    @SuppressLint("SdCardPath")
    private static String getBaseDir(@NonNull Context context){
        // An empty string counts as unset, so resolution runs again in that case.
        if(!TextUtils.isEmpty(baseDir)){
            return baseDir;
        }

        String dir = null;

        try{
            File file = context.getFilesDir();
            if(file != null)
                dir = file.getPath();
            else{
                // Used when getFilesDir returns null; it builds the usual internal-storage path
                // from the package name without checking that the path exists.
                file = new File("/data/data/" + context.getPackageName() + "/files/");
                if(file != null)
                    dir = file.getPath();
            }

            if(dir != null){
                baseDir = dir;
                return dir;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached when no path was found or an exception was thrown; this value is cached too, so
        // later calls never retry the internal directory.
        baseDir = "/sdcard/";
        return baseDir;
    }

}
