package com.lm.cvlib.common;

import android.graphics.PointF;

/**
 * One skeleton key point and whether the detector found it.
 */
public class TTPointFInfo {
    public PointF point = new PointF();
    public boolean isDetect;
}
