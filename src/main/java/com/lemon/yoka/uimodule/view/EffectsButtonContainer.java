/*
 * Makes the whole RelativeLayout area act as the touch target of its first child, which must be an
 * EffectsButton or inflation throws. onInterceptTouchEvent takes every touch, so children never
 * receive them directly. Each event is then forwarded unchanged to that button. On each
 * ACTION_DOWN the container records its own center in screen coordinates, and isHit later uses
 * that center for a rectangular hit test.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectsButtonContainer extends RelativeLayout implements TouchHitTester {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int ZERO_VALUE = 0;

    /**
     * Screen coordinates of the container center as of the last ACTION_DOWN; both stay 0 until the
     * first one arrives.
     */
    int centerX;
    int centerY;

    private EffectsButton effectsButton;

    public EffectsButtonContainer(Context context) {
        super(context);
    }

    public EffectsButtonContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectsButtonContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9413, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9413, new Class[0], Void.TYPE);
        }else{
            super.onFinishInflate();

            // Only index 0 is checked; any further children are kept but get no touches.
            View child = getChildAt(ZERO_VALUE);

            if (child instanceof EffectsButton) {
                effectsButton = (EffectsButton) child;
            }

            if (effectsButton == null) {
                throw new IllegalArgumentException("EffectsButtonTextWrap must have a EffectsButton");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9414, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9414, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }else{
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int[] location = new int[2];
                getLocationOnScreen(location);

                centerX = location[0] + getWidth() / 2;
                centerY = location[1] + getHeight() / 2;
            }

            // The event keeps the container's local coordinates, which is why EffectsButton
            // measures it against this container's size.
            return effectsButton.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean isHit(float x, float y) {
        if(PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 9415, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 9415, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }else{
            // Uses the center stored on the last ACTION_DOWN, so x and y must be screen
            // coordinates. Example: an 80x60 container at screen (100, 200) has center (140, 230)
            // and accepts |x-140| <= 40 and |y-230| <= 30. getWidth()/2 is integer division, so a
            // width of 81 also gives 40.
            float dx = Math.abs(x - centerX);
            float dy = Math.abs(y - centerY);

            return dx <= getWidth() / 2 && dy <= getHeight() / 2;
        }
    }
}
