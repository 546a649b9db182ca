/*
 * Holds one detected skeleton: an ID, a bounding rectangle and a fixed array of 18 points, each
 * with a detected flag. The constructor allocates every point and the rectangle once, so the
 * setters overwrite them in place and the getters return those same mutable objects.
 */
package com.lm.cvlib.common;

import android.graphics.Rect;

public class TTSkeletonInfo {
    private static final int MAX_POINT_COUNT = 18;
    private long mID;
    private TTPointFInfo[] mPoints;
    private Rect mRect;

    public TTSkeletonInfo() {
        mRect = new Rect(0, 0, 0, 0);

        mPoints = new TTPointFInfo[MAX_POINT_COUNT];
        for (int i = 0; i < mPoints.length; i++) {
            mPoints[i] = new TTPointFInfo();
        }
    }

    public void setID(long id) {
        this.mID = id;
    }

    public void setRect(int minX, int minY, int maxX, int maxY) {
        mRect.set(minX, minY, maxX, maxY);
    }

    /**
     * The index must be 0 to 17 or the array access throws; any isDetect above zero marks the
     * point detected, and zero or below clears it.
     */
    public void setPoint(int index, float x, float y, int isDetect) {
        mPoints[index].point.x = x;
        mPoints[index].point.y = y;
        mPoints[index].isDetect = isDetect > 0;
    }

    public long getID() {
        return mID;

    }

    public TTPointFInfo[] getPoints() {
        return mPoints;
    }

    public Rect getRect() {
        return mRect;
    }
}
