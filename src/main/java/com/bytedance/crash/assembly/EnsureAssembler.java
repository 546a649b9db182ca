/*
 * Assembles ENSURE reports, which skip both the stack and task data. The final hook adds the
 * version fields and a unique key computed without a header.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashData;
import com.bytedance.crash.util.UniqueKeyHelper;

public class EnsureAssembler extends BaseAssembler {

    EnsureAssembler(Context context, ActivityTracker activityTracker, BatteryWatcher batteryWatcher) {
        super(CrashType.ENSURE, context, activityTracker, batteryWatcher);
    }

    @Override
    public CrashData assemble(CrashData crashData) {
        crashData = super.assemble(crashData);
        addVersionInfo(crashData);

        UniqueKeyHelper.addUniqueKey(crashData, null, crashType);

        return crashData;
    }

    /**
     * Turns off stage 4's stack capture.
     */
    @Override
    protected boolean shouldAddStack() {
        return false;
    }

    /**
     * Turns off both the activity trace and running_tasks.
     */
    @Override
    protected boolean shouldAddTasks() {
        return false;
    }
}
