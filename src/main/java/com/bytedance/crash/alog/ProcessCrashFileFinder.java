/*
 * Picks up to two ".hot" files with the largest name timestamps for the current process, whose
 * name comes from CrashManager's common params. It returns the older path first and the newest
 * last. crashTime is never compared, so files newer than the crash are also eligible.
 */
package com.bytedance.crash.alog;

import android.text.TextUtils;

import com.bytedance.crash.CrashManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProcessCrashFileFinder implements CrashFileLister {
    @Override
    public List<String> listCrashFiles(String dirPath, long crashTime) {
        CrashManager.getCommonParams().getParamsMap();
        // A name without ':' marks the main process. Main-process files must not contain '-', so
        // such a file is skipped even if it contains the process name. Other processes need '-' in
        // the file name.
        boolean isProcessMain = !CrashManager.getCommonParams().getProcessName().contains(":");
        List<String> result = new ArrayList<String>();
        if (TextUtils.isEmpty(dirPath)) {
            return result;
        }
        try {
            File dir = new File(dirPath);
            File lastFile = null;
            File secondFile = null;
            if (dir.exists() && dir.listFiles() != null) {
                long firstTime = 0, secondTime = 0, time;
                for (File file : dir.listFiles()) {
                    String fileName = file.getName();
                    if (fileName.endsWith(".hot")) {
                        if (isProcessMain && file.getName().contains("-")) {
                            continue;
                        }
                        if (!isProcessMain && !file.getName().contains("-")) {
                            continue;
                        }
                        // For other processes, ':' becomes '-' before matching, so "app:push"
                        // matches "app-push".
                        String processName = isProcessMain ? CrashManager.getCommonParams().getProcessName() : CrashManager.getCommonParams().getProcessName().replace(":", "-");
                        if (!fileName.contains(processName)) {
                            continue;
                        }
                        String[] params = fileName.split("_");
                        // Parses the time from the fourth '_' part when there are four or more
                        // parts, otherwise from the first part when there are two or three. A
                        // non-numeric part throws, and the catch returns an empty list.
                        if (params != null && params.length >= 4) {
                            time = Long.parseLong(params[3]);
                            // A new maximum shifts the previous maximum into second place.
                            // Otherwise, a time above the current second replaces it.
                            if (firstTime < time) {
                                secondFile = lastFile;
                                secondTime = firstTime;
                                lastFile = file;
                                firstTime = time;
                            } else if (secondTime < time) {
                                secondTime = time;
                                secondFile = file;
                            }
                        } else if (params != null && params.length > 1) {
                            time = Long.parseLong(params[0]);
                            if (firstTime < time) {
                                secondFile = lastFile;
                                secondTime = firstTime;
                                lastFile = file;
                                firstTime = time;
                            } else if (secondTime < time) {
                                secondTime = time;
                                secondFile = file;
                            }
                        }
                    }
                }
            }
            if (secondFile != null) {
                result.add(secondFile.getAbsolutePath());
            }
            if (lastFile != null) {
                result.add(lastFile.getAbsolutePath());
            }

        } catch (Exception e) {
        }
        return result;
    }
}
