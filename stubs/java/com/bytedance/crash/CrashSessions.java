// Stand-in for the maker's npth crash SDK (com.bytedance.crash, not served): the crash session of this
// process. Its file name, "<start time ms>_<pid>", names the session's crash files (crash.util.CrashFiles).
package com.bytedance.crash;

import android.content.Context;
import android.os.Process;

public class CrashSessions {
    private static CrashSessions sCurrent;

    private final String fileName;

    private CrashSessions(String fileName) {
        this.fileName = fileName;
    }

    public static CrashSessions get(Context context) {
        return current();
    }

    public static synchronized CrashSessions current() {
        if (sCurrent == null) {
            sCurrent = new CrashSessions(System.currentTimeMillis() + "_" + Process.myPid());
        }
        return sCurrent;
    }

    public String getFileName() {
        return fileName;
    }
}
