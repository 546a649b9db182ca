/*
 * Receives detection results from DetectEngine and passes each one to the FramePool given at
 * construction, which copies and delivers it. It keeps no state of its own besides that pool
 * reference.
 */
package com.lm.facedetect.pool;

import com.lm.camerabase.detect.DetectEngine;
import com.lm.camerabase.detect.DetectResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FrameListener implements DetectEngine.ResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    FramePool pool;

    public FrameListener(FramePool pool) {
        this.pool = pool;
    }

    @Override
    public void onResult(DetectResult result) {
        // With a redirect installed, the result goes only to the redirect and the pool never sees
        // it.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12706, new Class[]{DetectResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12706, new Class[]{DetectResult.class}, Void.TYPE);
        } else {
            pool.process(result);
        }
    }
}
