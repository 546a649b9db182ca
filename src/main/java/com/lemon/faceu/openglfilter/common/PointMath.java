package com.lemon.faceu.openglfilter.common;

import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PointMath {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final double pointDistance(PointF paramPointF1, PointF paramPointF2)
    {
        if (PatchProxy.isSupport(new Object[] { paramPointF1, paramPointF2 }, null, changeQuickRedirect, true, 1892, new Class[] { PointF.class, PointF.class }, Double.TYPE)) {
            return ((Double)PatchProxy.accessDispatch(new Object[] { paramPointF1, paramPointF2 }, null, changeQuickRedirect, true, 1892, new Class[] { PointF.class, PointF.class }, Double.TYPE)).doubleValue();
        }
        return distance(paramPointF1.x, paramPointF1.y, paramPointF2.x, paramPointF2.y);
    }

    /**
     * Despite the names, the arguments are the first point's x and y, then the second point's x
     * and y, as pointDistance passes them. For (0,0) and (3,4): f1 = -3, f2 = -4, sqrt(9 + 16) =
     * 5.
     */
    public static final double distance(float x1, float x2, float y1, float y2)
    {
        if (PatchProxy.isSupport(new Object[] { new Float(x1), new Float(x2), new Float(y1), new Float(y2)}, null, changeQuickRedirect, true, 1893, new Class[] { Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE }, Double.TYPE)) {
            return ((Double)PatchProxy.accessDispatch(new Object[] { new Float(x1), new Float(x2), new Float(y1), new Float(y2)}, null, changeQuickRedirect, true, 1893, new Class[] { Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE }, Double.TYPE)).doubleValue();
        }
        float f1 = x1 - y1;
        float f2 = x2 - y2;
        // The squares are summed in float. Only the square root is computed in double.
        return Math.sqrt(f1 * f1 + f2 * f2);
    }
}
