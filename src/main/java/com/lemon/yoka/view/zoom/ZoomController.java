package com.lemon.yoka.view.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch-zoom and pan for a Zoomable view (ZoomGLSurfaceView). It keeps the outer matrix: a scale
 * of 1 to MAX_SCALE about the pinch centre, and a translation that never uncovers the view's
 * edges. A double tap goes back to scale 1. Every change is reported to OnOuterMatrixChangedListener;
 * a pan pushed past an edge is reported to OnScrollDiffListener with the part the image could not
 * follow.
 */
public class ZoomController {
    static final float MAX_SCALE = 4f;

    public interface OnOuterMatrixChangedListener {
        void onMatrixChanged(ZoomController zoomController);
    }

    public interface OnScrollDiffListener {
        void onScrollDiff(float dx, float dy);
    }

    final Zoomable zoomable;
    final Matrix outerMatrix = new Matrix();
    final ScaleGestureDetector scaleDetector;
    final GestureDetector gestureDetector;
    OnOuterMatrixChangedListener matrixChangedListener;
    OnScrollDiffListener scrollDiffListener;
    int contentWidth;
    int contentHeight;

    public ZoomController(Context context, Zoomable zoomable) {
        this.zoomable = zoomable;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                outerMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                clampTranslation();
                notifyChanged();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float[] before = values();
                outerMatrix.postTranslate(-distanceX, -distanceY);
                clampTranslation();
                float[] after = values();
                float diffX = -distanceX - (after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X]);
                float diffY = -distanceY - (after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y]);
                if (scrollDiffListener != null && (diffX != 0 || diffY != 0)) {
                    scrollDiffListener.onScrollDiff(diffX, diffY);
                }
                notifyChanged();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                outerMatrix.reset();
                notifyChanged();
                ZoomController.this.zoomable.onZoomReset();
                return true;
            }
        });
    }

    /** The content's size; the matrix starts over at scale 1. */
    public void init(int width, int height) {
        contentWidth = width;
        contentHeight = height;
        outerMatrix.reset();
        notifyChanged();
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public void getMatrix(Matrix matrix) {
        matrix.set(outerMatrix);
    }

    public float getScale() {
        return values()[Matrix.MSCALE_X];
    }

    public void setOnOuterMatrixChangedListener(OnOuterMatrixChangedListener listener) {
        matrixChangedListener = listener;
    }

    public void setOnScrollDiffListener(OnScrollDiffListener listener) {
        scrollDiffListener = listener;
    }

    float[] values() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        return values;
    }

    /** At scale s the view's width w spans w * s, so the left edge may go from w - w * s to 0. */
    void clampTranslation() {
        float[] v = values();
        int width = zoomable.getWidth() > 0 ? zoomable.getWidth() : contentWidth;
        int height = zoomable.getHeight() > 0 ? zoomable.getHeight() : contentHeight;
        float x = Math.max(width - width * v[Matrix.MSCALE_X], Math.min(0, v[Matrix.MTRANS_X]));
        float y = Math.max(height - height * v[Matrix.MSCALE_Y], Math.min(0, v[Matrix.MTRANS_Y]));
        outerMatrix.postTranslate(x - v[Matrix.MTRANS_X], y - v[Matrix.MTRANS_Y]);
    }

    void notifyChanged() {
        if (matrixChangedListener != null) {
            matrixChangedListener.onMatrixChanged(this);
        }
    }
}
