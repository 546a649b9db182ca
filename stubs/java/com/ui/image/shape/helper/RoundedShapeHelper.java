// Stand-in for the shape image-view helper library (com.ui.image.shape.helper, not served): the view's
// rectangle with corners of the given radius.
package com.ui.image.shape.helper;

import android.graphics.Path;
import android.graphics.RectF;

public class RoundedShapeHelper extends ShapeHelper {
    private float borderRadius;

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        updateShape();
    }

    @Override
    protected void buildPath(Path path, int width, int height) {
        path.addRoundRect(new RectF(0, 0, width, height), borderRadius, borderRadius, Path.Direction.CW);
    }
}
