/*
 * Shows a bitmap that can be pinch-zoomed, double-tap zoomed and dragged, all through one
 * supplementary matrix that onDraw sets as the image matrix. Touches go first to a GestureDetector
 * for taps, then to a ScaleGestureDetector whose onScale scales the matrix, and move events pan
 * it. reset picks a fitted starting scale, initScale, from the bitmap and view sizes, and the
 * double-tap levels and pinch floor are measured from it. After each change, constrainTranslation
 * or constrainEdges shifts the matrix so the image stays centered or flush with the view edges.
 */
package com.lemon.yoka.gallery.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZoomImageView extends ImageView implements
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    private static final String TAG = "d";
    /**
     * Consulted by PatchProxy.isSupport at the top of each method; when it reports support, the
     * call is dispatched there and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pinch zoom stops at this absolute scale; double tap multiplies it by initScale when
     * initScale exceeds 1.
     */
    public static final float MAX_SCALE = 4.0f;
    private static final float MID_SCALE = 2.0f;
    /**
     * Delay in milliseconds between zoom animation steps, about one frame at 60 frames per second.
     */
    private static final int ANIM_FRAME_DELAY = 16;

    /**
     * Set when reset ran before a bitmap or a measured size was available, so onDraw retries it.
     */
    private boolean needsReset;
    protected Bitmap mBitmap;
    /**
     * Reused buffer for reading suppMatrix, so getScale allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Holds the whole image transform; scale and pan steps post onto it, and onDraw hands it to
     * the ImageView.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Cleared per axis during a drag when the image is smaller than the view on that axis, so
     * constrainEdges leaves that axis alone.
     */
    private boolean clampVertical = true;
    private boolean clampHorizontal = true;
    /**
     * Last focus point, the pointer centroid, used to compute drag deltas.
     */
    private float lastFocusX;
    private float lastFocusY;
    /**
     * Pointer count of the previous event; a change restarts the drag origin.
     */
    private int lastPointerCount;
    private boolean isDragging;
    private GestureDetector gestureDetector;
    /**
     * True while a ZoomRunnable is stepping; double taps are ignored until it finishes.
     */
    private boolean isAnimating;
    private View.OnClickListener onClickListener;
    /**
     * Scale chosen by reset to fit the bitmap; the floor for pinch zoom-out and the level a double
     * tap returns to.
     */
    private float initScale = 1.0f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Matrix scale type is required, otherwise the ImageView ignores the matrix set in onDraw.
        super.setScaleType(ScaleType.MATRIX);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 7304, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 7304, new Class[]{MotionEvent.class}, Boolean.TYPE);
                }

                // Clicks are delivered only from here, after the detector has ruled out a double
                // tap.
                if (onClickListener != null) {
                    onClickListener.onClick(ZoomImageView.this);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 7305, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 7305, new Class[]{MotionEvent.class}, Boolean.TYPE);
                }

                // Returning true still consumes the tap, so it does not reach the scale and drag
                // handling.
                if (isAnimating) {
                    return true;
                }
                float targetScale;
                final float x = e.getX();
                final float y = e.getY();

                Logger2.d(TAG, getScale() + " , " + initScale);

                float midScale = MID_SCALE;
                float maxScale = MAX_SCALE;
                // Example: initScale 1.5 gives levels 3 and 6; initScale 0.54 keeps 2 and 4.
                if (initScale > 1) {
                    midScale = MID_SCALE * initScale;
                    maxScale = MAX_SCALE * initScale;
                }

                // Cycle through mid, max and initial zoom levels
                if (getScale() < midScale) {
                    // With initScale 1.5: scale 1.5 goes to 3, 3 goes to 6, and 6 or above returns
                    // to 1.5.
                    targetScale = midScale;
                } else if (getScale() >= midScale && getScale() < maxScale) {
                    targetScale = maxScale;
                } else {
                    targetScale = initScale;
                }

                // The runnable runs on a later pass of the UI thread, so the flag is already set
                // when its first step executes.
                postDelayed(new ZoomRunnable(targetScale, x, y), ANIM_FRAME_DELAY);
                isAnimating = true;
                return true;
            }
        });

        // This view is its own scale listener; onScale does the work.
        scaleDetector = new ScaleGestureDetector(context, this);

        // Touches are handled through onTouch; since it returns true, the base ImageView touch
        // handling does not run for an enabled view.
        setOnTouchListener(this);
    }

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public void setBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 7293, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 7293, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }

        mBitmap = bitmap;
        // reset must follow the field assignment because it reads mBitmap; if the view is not yet
        // measured it defers to onDraw.
        reset();
        setImageBitmap(bitmap);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7294, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7294, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        if (needsReset) {
            // Completes a reset that setBitmap issued before layout gave the view a size.
            reset();
        }

        // Reapplies the matrix on every draw, so changes posted to suppMatrix show up after
        // invalidate.
        setImageMatrix(suppMatrix);

        super.onDraw(canvas);
    }

    public void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7295, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7295, new Class[0], Void.TYPE);
            return;
        }

        // Only the drawable is cleared; with getDrawable null, onScale and drags no longer move
        // the matrix.
        setImageBitmap(null);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onScale(ScaleGestureDetector detector) {
        if (PatchProxy.isSupport(new Object[]{detector}, this, changeQuickRedirect, false, 7296, new Class[]{ScaleGestureDetector.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{detector}, this, changeQuickRedirect, false, 7296, new Class[]{ScaleGestureDetector.class}, Boolean.TYPE);
        }

        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        if (getDrawable() == null) {
            return true;
        }

        // Scales only when growing below MAX_SCALE or shrinking above initScale, and trims the
        // factor to land exactly on a bound. Example: scale 3.5 with factor 1.3 would give 4.55,
        // so the factor becomes 4 / 3.5 ≈ 1.143; with initScale 0.54, scale 0.6 and factor 0.8
        // would give 0.48, so it becomes 0.9.
        if ((scale < MAX_SCALE && scaleFactor > 1.0f) || (scale > initScale && scaleFactor < 1.0f)) {
            if (scaleFactor * scale < initScale) {
                scaleFactor = initScale / scale;
            }

            if (scaleFactor > 1.0f && scaleFactor * scale > MAX_SCALE) {
                scaleFactor = MAX_SCALE / scale;
            }

            // Scaling about the pinch focus keeps the point between the fingers fixed on screen
            // before the translation is adjusted.
            suppMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
                    detector.getFocusY());
            constrainTranslation();
            invalidate();
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector deliver onScale for this gesture.
        return true;
    }

    // Keeps the image against the view edges, or centered when it is smaller than the view
    private void constrainTranslation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7297, new Class[0], Void.TYPE);
            return;
        }

        RectF rect = getMatrixRectF();

        float deltaX = 0, deltaY = 0;
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        // For an image at least as wide as the view, closes any gap at the left or right edge;
        // e.g. width 2000 with left at 50 in a 1080 view shifts by -50.
        if (rect.width() >= viewWidth) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }

            if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        if (rect.height() >= viewHeight) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }

            if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }

        // A narrower image is centered instead, overriding the edge result: width 600 with right
        // at 700 in a 1080 view gives 540 - 700 + 300 = 140, moving left from 100 to 240.
        if (rect.width() < viewWidth) {
            deltaX = viewWidth * 0.5f - rect.right + rect.width() * 0.5f;
        }

        if (rect.height() < viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + rect.height() * 0.5f;
        }

        suppMatrix.postTranslate(deltaX, deltaY);
    }

    private RectF getMatrixRectF() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7298, new Class[0], RectF.class)) {
            return (RectF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7298, new Class[0], RectF.class);
        }

        // Maps the drawable's intrinsic bounds through suppMatrix to get its on-screen rectangle;
        // with no drawable the result is an empty rect at the origin, so width and height read 0.
        Matrix matrix = suppMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 7299, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 7299, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        }

        // A tap or double tap consumed by the gesture detector is not passed on, so the scale
        // detector and the drag code skip that event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        scaleDetector.onTouchEvent(event);

        // Focus point is the average of all pointers
        int pointerCount = event.getPointerCount();
        // Example: fingers at (100, 200) and (300, 400) give a focus of (200, 300).
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;

        // Adding or lifting a finger moves the centroid; restarting from the new focus keeps that
        // jump from being taken as a drag and requires the slop to be passed again.
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastFocusX = x;
            lastFocusY = y;
        }
        lastPointerCount = pointerCount;

        RectF rectF = getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the image overflows the view, the parent is asked not to intercept, so it
                // does not take over the pan.
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                float deltaX = x - lastFocusX;
                float deltaY = y - lastFocusY;

                if (!isDragging) {
                    // Example: with a slop of 24 px, a move of (15, 20) is 25 px long and starts
                    // the drag.
                    isDragging = isDragBeyondSlop(deltaX, deltaY);
                }

                if (isDragging) {
                    if (getDrawable() != null) {
                        // Let the parent take over when the image already touches the edge in the drag direction
                        if (getMatrixRectF().left >= 0 && deltaX > 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        if (getMatrixRectF().right <= getWidth() && deltaX < 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        // On an axis where the image is smaller than the view, the delta is
                        // dropped and edge clamping is turned off, leaving the centering from
                        // constrainTranslation in place.
                        clampVertical = clampHorizontal = true;
                        if (rectF.width() < getWidth()) {
                            clampHorizontal = false;
                            deltaX = 0;
                        }
                        if (rectF.height() < getHeight()) {
                            clampVertical = false;
                            deltaY = 0;
                        }
                        suppMatrix.postTranslate(deltaX, deltaY);
                        // constrainEdges undoes any part of the pan that would pull an edge inside
                        // the view.
                        constrainEdges();
                        invalidate();
                    }
                    // Until the slop is passed the delta counts from where the drag began.
                    lastFocusX = x;
                    lastFocusY = y;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero never equals a live pointer count, so the next gesture's first event resets
                // the focus.
                lastPointerCount = 0;
                break;
        }

        // Always consumes the event, so the rest of the sequence keeps arriving here.
        return true;
    }

    public final float getScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7300, new Class[0], Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7300, new Class[0], Float.TYPE);
        }

        // All scaling in this class is uniform and suppMatrix is never rotated or skewed, so the X
        // scale entry stands for the whole zoom.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7301, new Class[0], Void.TYPE);
            return;
        }

        // Starts from identity, so any zoom or pan is discarded.
        suppMatrix.reset();
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        // Without a bitmap or a measured size there is nothing to fit; the flag makes onDraw call
        // reset again.
        if (mBitmap == null || viewWidth == 0 || viewHeight == 0) {
            needsReset = true;
            return;
        }
        needsReset = false;

        final int bmWidth = mBitmap.getWidth();
        final int bmHeight = mBitmap.getHeight();

        final float widthScale = viewWidth * 1.0f / bmWidth;
        final float heightScale = viewHeight * 1.0f / bmHeight;

        float scale = 1.0f;

        // Bitmaps under half the view on both axes get a fixed 1.5; larger or smaller ones are
        // fitted by the tighter ratio. In a 1080 × 1920 view: 400 × 300 gives 1.5, 2000 × 1000
        // gives min(0.54, 1.92) = 0.54, and 600 × 800 gives min(1.8, 2.4) = 1.8. A bitmap matching
        // the view on one axis and smaller on the other matches no case and stays at 1.
        if (bmWidth < (viewWidth / 2) && bmHeight < (viewHeight / 2)) {
            scale = 1.5f;
        } else if (bmWidth > viewWidth || bmHeight > viewHeight) {
            scale = Math.min(widthScale, heightScale);
        } else if (bmWidth < viewWidth && bmHeight < viewHeight) {
            scale = Math.min(widthScale, heightScale);
        }

        initScale = scale;
        Logger2.d(TAG, "initScale = " + initScale);

        // Centers the bitmap and then scales about the view center, so it stays centered: 600 ×
        // 800 in 1080 × 1920 is moved by (240, 560).
        final float deltaX = (viewWidth - bmWidth) / 2;
        final float deltaY = (viewHeight - bmHeight) / 2;
        suppMatrix.postTranslate(deltaX, deltaY);
        suppMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
    }

    private void constrainEdges() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7302, new Class[0], Void.TYPE);
            return;
        }

        RectF rect = getMatrixRectF();

        final float viewWidth = getWidth();
        final float viewHeight = getHeight();

        float deltaX = 0.0f;
        float deltaY = 0.0f;

        // Each axis is pulled flush only if its clamp flag is set; when both edges of an axis show
        // a gap, the later check wins.
        if (rect.top > 0 && clampVertical) {
            deltaY = -rect.top;
        }
        if (rect.bottom < viewHeight && clampVertical) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.left > 0 && clampHorizontal) {
            deltaX = -rect.left;
        }
        if (rect.right < viewWidth && clampHorizontal) {
            deltaX = viewWidth - rect.right;
        }

        suppMatrix.postTranslate(deltaX, deltaY);
    }

    private boolean isDragBeyondSlop(float deltaX, float deltaY) {
        if (PatchProxy.isSupport(new Object[]{deltaX, deltaY}, this, changeQuickRedirect, false, 7303, new Class[]{float.class, float.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{deltaX, deltaY}, this, changeQuickRedirect, false, 7303, new Class[]{float.class, float.class}, Boolean.TYPE);
        }

        // Compares the straight-line distance with the platform touch slop, in pixels, for this
        // context.
        return Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Not passed to super, so only onSingleTapConfirmed calls it.
        this.onClickListener = l;
    }

    // Animates the zoom towards the target scale in small steps
    private class ZoomRunnable implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Per-frame multipliers: going from 1.5 to 3, 1.07 takes 11 steps and reaches about 3.157,
         * and the final step scales by 3 / 3.157 ≈ 0.95.
         */
        static final float ZOOM_IN_FACTOR = 1.07f;
        static final float ZOOM_OUT_FACTOR = 0.93f;

        private float targetScale;
        private float x;
        private float y;
        private float scaleStep;

        public ZoomRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;

            // Direction is fixed once here; a target equal to the current scale uses the zoom-out
            // factor.
            if (getScale() < this.targetScale) {
                this.scaleStep = ZOOM_IN_FACTOR;
            } else {
                this.scaleStep = ZOOM_OUT_FACTOR;
            }
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7306, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7306, new Class[0], Void.TYPE);
                return;
            }

            // Each step scales about the tapped point and then recenters or reclamps the image.
            suppMatrix.postScale(scaleStep, scaleStep, x, y);
            constrainTranslation();

            final float currentScale = getScale();

            // Continues while the steps have not yet reached or passed the target in their
            // direction.
            final boolean isZoomingIn = (scaleStep > 1f) && (currentScale < targetScale);
            final boolean isZoomingOut = (scaleStep < 1f) && (targetScale < currentScale);
            if (isZoomingIn || isZoomingOut) {
                postDelayed(this, ANIM_FRAME_DELAY);
            } else {
                // Any overshoot is undone by one exact scale to the target, and then the flag
                // clears so double taps work again.
                final float fixScaleFactor = targetScale / currentScale;
                suppMatrix.postScale(fixScaleFactor, fixScaleFactor, x, y);
                constrainTranslation();

                isAnimating = false;
            }

            // Redraws after every step, including the last.
            invalidate();
        }
    }

}
