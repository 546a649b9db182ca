/*
 * Abstracts how crash log file paths are chosen from a directory for a crash time.
 */
package com.bytedance.crash.alog;

import java.util.List;

public interface CrashFileLister {

    List<String> listCrashFiles(String dirPath, long crashTime);
}
