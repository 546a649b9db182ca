/*
 * A RelativeLayout that dims itself while it is being pressed. A press sets its alpha to the value
 * of the pressAlpha XML attribute, or 0.5 when the attribute is absent. Lifting the finger or
 * cancelling the touch restores alpha to 1.0. The superclass then handles the event as usual and
 * decides whether the gesture is consumed.
 */
package com.lemon.yoka.uimodule.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonLayout extends RelativeLayout {

    /**
     * When a hot-fix patch is registered here, PatchProxy sends each guarded method to it and
     * skips the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    float normalAlpha = 1.0f;

    float pressAlpha = 0.5f;

    float mAlpha;

    public CommonLayout(Context context) {
        this(context, null);
    }

    public CommonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute is read through the CommonLayout styleable, so a theme style passed as
        // defStyleAttr can also set it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonLayout, defStyleAttr, 0);
        mAlpha = a.getFloat(R.styleable.CommonLayout_pressAlpha, pressAlpha);
        a.recycle();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9760, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9760, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Only the down, up and cancel codes change alpha. Any other action leaves the alpha
        // unchanged.
        final int event1 = event.getAction();

        if (event1 == MotionEvent.ACTION_DOWN) {
            // 按下时使用按压透明度
            this.setAlpha(mAlpha);
        } else if (event1 == MotionEvent.ACTION_UP || event1 == MotionEvent.ACTION_CANCEL) {
            // 抬起或取消时恢复原透明度
            this.setAlpha(normalAlpha);
        }

        // The return value comes straight from RelativeLayout, so the alpha handling never decides
        // whether the gesture is consumed.
        return super.onTouchEvent(event);
    }
}
