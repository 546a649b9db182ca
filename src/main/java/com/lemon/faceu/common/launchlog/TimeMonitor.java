/*
 * Collects startup milestone timestamps in public static fields that other code fills in, then
 * turns them into offsets from startTime, either as one log line or as a one-shot report map. The
 * milestones from gotoMainTime onward also have the ad-jump duration (adsJumpEndTime minus
 * adsJumpStartTime) subtracted. Unset fields stay 0, so startTime should be set before the others
 * are read. getReportParams answers at most once while hasReported stays false, and only after
 * firstCameraFrameTime has been recorded.
 */
package com.lemon.faceu.common.launchlog;

import android.util.Log;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class TimeMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "TimeMonitor";

    // Application 初始化
    public static long startTime;
    public static long appLogInitTime;
    public static long appCreateTime;

    // Activity 状态
    public static long mainActivityCreateTime;
    public static long mainActivityResumeTime;

    // 相机初始化
    public static long cameraInitTime;
    public static long firstCameraFrameTime;
    public static long firstDrawFrameTime;
    public static long cameraInitBeginTime;
    public static long fragmentInitTime;
    public static long startPreviewTime;

    //entry page init time
    public static long loadingActivityCreateTime;

    public static long gotoMainTime;

    public static long appCreateMidTime;
    public static long appCreateEndTime;

    /**
     * The window length is subtracted from gotoMainTime and every later milestone. For example,
     * start 1000 and end 3000 removes 2000; if both are left at 0, nothing is removed.
     */
    public static long adsJumpStartTime;
    public static long adsJumpEndTime;
    /**
     * Only printed by logTimings; the subtraction uses the two timestamps whether or not this flag
     * is set.
     */
    public static boolean adsJumped = false;


    /**
     * Prints every offset in one line. A milestone that was never set shows as a large negative
     * number, because 0 minus startTime is negative.
     */
    public static void logTimings() {
        // When a patch is registered for this method, the call is dispatched to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1154, new Class[0], Void.TYPE);
            return;
        }
        // Worked example: startTime 100, adsJumpStartTime 500, adsJumpEndTime 800 and
        // mainActivityCreateTime 1500 print 1500-100-300 = 1100. The AppLog, app-create and
        // LoadingActivity offsets are printed without the ad adjustment.
        Logger2.i("TimeMonitor",
                "AppLog init: %d,App create begin: %d, App create Mid: %d, App create end: %d, LoadingActivity create: %d, Begin goto Main: %d, MainActivity create: %d, MainActivity resume: %d, fragment init: %d, Camera init begin: %d, Camera init: %d, Start preview: %d, First Camera Frame: %d, First Draw Frame: %d, ads jump : %b",
                Long.valueOf(appLogInitTime - startTime), Long.valueOf(appCreateTime - startTime),
                Long.valueOf(appCreateMidTime - startTime), Long.valueOf(appCreateEndTime - startTime),
                Long.valueOf(loadingActivityCreateTime - startTime),
                Long.valueOf(gotoMainTime - startTime - (adsJumpEndTime - adsJumpStartTime)),
                Long.valueOf(mainActivityCreateTime - startTime - (adsJumpEndTime - adsJumpStartTime)),
                Long.valueOf(mainActivityResumeTime - startTime - (adsJumpEndTime - adsJumpStartTime)),
                Long.valueOf(fragmentInitTime - startTime - (adsJumpEndTime - adsJumpStartTime)),
                Long.valueOf(cameraInitBeginTime - startTime - (adsJumpEndTime - adsJumpStartTime)),
                Long.valueOf(cameraInitTime - startTime - (adsJumpEndTime - adsJumpStartTime)),
                Long.valueOf(startPreviewTime - startTime - (adsJumpEndTime - adsJumpStartTime)),
                Long.valueOf(firstCameraFrameTime - startTime - (adsJumpEndTime - adsJumpStartTime)),
                Long.valueOf(firstDrawFrameTime - startTime - (adsJumpEndTime - adsJumpStartTime)),
                Boolean.valueOf(adsJumped));
    }

    /**
     * One-shot guard for getReportParams; once set there, nothing in this class resets it.
     */
    static boolean hasReported = false;

    /**
     * Callers must handle null. It is returned, after logging both gate values, when a report was
     * already produced or when firstCameraFrameTime is still 0.
     */
    public static HashMap<String, Object> getReportParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1155, new Class[0], HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1155, new Class[0], HashMap.class);
        } else if (hasReported || firstCameraFrameTime == 0) {
            Log.i(TAG, "getReportTimeMonitorParams: sHasReport=" + hasReported + " sFirstCameraFrameTs=" + firstCameraFrameTime);
            return null;
        } else {
            // Set before the map is built, so any later call returns null even if the caller drops
            // this map.
            hasReported = true;
            HashMap<String, Object> params = new HashMap<>();
            // The app-create and loading-activity-create values are raw offsets; the four keys
            // after them also subtract the ad-jump duration.
            params.put("app-create", Long.valueOf(appCreateTime - startTime));
            params.put("loading-activity-create", Long.valueOf(loadingActivityCreateTime - startTime));
            params.put("activity-create", Long.valueOf((mainActivityCreateTime - startTime) - (adsJumpEndTime - adsJumpStartTime)));
            params.put("activity-resume", Long.valueOf((mainActivityResumeTime - startTime) - (adsJumpEndTime - adsJumpStartTime)));
            params.put("camera-init", Long.valueOf((cameraInitTime - startTime) - (adsJumpEndTime - adsJumpStartTime)));
            params.put("receiveFirstFrame", Long.valueOf((firstCameraFrameTime - startTime) - (adsJumpEndTime - adsJumpStartTime)));
            return params;
        }
    }
}
