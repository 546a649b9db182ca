/*
 * Recognizes quick flings in four directions and reports them to a SwipeListener. A caller
 * forwards its touch events to onTouchEvent, which passes them to an internal GestureDetector.
 * onFling then compares the fling's travel and velocity with fixed thresholds and invokes at most
 * one listener method. The other gesture callbacks do nothing.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SwipeGestureDetector implements GestureDetector.OnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pixel thresholds converted once in the constructor from the dp constants below.
     */
    final float minHorizontalDistance;
    final float minVerticalDistance;

    static final float minVerticalDistanceDp = 50.0f;
    static final float minHorizontalDistanceDp = 70.0f;
    /**
     * Minimum fling speeds in pixels per second, the unit GestureDetector reports.
     */
    static final float minVelocityX = 800.0f;
    static final float minVelocityY = 800.0f;

    final GestureDetector gestureDetector;
    SwipeListener listener;
    final Context context;

    public SwipeGestureDetector(Context context) {
        this.context = context;
        gestureDetector = new GestureDetector(this.context, this);
        minHorizontalDistance
                = StringUtils.dip2px(context, minHorizontalDistanceDp);
        minVerticalDistance
                = StringUtils.dip2px(context, minVerticalDistanceDp);
    }

    /**
     * Calls onTouchEvent of this class to identify possible gestures.
     * It is up to you to ensure that you call this method from your onTouchEvent
     */
    public void onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9468, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9468, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        // With no listener set, the detector never sees the events, ACTION_DOWN included.
        if (listener == null) {
            return;
        }
        gestureDetector.onTouchEvent(ev);
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 9469, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 9469, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        }
        if (listener == null) {
            return true;
        }

        // distanceX holds the absolute vertical travel and distanceY holds the absolute horizontal
        // travel, and the checks below use them that way.
        final float distanceX = Math.abs(e2.getY() - e1.getY());
        final float distanceY = Math.abs(e2.getX() - e1.getX());
        // Horizontal flings need vertical travel under minVerticalDistance, horizontal travel over
        // minHorizontalDistance, and more than 800 px/s of speed. Example: a fling from (100,500)
        // to (400,520) at velocityX 1500 fires onSwipeRight if 50dp exceeds 20 px and 70dp is
        // under 300 px.
        if (distanceX < minVerticalDistance &&
                velocityX > minVelocityX &&
                distanceY > minHorizontalDistance) {
            listener.onSwipeRight();
            return true;
        }
        if (distanceX < minVerticalDistance &&
                velocityX < -minVelocityX &&
                distanceY > minHorizontalDistance) {
            listener.onSwipeLeft();
            return true;
        }

        // Vertical flings are tested only after both horizontal checks fail. They need horizontal
        // travel under minVerticalDistance and enough vertical speed, with no minimum vertical
        // travel.
        if (distanceY < minVerticalDistance && velocityY > minVelocityY) {
            listener.onSwipeDown();
            return true;
        }
        if (distanceY < minVerticalDistance && velocityY < -minVelocityY) {
            listener.onSwipeUp();
            return true;
        }

        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public interface SwipeListener {
        void onSwipeRight();

        void onSwipeUp();

        void onSwipeDown();

        void onSwipeLeft();
    }
}
