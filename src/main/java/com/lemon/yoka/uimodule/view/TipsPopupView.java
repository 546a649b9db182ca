/*
 * Tip overlay that appears with an enter animation and hides itself 2000 ms later. The hide is
 * done by hideRunnable, posted on a Handler bound to the main looper. Every touch is consumed and
 * fed to a GestureDetector. A single tap is forwarded to the click listener stored by
 * setOnClickListener. An upward fling steeper than cancelAngle degrees hides the tip early, unless
 * setCancelAble(false) was called. hide, whether it comes from the timer, a fling or a caller,
 * removes the pending timer, plays the exit animation and notifies dismissListener.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipsPopupView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    Animation animIn;
    Animation animOut;
    GestureDetector gestureDetector;
    Handler handler;
    /**
     * Degrees from the horizontal that a fling must exceed to dismiss the tip.
     */
    int cancelAngle = 30;
    boolean cancelable = true;
    OnDismissListener dismissListener;
    /**
     * Kept here instead of being handed to View, so the only caller is onSingleTapUp.
     */
    View.OnClickListener clickListener;

    /**
     * Posted by scheduleAutoHide. It is removed in show, hide and onFling so that a stale timer
     * cannot close a tip that was shown again.
     */
    Runnable hideRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9639, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9639, new Class[]{}, Void.TYPE);
            } else {
                hide();
            }
        }
    };

    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 9640, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 9640, new Class[]{MotionEvent.class}, Boolean.TYPE);
            } else {
                // 单击事件，认为没有移动
                if (null != clickListener) {
                    // Passes this popup as the clicked view.
                    clickListener.onClick(TipsPopupView.this);
                }
                return false;
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (PatchProxy.isSupport(new Object[]{e1, e2, velocityX, velocityY}, this, changeQuickRedirect, false, 9641, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, velocityX, velocityY}, this, changeQuickRedirect, false, 9641, new Class[]{MotionEvent.class, MotionEvent.class, float.class, float.class}, Boolean.TYPE);
            } else {
                if (!cancelable) {
                    return false;
                }

                // 向上滑动且角度足够大时关闭
                float xOffset = e2.getX() - e1.getX();
                float yOffset = e2.getY() - e1.getY();
                // Uses absolute offsets, so the angle ranges from 0 to 90 degrees. Example: x = 50
                // and y = -100 give about 63 degrees and an upward move, so the tip hides. x = 100
                // and y = -40 give about 22 degrees, so it stays.
                float angle = (float) Math.toDegrees(Math.atan2(Math.abs(yOffset), Math.abs(xOffset)));
                angle = (float) Math.abs(angle);
                if (yOffset < 0 && angle > cancelAngle) {
                    // Drops the pending auto-hide before hiding. hide also removes it.
                    handler.removeCallbacks(hideRunnable);
                    hide();
                    return true;
                }
                return false;
            }
        }
    };

    public interface OnDismissListener{

        void onDismiss();
    }

    public TipsPopupView(@NonNull Context context) {
        this(context,null);
    }

    public TipsPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsPopupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animIn = AnimationUtils.loadAnimation(getContext(), R2.AnimRes.anim_tips_popup_in);
        animOut = AnimationUtils.loadAnimation(getContext(), R2.AnimRes.anim_tips_popup_out);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Bound to the main looper, so hideRunnable always runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }
    public void setOnDismissListener(OnDismissListener listener){
        this.dismissListener = listener;
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9635, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9635, new Class[]{}, Void.TYPE);
        } else {
            // Stops a running exit animation and resets the timer, so each call to show gets a
            // full 2000 ms.
            clearAnimation();
            handler.removeCallbacks(hideRunnable);
            setVisibility(VISIBLE);
            startAnimation(animIn);
            scheduleAutoHide();
        }
    }

    public void hide(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9636, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9636, new Class[]{}, Void.TYPE);
        } else {
            handler.removeCallbacks(hideRunnable);
            setVisibility(GONE);
            startAnimation(animOut);
            // Called on every hide, including the auto-hide and repeated calls while the tip is
            // already gone.
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    private void scheduleAutoHide(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9637, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9637, new Class[]{}, Void.TYPE);
        } else {
            // The delay is in milliseconds.
            handler.postDelayed(hideRunnable, 2000);
        }
    }

    public void setCancelAble(boolean b) {
        // Only controls fling dismissal. The auto-hide and direct hide calls still work when this
        // is false.
        this.cancelable = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9638, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9638, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            gestureDetector.onTouchEvent(event);

            // Always returns true, so the view keeps receiving the whole gesture that onFling and
            // onSingleTapUp need.
            return true;
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Not passed to super, so View's own click handling never fires. Taps reach the listener
        // only through onSingleTapUp.
        this.clickListener = l;
    }
}
