/*
 * Assembles BLOCK reports. It runs all base stages with stack and tasks enabled, then in the final
 * hook adds the version fields and a unique key computed without a header.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.util.UniqueKeyHelper;

public class BlockAssembler extends BaseAssembler {


    BlockAssembler(Context context, ActivityTracker activityTracker, BatteryWatcher batteryWatcher) {
        super(CrashType.BLOCK, context, activityTracker, batteryWatcher);
    }

    @Override
    public CrashData assemble(CrashData crashData) {
        crashData = super.assemble(crashData);
        addVersionInfo(crashData);

        // A null header is passed because this type attaches none.
        UniqueKeyHelper.addUniqueKey(crashData, null, crashType);
        return crashData;
    }

    @Override
    protected boolean shouldAddStack() {
        return true;
    }

    @Override
    protected boolean shouldAddTasks() {
        return true;
    }
}
