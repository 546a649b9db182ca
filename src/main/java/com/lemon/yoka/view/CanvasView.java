/*
 * Finger-drawing view. Each touch gesture becomes a stroke that is previewed live as a Path over
 * an offscreen bitmap, then drawn into that bitmap when the finger lifts. onTouchEvent calls
 * startStroke, extendStroke and finishStroke in that order, and they share the current path, paint
 * and touch coordinates through fields. Every finished stroke, line or dot, is kept in a list with
 * its own Paint, so undo can rebuild the bitmap from a blank one by replaying the rest. Listeners
 * get the color after each stroke and after each undo, plus a signal once a drag has lasted 200 ms
 * while delayedDrawPending is set.
 */
package com.lemon.yoka.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CanvasView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called after each ACTION_UP with the color of the newest stored stroke, or 0 if none is
     * stored.
     */
    public interface OnStrokeFinishedListener {

        void onStrokeFinished(int paint_color);
    }

    /**
     * Called after undo with the color of the stroke that is now last, or 0 when undo removed the
     * only one.
     */
    public interface OnUndoColorListener {

        void onColorRestored(int paint_color);
    }

    public interface OnDelayedDrawListener {

        void onDelayedDraw();
    }

    /**
     * Minimum finger travel on either axis. Smaller moves are ignored while drawing, and a gesture
     * whose start and last accepted point differ by less than this on both axes is drawn as a dot.
     */
    static final float DP_1 = FuUtil.dipToPx(1);

    /**
     * Offscreen image holding every finished stroke; mCanvas draws into it, and onDraw copies it
     * to the screen.
     */
    Bitmap mBitmap;
    Canvas mCanvas;

    /**
     * Paint for the stroke in progress. A new one is made on each ACTION_DOWN and handed to the
     * stroke record, and the field is set to null when the stroke finishes.
     */
    Paint mPaint;

    /**
     * Path of the stroke in progress, or null between gestures; onDraw previews it only while it
     * is non-null.
     */
    Path path;

    /**
     * First touch point and last accepted point of the gesture; finishStroke compares them to
     * choose between a dot and a line.
     */
    float startX;
    float startY;
    float endX;
    float endY;

    /**
     * Last accepted point, which is also the control point of the next quadratic segment.
     */
    float touchX;
    float touchY;
    float dotRadius;
    int strokeWidth;

    Paint bitmapPaint;

    /**
     * One finished stroke kept for undo replay, with its own path and paint so that later color
     * changes do not alter it.
     */
    private class DrawnStroke {
        public Path path;

        //如果此stroke是画点的，那么 type 为 1
        //如果是画线的话，type为 0，centerX/centerY无效
        public int type = 0;
        public float centerX;
        public float centerY;
        public Paint paint;
        /**
         * Copied from mColor at ACTION_DOWN; this is what listeners receive, rather than a value
         * read from the paint.
         */
        public int color;
    }

    DrawnStroke currentStroke;

    int mScreenWidth;
    int mScreenHeight;
    /**
     * Strokes in drawing order; the last entry is the one undo removes.
     */
    List<DrawnStroke> strokes;
    OnStrokeFinishedListener strokeFinishedListener;
    OnUndoColorListener undoColorListener;
    OnDelayedDrawListener delayedDrawListener;
    int mColor = Color.parseColor("#ffffff");
    /**
     * Drawing starts disabled; onTouchEvent returns false until setTouchAble(true) is called.
     */
    boolean touchEnabled = false;

    /**
     * When true, the next drag that has lasted 200 ms fires onDelayedDraw and clears this flag;
     * only outside code sets it back to true.
     */
    public boolean delayedDrawPending = true;

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics disp = context.getResources().getDisplayMetrics();
        mScreenWidth = disp.widthPixels;
        mScreenHeight = disp.heightPixels;
        // The height from FuUtil.getRealHeightByActivity replaces the metrics height when sizing
        // the bitmap.
        Activity act = (Activity) context;
        if (act != null) {
            mScreenHeight = FuUtil.getRealHeightByActivity(act);
        }
        // The bitmap is sized to the screen, not to the view; undo swaps in a new one.
        mBitmap = createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        dotRadius = FuUtil.dipToPx(4);
        strokeWidth = FuUtil.dipToPx(6);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        // This paint is only a default: every ACTION_DOWN replaces it before any stroke is drawn.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFF000000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);

        strokes = new ArrayList<>();
    }

    public void setListeners(OnDelayedDrawListener delayedDrawListener, OnStrokeFinishedListener strokeFinishedListener, OnUndoColorListener undoColorListener) {
        this.delayedDrawListener = delayedDrawListener;
        this.strokeFinishedListener = strokeFinishedListener;
        this.undoColorListener = undoColorListener;
    }

    /**
     * Takes effect from the next ACTION_DOWN, where each stroke's paint is built, so a stroke in
     * progress keeps its color.
     */
    public void setPaintColor(int color) {
        mColor = color;
    }

    public void setTouchAble(boolean isOpen) {
        touchEnabled = isOpen;
    }

    /**
     * Returns the internal list itself, so callers that modify it change what undo replays.
     */
    public List<DrawnStroke> getDrawPath() {
        return strokes;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 10058, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 10058, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        canvas.drawColor(0);

        // Finished strokes come from the bitmap; the live stroke is drawn on top with its own
        // paint until finishStroke nulls the path.
        canvas.drawBitmap(mBitmap, 0, 0, bitmapPaint);
        if (path != null) {
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * Stores the first point as the path start, the last accepted point, the start for the dot
     * test and the dot centre; path and currentStroke must already exist.
     */
    private void startStroke(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 10059, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 10059, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        path.moveTo(x, y);
        touchX = x;
        touchY = y;

        startX = x;
        startY = y;

        currentStroke.centerX = x;
        currentStroke.centerY = y;
    }

    private void extendStroke(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 10060, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 10060, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        float dx = Math.abs(x - touchX);
        float dy = Math.abs(touchY - y);

        // Example: last point (10,10) and new point (20,14) add a curve ending at (15,12) with
        // control (10,10), and (20,14) becomes the next control point. If a move stays under DP_1
        // on both axes, the last point is left unchanged, so slow drift builds up until it crosses
        // the threshold.
        if (dx >= DP_1 || dy >= DP_1) {
            /// 在连续的2次touch 之间画条平滑的曲线
            ///  (touchX,touchY) 为原始点，也是贝塞尔曲线控制点，(x,y)为要到达的点
            ///  取中点 ((x + touchX)/2, (y + touchY)/2) 为曲线终点
            path.quadTo(touchX, touchY, (x + touchX) / 2, (y + touchY) / 2);
            touchX = x;
            touchY = y;
        }
    }

    private void finishStroke() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10061, new Class[0], Void.TYPE);
            return;
        }
        // The end is the last accepted point, not the ACTION_UP coordinate, so sub-DP_1 moves just
        // before lifting do not count.
        endX = touchX;
        endY = touchY;

        // Example with DP_1 = 2 px: start (100,100) and last point (101,100.5) give a dot, while
        // (103,100) gives a line.
        if (Math.abs(startX - endX) < DP_1 && Math.abs(startY - endY) < DP_1) {
            //画点
            currentStroke.type = 1;
            // The style is changed on the same paint the stroke record holds, so undo replay also
            // draws the dot filled.
            mPaint.setStyle(Paint.Style.FILL);
            mCanvas.drawCircle(startX, startY, dotRadius, mPaint);
        } else {
            currentStroke.type = 0;
            mPaint.setStyle(Paint.Style.STROKE);
            // Closes the gap between the last curve midpoint and the last accepted point before
            // the path is drawn into the bitmap.
            path.lineTo(touchX, touchY);
            mCanvas.drawPath(path, mPaint);
        }

        strokes.add(currentStroke);

        // Clearing both ends the live preview in onDraw; the next ACTION_DOWN supplies new
        // objects.
        mPaint = null;
        path = null;
    }

    public void undo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10062, new Class[0], Void.TYPE);
            return;
        }
        // A blank bitmap replaces the old one even when there is no stroke to remove, but
        // invalidate runs only when a stroke was removed.
        mBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);

        if (strokes != null && strokes.size() > 0) {
            strokes.remove(strokes.size() - 1);

            if (strokes != null && strokes.size() > 0) {
                undoColorListener.onColorRestored(strokes.get(strokes.size() - 1).color);
            } else {
                undoColorListener.onColorRestored(0);
            }

            // Replays every remaining stroke with its own paint; dots use the current dotRadius.
            for (DrawnStroke dstroke : strokes) {
                if (dstroke.type == 0) {
                    mCanvas.drawPath(dstroke.path, dstroke.paint);
                } else if (dstroke.type == 1) {
                    mCanvas.drawCircle(dstroke.centerX, dstroke.centerY, dotRadius, dstroke.paint);
                }
            }

            invalidate();
        }
    }

    public int getLastColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10063, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10063, new Class[0], Integer.TYPE)).intValue();
        }
        // Needs at least one stored stroke; with an empty list, get(-1) throws
        // IndexOutOfBoundsException.
        return strokes.get(strokes.size() - 1).color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10064, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10064, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (!touchEnabled) {
            return false;
        } else {
            float x = event.getX();
            float y = event.getY();
            // Only DOWN, MOVE and UP are handled. Any other action, including cancel, is consumed
            // without finishing the stroke.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture gets its own Path and Paint, stored in the stroke record, so
                    // committed strokes keep their look.
                    path = new Path();
                    currentStroke = new DrawnStroke();
                    currentStroke.path = path;

                    mPaint = new Paint();
                    mPaint.setAntiAlias(true);
                    mPaint.setColor(mColor);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeJoin(Paint.Join.ROUND);
                    mPaint.setStrokeCap(Paint.Cap.ROUND);
                    mPaint.setStrokeWidth(strokeWidth);
                    currentStroke.paint = mPaint;
                    currentStroke.color = mColor;

                    startStroke(x, y);
                    invalidate();

                    // Stops parent views from intercepting the rest of this gesture.
                    this.getParent().requestDisallowInterceptTouchEvent(true);

                    break;
                case MotionEvent.ACTION_MOVE:
                    extendStroke(x, y);

                    // Time is measured from this gesture's ACTION_DOWN, so this fires on the first
                    // move at or after 200 ms.
                    if (delayedDrawPending && event.getEventTime() - event.getDownTime() >= 200) {
                        delayedDrawListener.onDelayedDraw();
                        delayedDrawPending = false;
                    }

                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // finishStroke runs before the listener is called, so the reported color
                    // belongs to the stroke just added.
                    finishStroke();
                    invalidate();

                    if (strokeFinishedListener != null) {
                        if (strokes.size() == 0) {
                            strokeFinishedListener.onStrokeFinished(0);
                        } else {
                            strokeFinishedListener.onStrokeFinished(strokes.get(strokes.size() - 1).color);
                        }
                    }

                    break;
            }
            return true;
        }
    }

    /**
     * After an OutOfMemoryError it requests garbage collection and finalization, then tries once
     * more; a second OutOfMemoryError reaches the caller.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), config}, null, changeQuickRedirect, true, 10065, new Class[]{Integer.TYPE, Integer.TYPE, Bitmap.Config.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), config}, null, changeQuickRedirect, true, 10065, new Class[]{Integer.TYPE, Integer.TYPE, Bitmap.Config.class}, Bitmap.class);
        }
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
            return Bitmap.createBitmap(width, height, config);
        }
    }
}
