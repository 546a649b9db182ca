/*
 * Assembles ANR reports. After the shared stages, the final hook attaches a header filled with
 * base and extra info, common params, device id and user id. It then writes process_name and
 * derives the unique key from the data and that header.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.entity.CrashReport;
import com.bytedance.crash.util.AppUtils;
import com.bytedance.crash.util.UniqueKeyHelper;

/**
 * anr 的组件
 */
public class AnrAssembler extends BaseAssembler {

    AnrAssembler(Context context, ActivityTracker activityTracker, BatteryWatcher batteryWatcher) {
        super(CrashType.ANR, context, activityTracker, batteryWatcher);
    }

    @Override
    public CrashData assemble(CrashData crashData) {
        // Runs the base hook first; the base stages themselves ran before this hook was called.
        crashData = super.assemble(crashData);

        // header
        CrashReport header = CrashReport.create(mContext);
        // The header is filled before setHeader, so the report carries the completed object.
        CrashReport.fillBaseInfo(header);
        CrashReport.fillExtraInfo(header);
        header.setCommonParams(CrashManager.getParamsManager().getCommonParams());
        header.setDeviceId(CrashManager.getDeviceIdProvider().getDeviceId());
        header.setUserId(paramsProvider.getUserId());
        crashData.setHeader(header);

        // process_name
        crashData.put("process_name", AppUtils.getCurProcessName(mContext));

        // Must come after the header is set, because the key is derived from this header.
        UniqueKeyHelper.addUniqueKey(crashData, header, crashType);

        return crashData;
    }
}
