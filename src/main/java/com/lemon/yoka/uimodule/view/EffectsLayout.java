/*
 * A RelativeLayout that animates its own scale to pressScale when a touch goes down and back to 1
 * on up, cancel or outside. pressScale comes from the EffectsLayout_pressScale XML attribute and
 * defaults to 1.2. Each event is still passed to the RelativeLayout handler, so normal click
 * handling keeps working.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectsLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    float pressScale;
    /**
     * Above 1, so with the default a press enlarges the view even though the method is named
     * scaleDown.
     */
    float defaultPressScale = 1.2f;
    /**
     * Duration in milliseconds of both the press and release scale animations.
     */
    static final int ANIMATION_DURATION = 50;

    public EffectsLayout(Context context) {
        this(context, null);
    }

    public EffectsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the styled attributes with defStyleAttr as the default style; the TypedArray is
        // recycled right after the single read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EffectsLayout, defStyleAttr, 0);
        pressScale = array.getFloat(R.styleable.EffectsLayout_pressScale, defaultPressScale);
        array.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9419, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9419, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // getAction() keeps the pointer-index bits, so secondary-pointer events match no case and
        // leave the scale as it is.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scaleDown();
                break;
            case MotionEvent.ACTION_UP:
                scaleUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                scaleUp();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                scaleUp();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Returns the inherited result, so the view's normal click and long-click handling still
        // applies after the scale change.
        return super.onTouchEvent(event);
    }

    void scaleDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9420, new Class[0], Void.TYPE);
            return;
        }
        // setListener(null) removes any listener left on this view's shared ViewPropertyAnimator.
        // A new scale animation replaces one already running, so a quick release reverses from the
        // current scale.
        animate().scaleX(pressScale).scaleY(pressScale).setDuration(ANIMATION_DURATION).setListener(null).start();
    }

    void scaleUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9421, new Class[0], Void.TYPE);
            return;
        }
        // Restores the natural size; called for up, cancel and outside events.
        animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION).setListener(null).start();
    }
}
