/*
 * Hands out one DirectionDetector shared by all callers. It is created on the first getDetector
 * call from the camera direction config in SvrDeviceInfo and the context passed at that time.
 * Later calls return the same object and ignore their context.
 */
package com.lemon.faceu.common.direction;

import android.content.Context;

import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lm.camerabase.detect.DirectionDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 为避免创建过多的DirectionDetector
 * 这里共用一个静态的DirectionDetector
 */
public class DirectionDetectorProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first getDetector call and is never reset here.
     */
    private static DirectionDetector detector;

    private DirectionDetectorProvider() {
    }

    public static DirectionDetector getDetector(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1050, new Class[]{Context.class}, DirectionDetector.class)) {
            return (DirectionDetector) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1050, new Class[]{Context.class}, DirectionDetector.class);
        }
        if (detector == null){
            detector = new DirectionDetector(SvrDeviceInfo.cameraInfo.directionConfig, context);
        }
        return detector;
    }
}
