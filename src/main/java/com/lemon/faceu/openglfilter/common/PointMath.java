/*
 * Computes the straight-line distance between two points, given either as PointF objects or as raw
 * coordinates; pointDistance unpacks the points and hands them to distance. Both static methods
 * first ask PatchProxy whether it handles the call, and return its result when it does.
 */
package com.lemon.faceu.openglfilter.common;

import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PointMath {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final double pointDistance(PointF point1, PointF point2)
    {
        if (PatchProxy.isSupport(new Object[] { point1, point2 }, null, changeQuickRedirect, true, 1892, new Class[] { PointF.class, PointF.class }, Double.TYPE)) {
            return ((Double)PatchProxy.accessDispatch(new Object[] { point1, point2 }, null, changeQuickRedirect, true, 1892, new Class[] { PointF.class, PointF.class }, Double.TYPE)).doubleValue();
        }
        // A null point throws NullPointerException when its fields are read.
        return distance(point1.x, point1.y, point2.x, point2.y);
    }

    /**
     * The arguments are the first point's x and y, then the second point's x and y, as
     * pointDistance passes them. For (0,0) and (3,4): dx = -3, dy = -4, sqrt(9 + 16) = 5.
     */
    public static final double distance(float x1, float y1, float x2, float y2)
    {
        if (PatchProxy.isSupport(new Object[] { new Float(x1), new Float(y1), new Float(x2), new Float(y2)}, null, changeQuickRedirect, true, 1893, new Class[] { Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE }, Double.TYPE)) {
            return ((Double)PatchProxy.accessDispatch(new Object[] { new Float(x1), new Float(y1), new Float(x2), new Float(y2)}, null, changeQuickRedirect, true, 1893, new Class[] { Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE }, Double.TYPE)).doubleValue();
        }
        // The differences and their squares are computed in float and widened to double only for
        // Math.sqrt.
        float dx = x1 - x2;
        float dy = y1 - y2;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
