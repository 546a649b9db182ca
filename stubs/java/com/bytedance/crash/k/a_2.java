// Stand-in for the maker's crash SDK (Npth, com.bytedance.crash, not served): its app helper; isMainProcess
// tells whether this process is the one named after the package.
package com.bytedance.crash.k;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class a_2 {
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
