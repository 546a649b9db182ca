/*
 * Assembles Java crash reports by adding to each base stage after its own work is done. Stage 0
 * adds fixed markers and version fields, creates the header with common params and computes the
 * unique key. Stages 1, 2 and 5 complete that header with ids, base info and extra info. Those
 * later stages read the header from crashData, so stage 0 must run first on the same object.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.entity.CrashReport;
import com.bytedance.crash.util.UniqueKeyHelper;

/**
 * Java 的组装器
 */
public class JavaAssembler extends BaseAssembler {

    JavaAssembler(Context context, ActivityTracker activityTracker, BatteryWatcher batteryWatcher) {
        super(CrashType.JAVA, context, activityTracker, batteryWatcher);
    }

    @Override
    public CrashData assembleStage(int stage, CrashData crashData) {
        // Base stage work runs first, so these additions follow it.
        crashData = super.assembleStage(stage, crashData);

        switch (stage) {
            case 0:
                crashData.put("app_count", 1);
                crashData.put("magic_tag", "ss_app_log");
                addVersionInfo(crashData);

                CrashReport header0 = CrashReport.create(mContext);
                header0.setCommonParams(CrashManager.getParamsManager().getCommonParams());
                crashData.setHeader(header0);
                // The key is computed here from a header holding only common params, before the
                // ids and device info are filled in.
                UniqueKeyHelper.addUniqueKey(crashData, header0, crashType);
                break;
            case 1:
                // Relies on the header that stage 0 put on this same data.
                CrashReport header1 = crashData.getHeader();
                header1.setDeviceId(CrashManager.getDeviceIdProvider().getDeviceId());
                header1.setUserId(paramsProvider.getUserId());
                break;
            case 2:
                CrashReport header2 = crashData.getHeader();
                // Base info is added at stage 2, later than in the other header-building
                // assemblers.
                CrashReport.fillBaseInfo(header2);
                break;
            case 5:
                CrashReport header5 = crashData.getHeader();
                // Extra info is filled at stage 5, the last stage by default.
                CrashReport.fillExtraInfo(header5);
                break;
            default:
                break;
        }
        return crashData;
    }
}
