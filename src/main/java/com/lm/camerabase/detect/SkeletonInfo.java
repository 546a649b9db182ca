/*
 * Holds one skeleton: an id, a bounding Rect and eighteen PointInfo slots, all allocated at
 * construction so none is null.
 */
package com.lm.camerabase.detect;

import android.graphics.Rect;

public class SkeletonInfo {

    public final static int POINT_COUNT = 18;

    public long id;
    public Rect rect = new Rect();
    public PointInfo[] points = new PointInfo[POINT_COUNT];

    public SkeletonInfo() {
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointInfo();
        }
    }
}
