/*
 * Wraps the base executor's run to expose whether patching is in progress; Patcher.isRunning reads
 * this flag.
 */
package com.bytedance.hotfix.patcher;

import android.content.Context;

import com.meituan.robust.PatchExecutor;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.RobustCallBack;

/**
 * 记录运行状态的补丁执行器
 */

public class RunningPatchExecutor extends PatchExecutor {

    /**
     * Volatile because run sets it on the executor's thread while isRunning is read from others.
     */
    private volatile boolean running = false;

    public RunningPatchExecutor(Context pContext, PatchManipulate pPatchManipulate, RobustCallBack pRobustCallback) {
        super(pContext, pPatchManipulate, pRobustCallback);
    }

    @Override
    public void run() {
        running = true;
        super.run();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
