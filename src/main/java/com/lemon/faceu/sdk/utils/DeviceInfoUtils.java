/*
 * Decides whether a caller's copy step is due after the app is installed or updated.
 * getInstallInfo compares a timestamp stored in SharedPreferences with the package's install and
 * update times and returns an InstallInfo. The caller does the work and then calls commit to store
 * the new timestamp, so the next call reports no copy. The install times and the preferences
 * object are cached in static fields shared by all callers.
 */
package com.lemon.faceu.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceInfoUtils {
    private static final String TAG = "DeviceInfoUtils";

    private static SharedPreferences sSharedPreferences;

    /**
     * Zero means not yet loaded. Both are read together from PackageInfo on the first call that
     * finds either one still zero.
     */
    private static long firstInstallTime;
    private static long lastUpdateTime;

    public static class InstallInfo {
        private String key;
        private long time;
        private SharedPreferences prefs;

        /**
         * whether copy needed
         */
        public boolean copyNeeded;

        public void commit() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3091, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3091, new Class[0], Void.TYPE);
                return;
            }
            // Nothing is recorded when no copy was due, so an up-to-date entry is not rewritten.
            if (!copyNeeded) {
                return;
            }

            if (prefs != null && key != null) {
                // prefs and key are set only once setup succeeds. After a caught failure they stay
                // null, so commit writes nothing even though copyNeeded is true. apply stores the
                // value without blocking the caller.
                sSharedPreferences.edit().putLong(key, time).apply();
            }
        }

        static public ChangeQuickRedirect changeQuickRedirect;
    }

    public static InstallInfo getInstallInfo(Context context, Class ownerClass, String suffix) {
        if (PatchProxy.isSupport(new Object[]{context, ownerClass, suffix}, null, changeQuickRedirect, true, 3090, new Class[]{Context.class, Class.class, String.class}, InstallInfo.class)) {
            return (InstallInfo) PatchProxy.accessDispatch(new Object[]{context, ownerClass, suffix}, null, changeQuickRedirect, true, 3090, new Class[]{Context.class, Class.class, String.class}, InstallInfo.class);
        }
        // Example: an owner class com.a.B with suffix "_v" gives "com.a.B_v", which is stored with
        // "lastWholeCopyTime" in front of it.
        String key = ownerClass.getCanonicalName() + suffix;

        InstallInfo installInfo = new InstallInfo();
        try {
            if (firstInstallTime == 0 || lastUpdateTime == 0) {
                PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        PackageManager.GET_PROVIDERS);
                firstInstallTime = packageInfo.firstInstallTime;
                lastUpdateTime = packageInfo.lastUpdateTime;
            }

            final String sharedPreferenceName = "Bt-DeviceInfoUtils-SP";
            if (sSharedPreferences == null) {
                sSharedPreferences = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
            }

            final String lastWholeCopyTime = "lastWholeCopyTime";
            long lastCopyTime = sSharedPreferences.getLong(lastWholeCopyTime + key, -1);

            installInfo.prefs = sSharedPreferences;
            installInfo.key = lastWholeCopyTime + key;
            // -1 is the default for a missing entry, which means a first run, so the install time
            // is recorded. Example: if the stored value is 100 and lastUpdateTime is 200, a copy
            // is due with time 200. After commit, the stored 200 is not below 200, so the next
            // call leaves copyNeeded false.
            if (lastCopyTime == -1) {
                installInfo.time = firstInstallTime;
                installInfo.copyNeeded = true;
            } else if (lastCopyTime < lastUpdateTime) {
                installInfo.time = lastUpdateTime;
                installInfo.copyNeeded = true;
            }
        } catch (Throwable e) {
            Logger2.errorWithTrace(TAG, "get install info error", e);
            installInfo.copyNeeded = true;
        }
        return installInfo;
    }

    static public ChangeQuickRedirect changeQuickRedirect;

}
