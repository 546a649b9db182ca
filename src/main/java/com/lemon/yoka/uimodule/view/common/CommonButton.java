/*
 * A button that dims itself while it is being pressed. A press sets its alpha to the value of the
 * pressFloat XML attribute, or 0.5 when the attribute is absent. Lifting the finger or cancelling
 * the touch sets alpha back to 1.0. The alpha changes before the event reaches the normal button
 * handling, so clicks and pressed states still work as usual.
 */
package com.lemon.yoka.uimodule.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonButton extends AppCompatButton {

    /**
     * When a hot-fix patch is registered here, PatchProxy sends each guarded method to it and
     * skips the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    float normalAlpha = 1.0f;

    float pressAlpha = 0.5f;

    float mAlpha;

    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is passed through so a theme style can also supply pressFloat. The
        // TypedArray is recycled once the float has been copied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonButton, defStyleAttr, 0);
        mAlpha = a.getFloat(R.styleable.CommonButton_pressFloat, pressAlpha);
        a.recycle();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9759, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9759, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Only the down, up and cancel codes change alpha. Move events and any other actions leave
        // the current alpha as it is.
        final int event1 = event.getAction();

        if (event1 == MotionEvent.ACTION_DOWN) {
            // 按下时使用按压透明度
            this.setAlpha(mAlpha);
        } else if (event1 == MotionEvent.ACTION_UP || event1 == MotionEvent.ACTION_CANCEL) {
            // 抬起或取消时恢复原透明度
            this.setAlpha(normalAlpha);
        }

        // The superclass result is returned unchanged, so the alpha change never alters how the
        // event is consumed.
        return super.onTouchEvent(event);
    }
}
