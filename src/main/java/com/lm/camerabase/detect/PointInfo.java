/*
 * Pairs a point with a flag saying whether it was detected, and prints both. The PointF is
 * allocated up front so callers can set its coordinates in place, and the flag starts false.
 */
package com.lm.camerabase.detect;

import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PointInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PointF point = new PointF();
    public boolean isDetect = false;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10922, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10922, new Class[0], String.class);
        }
        return "CvPointFInfo{" +
                "point=" + point +
                ", isDetect=" + isDetect +
                '}';
    }
}
