package com.lemon.yoka.decorate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The layer that holds the decorations (text, moving text box) over the picture. A tap on it is
 * reported to OnScreenClickListener: consumed is true when one of the decorations took the touch
 * and false when the tap fell on the empty screen. While touch is off, touches neither reach the
 * decorations nor count as taps; while the layer is not clickable, only the decorations' own taps
 * are reported.
 */
public class OrnamentLayout extends RelativeLayout {

    public interface OnScreenClickListener {
        void onScreenClick(boolean consumed);
    }

    OnScreenClickListener screenClickListener;
    boolean touchAble = true;
    boolean selfTouched;
    float downX;
    float downY;

    public OrnamentLayout(Context context) {
        this(context, null);
    }

    public OrnamentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrnamentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnClkScreen(OnScreenClickListener listener) {
        screenClickListener = listener;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchAble) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            selfTouched = false;
        }
        boolean handled = super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isTap(event) && screenClickListener != null) {
            // A decoration that took the down gets the whole gesture, so this layer's own
            // onTouchEvent never ran.
            screenClickListener.onScreenClick(!selfTouched);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        selfTouched = true;
        return isClickable();
    }

    boolean isTap(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop;
    }
}
