/*
 * Uploads the package names of the installed non-system apps as one stats event, at most once per
 * 24 hours and only once the legal dialog no longer needs showing. The time of the last successful
 * upload is kept in SysConfigStorage.
 */
package com.lemon.yoka.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.legal.LegalDialogManager;
import com.lemon.faceu.common.storage.SysConfigStorage;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.report.StatsManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports the user-installed apps at most once a day, and only after the legal notice was accepted.
 */
public class InstalledAppReporter {
    private static final String TAG = "InstalledAppReporter";
    private static final String LAST_UPLOAD_KEY = "SYS_INSTALLED_APP_LAST_UPLOAD";
    private static final long INTERVAL_MS = 24 * 3600 * 1000L;

    public static void maybeUpload() {
        // Returns before any work while the legal dialog is still pending, so no list is built.
        if (LegalDialogManager.INSTANCE.shouldShowLegalDialog()) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = SysConfigStorage.getInstance().getLong(LAST_UPLOAD_KEY, 0L);
        // INTERVAL_MS is 86,400,000 ms. With no stored time, last is 0, so a first call passes
        // this check.
        if (now - last < INTERVAL_MS) {
            return;
        }
        Context context = FuCore.getInstance().getContext();
        JSONArray apps = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Entries without an ApplicationInfo and those flagged FLAG_SYSTEM are left out.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.put(info.packageName);
            }
        }
        try {
            StatsManager.reportJson("installed_app_list", new JSONObject().put("apps", apps));
            // The time is stored only after the report call returns, so a failed report is tried
            // again on the next call.
            SysConfigStorage.getInstance().setLong(LAST_UPLOAD_KEY, now);
        } catch (Exception e) {
            Logger2.e(TAG, "report failed: " + e);
        }
    }
}
