// Stand-in for the shape image-view helper library (com.ui.image.shape.helper, not served): a circle
// centred in the view, of the given radius, or as large as fits when the radius is 0.
package com.ui.image.shape.helper;

import android.graphics.Path;

public class CircleShapeHelper extends ShapeHelper {
    private int radius;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateShape();
    }

    @Override
    protected void buildPath(Path path, int width, int height) {
        float fit = Math.min(width, height) / 2f;
        path.addCircle(width / 2f, height / 2f, radius > 0 ? Math.min(radius, fit) : fit, Path.Direction.CW);
    }
}
