/*
 * Assembles CUSTOM_JAVA reports: the base stages, then a header filled with base and extra info,
 * common params, device id and user id. Unlike the other header-building assemblers, it adds no
 * unique key.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.entity.CrashReport;

/**
 * Java 自定义的组装器
 */
@Deprecated
public class CustomJavaAssembler extends BaseAssembler {

    CustomJavaAssembler(Context context, ActivityTracker activityTracker, BatteryWatcher batteryWatcher) {
        super(CrashType.CUSTOM_JAVA, context, activityTracker, batteryWatcher);
    }

    @Override
    public CrashData assemble(CrashData crashData) {
        crashData = super.assemble(crashData);

        // header
        CrashReport header = CrashReport.create(mContext);
        // Base and extra info are filled before the header is attached to the data.
        CrashReport.fillBaseInfo(header);
        CrashReport.fillExtraInfo(header);
        header.setCommonParams(CrashManager.getParamsManager().getCommonParams());
        header.setDeviceId(CrashManager.getDeviceIdProvider().getDeviceId());
        header.setUserId(paramsProvider.getUserId());
        crashData.setHeader(header);

        return crashData;
    }
}
