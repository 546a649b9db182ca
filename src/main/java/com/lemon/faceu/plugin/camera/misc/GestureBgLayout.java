/*
 * Each touch goes through onTouchEvent, which feeds it to the long-press detector, the pinch
 * detector and the tap/scroll/fling detector in that order, then mirrors the pointers into
 * touchInfo for the multi-touch listener. The three detectors report through the callbacks wired
 * in the constructor, and each callback forwards to gestureListener only when one is set.
 * touchInfo is the one piece of state shared across events, and it is rebuilt at the start of each
 * gesture. Either listener may be set or cleared at any time; a null listener just drops its
 * events.
 */
package com.lemon.faceu.plugin.camera.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.lemon.faceu.plugin.camera.touch.LongPressDetector;
import com.lemon.faceu.plugin.camera.touch.LongPressListener;
import com.lemon.faceu.plugin.camera.touch.TouchActionInfo;
import com.lemon.faceu.plugin.camera.touch.TouchPoint;

/**
 * The touch layer over the camera preview. It turns touches into the camera screen's gestures
 * (tap, double tap, scroll, pinch, press, long press and its release, horizontal swipes) and hands
 * every pointer change, as TouchActionInfo arrays, to the effect engine's multi-touch listener.
 */
public class GestureBgLayout extends RelativeLayout {
    /**
     * Minimum horizontal travel, in the event's pixel coordinates, for a fling to count as a
     * swipe: dx = -150 with velocityX 800 and velocityY 300 is a left swipe, while dx = 80 is
     * ignored.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;

    private GestureEventListener gestureListener;
    private MultiTouchListener multiTouchListener;
    /**
     * Replaced on every ACTION_DOWN, so no pointer from an earlier gesture is carried into a new
     * one.
     */
    private TouchActionInfo touchInfo = new TouchActionInfo();
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private LongPressDetector longPressDetector;

    public GestureBgLayout(Context context) {
        this(context, null);
    }

    public GestureBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout passes with no second tap, so a
                // double tap never also reports a single tap; the listener's result becomes the
                // detector's return value.
                return gestureListener != null && gestureListener.onSingleTap(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (gestureListener != null) {
                    gestureListener.onScroll2(e1, e2, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onShowPress2();
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returning false leaves the fling unconsumed when there is no listener or either
                // event is missing.
                if (gestureListener == null || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // A fling whose vertical speed is higher than its horizontal speed is not a swipe,
                // however far it moved sideways.
                if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (dx < 0) {
                    gestureListener.onSwipeLeft();
                } else {
                    gestureListener.onSwipeRight();
                }
                return true;
            }
        });
        // The platform detector's long press is turned off; long presses come from
        // longPressDetector instead, which also reports the release through onCancel.
        gestureDetector.setIsLongpressEnabled(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (gestureListener != null) {
                    gestureListener.onScale2(detector.getScaleFactor());
                }
                return true;
            }
        });
        longPressDetector = new LongPressDetector(this, new LongPressListener() {
            @Override
            public void onLongPress() {
                if (gestureListener != null) {
                    gestureListener.onLongPress2();
                }
            }

            @Override
            public void onCancel() {
                if (gestureListener != null) {
                    gestureListener.onLongPressUp();
                }
            }
        });
    }

    public void setGestureLsn(GestureEventListener listener) {
        gestureListener = listener;
    }

    public void setOnMultiTouchListener(MultiTouchListener listener) {
        multiTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every detector sees every event. Returning true keeps this view receiving the MOVE and
        // UP events of a gesture whose DOWN it took.
        longPressDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        trackPointers(event);
        return true;
    }

    private void trackPointers(MotionEvent event) {
        // For POINTER_DOWN and POINTER_UP this index names the pointer that changed; MOVE events
        // are read for all pointers by updatePoints.
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo = new TouchActionInfo();
                touchInfo.addPoint(newPoint(event, index));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchInfo.addPoint(newPoint(event, index));
                break;
            case MotionEvent.ACTION_MOVE:
                touchInfo.updatePoints(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchInfo.markPointerUp(event.getPointerId(index));
                break;
            default:
                // Other actions, such as hover events, return here without calling either
                // multi-touch callback.
                return;
        }
        // The listener is called only when updateArrays(0) returns true, and the getters are read
        // after it runs.
        if (multiTouchListener != null && touchInfo.updateArrays(0)) {
            multiTouchListener.onMultiTouch(touchInfo.getPointerCount(), touchInfo.getPointerIds(), touchInfo.getActionTypes(),
                    touchInfo.getPointerXs(), touchInfo.getPointerYs(), touchInfo.getPressures(), touchInfo.getSizes(),
                    touchInfo.getActionTime());
        }
        int action = event.getActionMasked();
        // onMultiTouchEnd follows the final onMultiTouch of a gesture, on UP or CANCEL only;
        // lifting one of several fingers (POINTER_UP) does not end it.
        if (multiTouchListener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            multiTouchListener.onMultiTouchEnd();
        }
    }

    /**
     * Only DOWN and POINTER_DOWN call this, so a new point always starts with
     * TouchActionInfo.ACTION_DOWN.
     */
    private static TouchPoint newPoint(MotionEvent event, int index) {
        return new TouchPoint(event.getPointerId(index), event.getX(index), event.getY(index),
                event.getPressure(index), event.getSize(index), TouchActionInfo.ACTION_DOWN);
    }

    public interface GestureEventListener {
        boolean onSingleTap(MotionEvent e);

        void onDoubleTap();

        void onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onScale2(float scale);

        void onShowPress2();

        void onLongPress2();

        void onLongPressUp();

        void onSwipeLeft();

        void onSwipeRight();
    }

    public interface MultiTouchListener {
        /**
         * The arrays are TouchActionInfo's, one slot per pointer; they are reused on the next call.
         */
        void onMultiTouch(int pointerCount, int[] pointerIds, int[] actionTypes, float[] xs, float[] ys,
                          float[] pressures, float[] sizes, long actionTime);

        void onMultiTouchEnd();
    }
}
