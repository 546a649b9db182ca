/*
 * Assembles DART reports. After the shared stages it attaches a header with base and extra info,
 * common params, device id and user id, then adds a unique key derived from that header.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.entity.CrashReport;
import com.bytedance.crash.util.UniqueKeyHelper;

/**
 * DART 的组装器
 */
public class DartAssembler extends BaseAssembler {

    DartAssembler(Context context, ActivityTracker activityTracker, BatteryWatcher batteryWatcher) {
        super(CrashType.DART, context, activityTracker, batteryWatcher);
    }

    @Override
    public CrashData assemble(CrashData crashData) {
        crashData = super.assemble(crashData);

        // header
        CrashReport header = CrashReport.create(mContext);
        CrashReport.fillBaseInfo(header);
        CrashReport.fillExtraInfo(header);
        header.setCommonParams(CrashManager.getParamsManager().getCommonParams());
        header.setDeviceId(CrashManager.getDeviceIdProvider().getDeviceId());
        header.setUserId(paramsProvider.getUserId());
        crashData.setHeader(header);
        // Runs after setHeader so the key can be derived from the completed header.
        UniqueKeyHelper.addUniqueKey(crashData, header, crashType);

        return crashData;
    }
}
