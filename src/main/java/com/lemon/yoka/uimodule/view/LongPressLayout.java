/*
 * A RelativeLayout that watches touches passing to its children, turns a held finger into a long
 * press, then asks a listener whether to take over the gesture at the item under the finger. An
 * ACTION_DOWN seen in onInterceptTouchEvent records the local down point and starts a main-looper
 * RepeatingTimer. If the finger drifts more than 20 px first, dispatchTouchEvent stops it. Its
 * tick sets pressed and longPressArmed and sends a synthetic move. In the pressed state
 * onInterceptTouchEvent maps each event to an item through ItemInfoProvider until TouchListener
 * accepts one. From then on onTouchEvent consumes the gesture and reports release and second
 * fingers.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LongPressLayout extends RelativeLayout {

    /**
     * Created lazily on the main looper and set back to null by stopTimer, so the next press after
     * a release builds a fresh instance.
     */
    RepeatingTimer timer = null;
    /**
     * Set only by the timer tick and cleared on up or cancel; it picks which branch
     * onInterceptTouchEvent and onTouchEvent take.
     */
    boolean pressed = false;
    /**
     * True while an item query may still be made: set by the tick, cleared by drift before the
     * press, by the listener accepting an item, or by release in onTouchEvent.
     */
    boolean longPressArmed = false;
    /**
     * Overwritten by every event in dispatchTouchEvent, so these hold the raw screen position of
     * the latest event, which onTick replays.
     */
    float downRawX = 0;
    float downRawY = 0;
    /**
     * Local coordinates of ACTION_DOWN as seen by onInterceptTouchEvent, the origin of the 20 px
     * drift test.
     */
    float downX = 0;
    float downY = 0;
    ItemInfoProvider itemInfoProvider = null;
    TouchListener touchListener = null;

    public static ChangeQuickRedirect changeQuickRedirect;

    RepeatingTimer.TimerCallback timerCallback = new RepeatingTimer.TimerCallback() {
        @Override
        public void onTick() {
            // When PatchProxy reports a replacement registered on changeQuickRedirect, the call
            // goes to it and the body is skipped; most methods here open with this check.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9702, new Class[0], Void.TYPE)){
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9702, new Class[0], Void.TYPE);
                return;
            }
            // Both flags are set before the synthetic dispatch so onInterceptTouchEvent takes its
            // pressed branch and queries the item; cancel stops any further ticks for this press.
            pressed = true;
            longPressArmed = true;
            timer.cancel();

            long tiem = SystemClock.uptimeMillis();
            // A synthetic move at the last raw position runs onInterceptTouchEvent in the pressed
            // state, so the item under a still finger is reported without waiting for real
            // movement. It is shifted by the layout's place on screen, as a parent would shift it.
            MotionEvent ev = MotionEvent.obtain(tiem, tiem, MotionEvent.ACTION_MOVE, downRawX, downRawY, 0);
            int[] location = new int[2];
            getLocationOnScreen(location);
            ev.offsetLocation(-location[0], -location[1]);
            dispatchTouchEvent(ev);
            ev.recycle();
        }
    };

    public LongPressLayout(Context context) {
        super(context);
    }

    public LongPressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongPressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void startTimer(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9697, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9697, new Class[0], Void.TYPE);
            return;
        }
        // An existing timer is reused, so a new ACTION_DOWN restarts the same instance.
        if (timer == null) {
            timer = new RepeatingTimer(Looper.getMainLooper(), this.timerCallback);
        }
        timer.startRepeating(500L, 2000L);
    }

    void stopTimer(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9698, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9698, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing when no timer exists, which lets every up, cancel and drift call it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setItemInfoProvider(LongPressLayout.ItemInfoProvider provider) {
        itemInfoProvider = provider;
    }

    public void setTouchListener(LongPressLayout.TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9699, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9699, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Taken before super runs so that a tick firing later replays the latest finger position.
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();

        boolean rtn = super.dispatchTouchEvent(ev);
        // Checked after super so children and interception have already seen the event; up or
        // cancel ends the press here even when onTouchEvent never receives it.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            stopTimer();
            pressed = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !pressed) {
            // Drift counts only before the press: a down at (100,100) then a move to (115,122)
            // gives dy 22 > 20 and disarms, while (115,118) keeps the timer running.
            if (Math.abs(ev.getX() - downX) > 20 || Math.abs(ev.getY() - downY) > 20) {
                stopTimer();
                longPressArmed = false;
            }
        }
        return rtn;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9700, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9700, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // getAction is compared unmasked, so events of a second pointer match none of these
        // branches.
        if (!pressed) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                startTimer();
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // dont spy ACTION_MOVE;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                stopTimer();
            }
            return super.onInterceptTouchEvent(ev);
        } else {
            boolean intercept = false;
            // While armed, every event reaching here, real or synthetic, asks for the item at its
            // local x, y. A false answer leaves it armed, so the query repeats on the next move
            // until the listener accepts an item.
            if (longPressArmed) {
                int itemIdx = itemInfoProvider.getItemAt(ev.getX(), ev.getY());
                if (touchListener.onItemTouched(itemIdx)) {
                    intercept = true;
                    longPressArmed = false;
                }
            }
            if (!intercept) {
                return super.onInterceptTouchEvent(ev);
            } else {
                // Returning true makes the framework send ACTION_CANCEL to the child that held the
                // gesture and route the rest of it to onTouchEvent.
                return true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9701, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9701, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // While pressed, every event is consumed here; release or cancel resets state and tells
        // the listener.
        if (pressed) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                pressed = false;
                longPressArmed = false;
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                stopTimer();
            } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                if (touchListener != null) {
                    touchListener.onSecondPointerDown();
                }
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Coordinates are local to this layout; the returned index is passed unchanged to
     * onItemTouched.
     */
    public interface ItemInfoProvider {
        /* get index for touched item */
        int getItemAt(float x, float y);
    }

    public interface TouchListener {
        /* callback on item touched, return value means if touch event should be intercepted */
        boolean onItemTouched(int itemInfo);

        /* callback on second finger pressed. */
        void onSecondPointerDown();

        /**
         * Called when a pressed gesture that reaches onTouchEvent ends with up or cancel, after
         * the flags are cleared and before the timer is stopped.
         */
        void onTouchUp();
    }
}
