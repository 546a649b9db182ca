/*
 * Describes one grid cell by a shape code, whether its outline is closed, and the list of points
 * along that outline.
 */
package com.lemon.faceu.plugin.camera.grid;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class GridCell {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * -1 marks a cell whose shape has not been set; the other three constants are the values that
     * can be set.
     */
    static final int SHAPE_UNSET = -1;

    static final int SHAPE_FIRST = 0;

    static final int SHAPE_SECOND = 1;

    static final int SHAPE_THIRD = 2;

    int shape;

    boolean closed;

    List<PointF> points = new ArrayList<>();

    public GridCell(int shapeType, boolean close) {
        this.shape = shapeType;
        this.closed = close;
    }

    /**
     * Keeps the given list itself, so later changes by the caller show up in getPoints.
     */
    public void setPoints(@NonNull List<PointF> pointFList) {
        this.points = pointFList;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public boolean isClosed() {
        return closed;
    }

    public int getShape() {
        return shape;
    }
}
