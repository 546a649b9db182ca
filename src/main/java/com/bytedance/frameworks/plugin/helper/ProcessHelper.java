/*
 * Finds and caches the name of the running process, first from ActivityManager's list of running
 * processes matched by pid and otherwise from /proc, then classifies the process by that name. The
 * static field sCurrentProcessName is shared by the name lookup and both classifiers, so after the
 * first non-empty result no further lookup is done. setProcessName works on its own: it renames
 * the process by calling Process.setArgV0 through reflection.
 */
package com.bytedance.frameworks.plugin.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.reflect.MethodUtils;
import com.bytedance.frameworks.plugin.util.MiraLogger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ProcessHelper {
    /**
     * Set only by getCurrentProcessName; a null or empty value makes the next call look the name
     * up again.
     */
    private static String sCurrentProcessName = null;

    public final static void setProcessName(String processName) {
        try {
            Class processClass = Class.forName("android.os.Process");
            java.lang.reflect.Method method = MethodUtils.getAccessibleMethod(processClass,
                "setArgV0", String.class);
            // The receiver is null because setArgV0 is static; any failure, including the method
            // not being found, is only printed and the name stays unchanged.
            method.invoke(null, processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getCurProcessNameFromProc() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/" + Process.myPid() + "/cmdline"),
                "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // cmdline is NUL-terminated; stop at the first NUL or end of stream
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            if (MiraLogger.isDebug()) {
                MiraLogger.d("Process", "get processName = " + processName.toString());
            }
            return processName.toString();
        } catch (Throwable e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (Exception e) {
                }
            }
        }

        // Reached only when opening or reading the file throws, so callers must handle a null
        // name.
        return null;
    }

    public final static String getCurrentProcessName(Context context) {
        if(!TextUtils.isEmpty(sCurrentProcessName)) {
            return sCurrentProcessName;
        }
        try {
            int pid = Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // If getRunningAppProcesses returns null, the loop throws inside the try, and that
            // case, like finding no matching pid, falls through to the /proc lookup.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

                if (appProcess.pid == pid) {
                    sCurrentProcessName = appProcess.processName;
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The /proc result is cached even when it is null, but the isEmpty check above causes a
        // fresh lookup on the next call.
        sCurrentProcessName = getCurProcessNameFromProc();
        return sCurrentProcessName;
    }

    public static boolean isMainProcess(Context context) {
        String processName = ProcessHelper.getCurrentProcessName(context);
        // A colon marks a secondary process: for package com.example, the name com.example:plugin
        // returns false here, while com.example matches the package name below and returns true.
        if (processName != null && processName.contains(":")) {
            return false;
        }

        if (processName != null && processName.equals(context.getPackageName())) {
            return true;
        }

        return false;
    }

    public static boolean isPluginProcess(Context context) {
        String processName = ProcessHelper.getCurrentProcessName(context);
        // This is a substring test, so a name such as com.example:plugin1 also counts as a plugin
        // process.
        if (processName != null && processName.contains(":plugin")) {
            return true;
        }

        return false;
    }
}
