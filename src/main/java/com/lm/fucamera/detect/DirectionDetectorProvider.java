/*
 * Hands out one process-wide DirectionDetector, built lazily on the first call that passes a
 * non-null context and reused on every later call.
 */
package com.lm.fucamera.detect;

import android.content.Context;

import com.lm.camerabase.config.GlobalFlags;
import com.lm.camerabase.detect.DirectionDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DirectionDetectorProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked first null check in getDirectionDetector sees a fully built
     * detector published by another thread.
     */
    private static volatile DirectionDetector directionDetector;

    private DirectionDetectorProvider() {
    }

    public static DirectionDetector getDirectionDetector(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12568, new Class[]{Context.class}, DirectionDetector.class)) {
            return (DirectionDetector) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12568, new Class[]{Context.class}, DirectionDetector.class);
        } else if (context == null) {
            return null;
        } else {
            // The application context is stored rather than the caller's. The high-quality flag is
            // read only at creation, so later contexts and flag changes have no effect.
            Context appContext = context.getApplicationContext();
            if (directionDetector == null) {
                synchronized (DirectionDetectorProvider.class) {
                    if (directionDetector == null) {
                        directionDetector = new DirectionDetector(GlobalFlags.highQualityEnabled, appContext);
                    }
                }
            }
            return directionDetector;
        }
    }
}
