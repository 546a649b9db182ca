/*
 * Lets a caller act just before crash state is written to disk.
 */
package com.bytedance.crash.alog;

public interface CrashSaveCallback {
    void onSaveCrashState();
}
