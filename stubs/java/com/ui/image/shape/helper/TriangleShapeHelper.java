// Stand-in for the shape image-view helper library (com.ui.image.shape.helper, not served): a
// speech-bubble shape, the view's rectangle with a triangular arrow of the given height on one side.
package com.ui.image.shape.helper;

import android.graphics.Path;

public class TriangleShapeHelper extends ShapeHelper {
    public enum ArrowPosition {
        LEFT, RIGHT
    }

    private int triangleHeightPx;
    private ArrowPosition arrowPosition = ArrowPosition.LEFT;

    public int getTriangleHeightPx() {
        return triangleHeightPx;
    }

    public void setTriangleHeightPx(int triangleHeightPx) {
        this.triangleHeightPx = triangleHeightPx;
        updateShape();
    }

    public ArrowPosition getArrowPosition() {
        return arrowPosition;
    }

    public void setArrowPosition(ArrowPosition arrowPosition) {
        this.arrowPosition = arrowPosition;
        updateShape();
    }

    @Override
    protected void buildPath(Path path, int width, int height) {
        int arrow = Math.min(triangleHeightPx, width);
        float middle = height / 2f;
        if (arrowPosition == ArrowPosition.LEFT) {
            path.moveTo(0, middle);
            path.lineTo(arrow, middle - arrow);
            path.lineTo(arrow, 0);
            path.lineTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(arrow, height);
            path.lineTo(arrow, middle + arrow);
        } else {
            path.moveTo(width, middle);
            path.lineTo(width - arrow, middle + arrow);
            path.lineTo(width - arrow, height);
            path.lineTo(0, height);
            path.lineTo(0, 0);
            path.lineTo(width - arrow, 0);
            path.lineTo(width - arrow, middle - arrow);
        }
        path.close();
    }
}
