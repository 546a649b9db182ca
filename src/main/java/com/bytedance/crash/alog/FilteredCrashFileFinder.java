/*
 * Returns the paths of up to two ".hot" files in a directory whose names contain a fixed process
 * name. It picks the two with the largest timestamps parsed from the name and, when the crash time
 * is positive, skips any file newer than it. The result lists the older of the two first and the
 * newest last.
 */
package com.bytedance.crash.alog;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilteredCrashFileFinder implements CrashFileLister {


    public FilteredCrashFileFinder(String processName) {
        mProcessName = processName;
    }

    /**
     * Must be non-null: a null name throws inside the try, and the method returns an empty list.
     */
    private String mProcessName;

    @Override
    public List<String> listCrashFiles(String dirPath, long crashTime) {

        List<String> result = new ArrayList<String>();

        if (TextUtils.isEmpty(dirPath)) {
            return result;
        }
        try {
            File dir = new File(dirPath);
            File lastFile = null;
            File secondFile = null;
            if (dir.exists() && dir.listFiles() != null) {
                long firstTime = 0, secondTime = 0, time = 0;
                for (File file : dir.listFiles()) {

                    String fileName = file.getName();

                    if (fileName.endsWith(".hot")) {

                        // A ':' in the process name is matched as '-', so "app:push" looks for
                        // "app-push" in file names.
                        String processName = mProcessName.contains(":") ? mProcessName.replace(":", "-") : mProcessName;

                        if (!fileName.contains(processName)) {
                            //ignore the file is not belong to the process
                            continue;
                        }

                        // With four or more '_' parts, the fourth part must be a whole number: for
                        // "a_b_c_300_d.hot" it is 300. With two or three parts, the first part is
                        // used, as in "200_app.hot". Names without '_' are ignored. A non-numeric
                        // part throws, and the catch then returns an empty list, discarding
                        // earlier matches.
                        String[] params = fileName.split("_");
                        if (params != null
                                && params.length >= 4
                        ) {
                            time = Long.parseLong(params[3]);
                            // skip files newer than crashTime
                            if (crashTime > 0 && time > crashTime) {
                                continue;
                            }
                            // A new maximum pushes the old maximum into second place. For times
                            // 100, 300 and 200 with crashTime 250, 300 is skipped, 100 becomes
                            // last, and then 200 becomes last with 100 second. A time equal to the
                            // maximum, or zero or below, never becomes last.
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
                            // skip files newer than crashTime
                            if (crashTime > 0 && time > crashTime) {
                                continue;
                            }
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
