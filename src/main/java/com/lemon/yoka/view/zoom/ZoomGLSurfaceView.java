package com.lemon.yoka.view.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lemon.faceu.sdk.utils.Logger2;

public class ZoomGLSurfaceView extends GLSurfaceView implements Zoomable {

    private static final String TAG = "ZoomGLSurfaceView";
    private ZoomController zoomController;
    private OnMatrixUpdateListener matrixUpdateListener;

    public ZoomGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public ZoomGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        zoomController = new ZoomController(context, this);

        // Each change of the controller's matrix is passed to matrixUpdateListener, and the view
        // is redrawn.
        zoomController.setOnOuterMatrixChangedListener(new ZoomController.OnOuterMatrixChangedListener() {
            @Override
            public void onMatrixChanged(ZoomController zoomController) {
                Matrix outerMatrix = new Matrix();
                zoomController.getMatrix(outerMatrix);
                // With no listener set, matrix changes are dropped and no redraw is requested.
                if (matrixUpdateListener != null) {
                    matrixUpdateListener.onMatrixUpdated(outerMatrix);
                    // Only in RENDERMODE_WHEN_DIRTY does a frame need an explicit request; in
                    // continuous mode the next frame is drawn anyway.
                    if (getRenderMode() == RENDERMODE_WHEN_DIRTY) {
                        requestRender();
                    } else {
                        Logger2.i(TAG, "onOuterMatrixChanged: renderMode != RENDERMODE_WHEN_DIRTY");
                    }
                }
            }
        });
    }

    public void setScrollDiffListener(ZoomController.OnScrollDiffListener listener){
        zoomController.setOnScrollDiffListener(listener);
    }

    /**
     * Hands the width and height to the zoom controller so it can compute its matrix.
     */
    public void setSize(int width, int height) {
        zoomController.init(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The controller sees every event before the default handling runs, including events that
        // super then consumes. It takes the whole gesture, so the moves and the release reach this
        // view (and its touch listener) even when super would not take the touch-down.
        boolean zooming = zoomController.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isClickable()) {
            // Fires the click listeners once per touch-down. A clickable view (one with a click
            // listener set) gets its click from super on release instead, so a tap clicks once.
            performClick();
        }
        return super.onTouchEvent(event) || zooming;
    }

    /**
     * Overridden together with onTouchEvent; it only delegates to super.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onZoomReset() {
        requestRender();
    }

    public interface OnMatrixUpdateListener {
        void onMatrixUpdated(Matrix matrix);
    }

    public void setOnMatrixUpdateListener(OnMatrixUpdateListener listener) {
        this.matrixUpdateListener = listener;
    }
}
