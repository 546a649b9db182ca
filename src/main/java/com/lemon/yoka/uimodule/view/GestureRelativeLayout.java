/*
 * Classifies each completed touch on this RelativeLayout as a left, down or right swipe or a tap,
 * and reports it to an optional GestureEventListener. onTouchEvent records the press point and
 * time on ACTION_DOWN. On ACTION_UP it checks travel against dp thresholds and checks direction
 * against angles from getAngleDiff and getSwipeAngle. A release 500 ms or more after the press is
 * not classified, and every event is still handed to RelativeLayout's own onTouchEvent, whose
 * result is returned.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GestureRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface GestureEventListener {
        void onSwipeLeft();
        void onSwipeRight();
        void onSwipeDown();
        void onClick();
    }
    public static final String TAG = "GestureRelativeLayout";

    GestureEventListener gestureListener;
    PointF pressPoint = new PointF();
    /**
     * Pixel thresholds are converted once from dp when the view is built: a horizontal swipe needs
     * more than 20dp of travel, a downward swipe more than 90dp, and a tap must stay within 10dp
     * on each axis.
     */
    int minSwipeDistance = FuUtil.dipToPx(20.f);
    int minVerticalSwipeDistance = FuUtil.dipToPx(90.f);
    int tapSlop = FuUtil.dipToPx(10.f);

    int maxSwipeAngle = 45;

    long pressTime;

    public void setOnGestureEventListener(GestureEventListener listener) {
        gestureListener = listener;
    }

    public GestureRelativeLayout(Context context) {
        this(context, null);
    }

    public GestureRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9488, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9488, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // ACTION_UP arrives only if something consumed this ACTION_DOWN, because Android stops
            // sending a gesture to a view that declines its DOWN; super.onTouchEvent consumes it
            // when the layout is clickable.
            case MotionEvent.ACTION_DOWN:
                pressPoint.x = event.getX();
                pressPoint.y = event.getY();
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if(System.currentTimeMillis() - pressTime >= 500) {
                    return super.onTouchEvent(event);
                }
                // All three angles come from the vector running from the release point back to the
                // press point. A pure left swipe gives 0 degrees, a pure downward one gives -90,
                // and a pure right one gives plus or minus 180; each value here is the distance
                // from its own axis.
                float leftAngle = getAngleDiff(pressPoint, event, 0);
                float downAngle = getAngleDiff(pressPoint, event, -90.0f);
                float rightAngle = 180 - getSwipeAngle(pressPoint, event);

                // Checks run in the order left, down, right, tap, and the first match wins.
                // Example: a press at (100,100) released at (40,110) gives dx1 = 60 and dy1 = -10,
                // about -9.5 degrees, so leftAngle is about 9.5 and onSwipeLeft fires if 60 px
                // exceeds minSwipeDistance.
                if(pressPoint.x - event.getX() > minSwipeDistance && leftAngle < maxSwipeAngle) {
                    if(gestureListener != null) {
                        gestureListener.onSwipeLeft();
                    }
                }
                else if( event.getY() - pressPoint.y > minVerticalSwipeDistance && downAngle < maxSwipeAngle) {
                    if(gestureListener != null) {
                        gestureListener.onSwipeDown();
                    }
                }
                else if( event.getX() - pressPoint.x > minSwipeDistance && rightAngle < maxSwipeAngle) {
                    if(gestureListener != null) {
                        gestureListener.onSwipeRight();
                    }
                }
                else if(System.currentTimeMillis() - pressTime < 300 && Math.abs(pressPoint.x - event.getX()) < tapSlop &&
                    Math.abs(pressPoint.y - event.getY()) < tapSlop) {
                    if(gestureListener != null) {
                        gestureListener.onClick();
                    }
                }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the absolute difference between angle and the atan2 angle, in degrees from -180 to
     * 180, of the vector from pointer 0 in press back to startPoint; null input is logged and
     * yields 0.
     */
    float getAngleDiff(PointF startPoint, MotionEvent press, float angle) {
        if (PatchProxy.isSupport(new Object[]{startPoint, press, new Float(angle)}, this, changeQuickRedirect, false, 9489, new Class[]{PointF.class, MotionEvent.class, Float.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{startPoint, press, new Float(angle)}, this, changeQuickRedirect, false, 9489, new Class[]{PointF.class, MotionEvent.class, Float.TYPE}, Float.TYPE);
        }
        if (startPoint == null) {
            Logger2.error(TAG, "Touch point is null");
            return 0;
        }

        if (press == null) {
            Logger2.error(TAG, "MotionEvent is null");
            return 0;
        }

        float dx1 = (float) (startPoint.x - press.getX(0));
        float dy1 = (float) (startPoint.y - press.getY(0));
        float degree = (float) Math.toDegrees(Math.atan2(dy1, dx1));
        return Math.abs(angle - degree);
    }

    float getSwipeAngle(PointF startPoint, MotionEvent press) {
        if (PatchProxy.isSupport(new Object[]{startPoint, press}, this, changeQuickRedirect, false, 9490, new Class[]{PointF.class, MotionEvent.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{startPoint, press}, this, changeQuickRedirect, false, 9490, new Class[]{PointF.class, MotionEvent.class}, Float.TYPE);
        }
        if (startPoint == null) {
            Logger2.error(TAG, "Touch point is null");
            return 0;
        }

        if (press == null) {
            Logger2.error(TAG, "MotionEvent is null");
            return 0;
        }

        float dx1 = (float) (startPoint.x - press.getX(0));
        float dy1 = (float) (startPoint.y - press.getY(0));
        float degree = (float) Math.toDegrees(Math.atan2(dy1, dx1));
        return Math.abs(degree);
    }
}
