/*
 * Inflates a touch background layout and turns raw touches on its content view into multi-touch
 * callbacks. Each event passes, in order, through three stages. A GestureDetector reports single
 * taps to an OuterGestureListener. An optional LongPressDetector can claim the gesture. Then, only
 * while touchable is enabled, a TouchActionInfo gathers pointer state and is handed to the
 * MultiTouchListener after each processed event. That TouchActionInfo is kept in mInfo across
 * calls and replaced only on ACTION_DOWN.
 */
package com.lemon.faceu.plugin.camera.toucheffect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lemon.faceu.plugin.camera.touch.LongPressDetector;
import com.lemon.faceu.plugin.camera.touch.LongPressListener;
import com.lemon.faceu.plugin.camera.touch.TouchActionInfo;
import com.lemon.faceu.plugin.camera.touch.TouchPoint;
import com.lemon.faceu.sdk.utils.Log;
import com.lemon.yoka.res.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TouchableEffectBgLayout extends RelativeLayout implements View.OnTouchListener{
    /**
     * Patch redirect read by PatchProxy.isSupport; when it supplies a patch for a method,
     * accessDispatch runs the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TouchableEffectBgLayout";
    private static final int DEFAULT_DELAY_MS = 1000;
    private MultiTouchListener multiTouchListener;

    View rootView;
    View contentView;
    View bottomView;
    View upView;
    private OuterGestureListener outerGestureListener;

    /**
     * Each call builds a new LongPressDetector bound to this view, replacing any earlier one. Once
     * set, it sees every event in onTouch, and its presence keeps events consumed while touchable
     * is off.
     */
    public void setOnLongEventListener(LongPressListener onLongEventListener) {
        if (PatchProxy.isSupport(new Object[]{onLongEventListener}, this, changeQuickRedirect, false, 2995, new Class[]{LongPressListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onLongEventListener}, this, changeQuickRedirect, false, 2995, new Class[]{LongPressListener.class}, Void.TYPE);
        } else {
            touchableEffectHandler = new LongPressDetector(this, onLongEventListener);
        }
    }

    /**
     * Defaults to false, so no multi-touch data is produced until setEnableTouchable(true) is
     * called.
     */
    private boolean touchableEnabled;
    private GestureDetector gestureDetector;

    private LongPressDetector touchableEffectHandler;

    public TouchableEffectBgLayout(Context context) {
        super(context);
        init(context);
    }

    public TouchableEffectBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchableEffectBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor. The layout is inflated with this view as parent, so its
     * children are attached here. Only contentView is given this touch listener.
     */
    void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2994, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2994, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_touchable_effect_bg, this);
        contentView = rootView.findViewById(R.id.view_bg_content);
        bottomView = rootView.findViewById(R.id.view_bg_bottom);
        upView = rootView.findViewById(R.id.view_bg_up);
        contentView.setOnTouchListener(this);
        // gestureListener is a field initializer, which runs right after the super constructor
        // returns and before init is called, so it is already set here.
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * The return value decides whether contentView keeps the gesture: true consumes the event,
     * false leaves it to contentView's own handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{view, event}, this, changeQuickRedirect, false, 2996, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, event}, this, changeQuickRedirect, false, 2996, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        }
        // The gesture detector sees every event before any early return, so single taps still
        // reach outerGestureListener when a long press has fired or touch effects are off.
        gestureDetector.onTouchEvent(event);
        Log.i(TAG,"onTouch -- event : " + event);
        // For POINTER_DOWN and POINTER_UP the action index is the pointer that changed; for DOWN,
        // UP and MOVE it is 0, giving the first pointer's id.
        int curPointerId = event.getPointerId(event.getActionIndex());
        lastTouchTime = System.currentTimeMillis();

        if (touchableEffectHandler != null) {
            touchableEffectHandler.onTouchEvent(event);
            // Once the long-press detector reports a trigger, the event is consumed here, and
            // mInfo is neither updated nor sent to the listener.
            if (touchableEffectHandler.isTriggered()) {
                return true;
            }
        }

        // With touch effects off, the event is still consumed when a long-press detector exists,
        // so the detector keeps getting the rest of the gesture; otherwise false is returned.
        if(!touchableEnabled) {
            return touchableEffectHandler != null;
        }

        // Until the first DOWN creates mInfo, every other action is consumed without effect, which
        // keeps the cases below from dereferencing null.
        if (mInfo == null && (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Masking with ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP
        // match no matter which pointer they concern.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each DOWN starts a fresh gesture record. mInfo is not cleared on UP, so the old
                // record lasts until the next DOWN replaces it.
                mInfo = new TouchActionInfo();
                mInfo.addPoint(new TouchPoint(curPointerId,event.getX(),event.getY(),event.getPressure(),event.getSize()
                ,0));
                break;
            // UP falls through to CANCEL. Both mark the pointer up and call onTouchEnd, and that
            // call comes before the final state is sent below.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                mInfo.markPointerUp(curPointerId);
                if (multiTouchListener != null) {
                    multiTouchListener.onTouchEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move is processed only when more than moveIntervalMs has passed since the last
                // processed one. With the 1 ms default, a last move at 1000 and a new one at 1001
                // gives 1 > 1, false, so the event is consumed early and neither setActionTime nor
                // transferTouchInfo runs; a move at 1002 is sent.
                if (System.currentTimeMillis() - lastMoveTime > moveIntervalMs) {
                    mInfo.updatePoints(event);
                    lastMoveTime = System.currentTimeMillis();
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mInfo.addPoint(new TouchPoint(curPointerId,event.getX(),event.getY(),event.getPressure(),event.getSize()
                ,0));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mInfo.markPointerUp(curPointerId);
                break;
            default:
                break;
        }

        // The action time comes from the event's own uptime-based timestamp, not the wall clock
        // used for the move throttle.
        mInfo.setActionTime(event.getEventTime());
        transferTouchInfo(mInfo);
        return true;
    }

    long lastMoveTime = 0; // 上一次接收到ACTION_MOVE的时间
    int moveIntervalMs = 1; // ACTION_MOVE 的最小处理间隔(ms)
    long lastTouchTime = 0;
    int minPointerCount = 0;

    public void setEnableTouchable(boolean b) {
        touchableEnabled = b;
    }

    /**
     * Gesture state shared across onTouch calls; null until the first ACTION_DOWN.
     */
    TouchActionInfo mInfo;
    /**
     * Beyond the checks noted below, the listener is reached only when updateArrays(0) returns
     * true. It then gets the count and the per-pointer arrays in the order onMultiTouch declares
     * them.
     */
    private void transferTouchInfo(TouchActionInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 2997, new Class[]{TouchActionInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 2997, new Class[]{TouchActionInfo.class}, Void.TYPE);
            return;
        }
        Log.i(TAG,"transferTouchInfo OnMultiTouch() -- mInfo : " + info);
        // A null info is ignored. The listener is called only when at least minPointerCount
        // pointers are tracked.
        if (info != null && info.updateArrays(0) && info.getPointerCount() >= minPointerCount) {
            if (multiTouchListener != null) {
                multiTouchListener.onMultiTouch(info.getPointerCount(), info.getActionTypes(), info.getPointerIds(), info.getPointerXs(), info.getPointerYs(),
                        info.getPressures(), info.getSizes(), info.getActionTime());
                Log.i(TAG,"transferTouchInfo OnMultiTouch()");
            }
        }
    }

    /**
     * Only onSingleTapUp acts; every other callback is empty or returns false. onTouch discards
     * the result of gestureDetector.onTouchEvent, so these return values change nothing there.
     */
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 2998, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 2998, new Class[]{MotionEvent.class}, Boolean.TYPE);
            }

            // The tap listener's boolean result is ignored, and false is returned either way.
            if (outerGestureListener != null) {
                outerGestureListener.onOuterSingleTap(e);
            }
            return false;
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
            return false;
        }
    };

    public void setOnMultiTouchListener(MultiTouchListener multiTouchListener) {
        this.multiTouchListener = multiTouchListener;
    }

    /**
     * Receives single-tap-up events from contentView; the boolean it returns is not used by this
     * class.
     */
    public interface OuterGestureListener {
        boolean onOuterSingleTap(MotionEvent e);
    }

    public void setOuterGestureLsn(OuterGestureListener outerGestureLsn) {
        this.outerGestureListener = outerGestureLsn;
    }

    /**
     * onMultiTouch gets the pointer count, per-pointer arrays of action type, id, x, y, pressure
     * and size, and the event time. onTouchEnd fires on UP or CANCEL, only while touchable is
     * enabled, just before that event's final onMultiTouch.
     */
    public interface MultiTouchListener {
        void onMultiTouch(int finalCountPoint, int[] state, int[] curIds, float[] curX, float[] curY, float[] curPressure, float[] curSize, long eventTime);

        void onTouchEnd();
    }
}
