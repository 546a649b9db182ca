/*
 * Image view that every constructor makes clickable, dims to half opacity while pressed, and
 * returns to full opacity when the touch ends or is cancelled, leaving click handling to
 * AppCompatImageView.
 */
package com.lemon.yoka.panel.pose.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能描述:    可点击视图，按下时半透明。
 * <p>
 */
public class PoseTouchView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PoseTouchView(Context context) {
        super(context);
        initView();
    }

    public PoseTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PoseTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Being clickable makes the base onTouchEvent return true on ACTION_DOWN; without it the rest
     * of the gesture is not delivered here, ACTION_UP never arrives, and the view would stay at
     * 0.5 alpha.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8396, new Class[0], Void.TYPE);
        } else {
            setClickable(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8397, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8397, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Move and other actions leave alpha as it is, so sliding a finger off the view keeps it
        // dimmed until the gesture ends with up or cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
            default:
                break;
        }
        // The base call runs for every event, so pressed state and click listeners work as for a
        // plain image view, and its result is returned unchanged.
        return super.onTouchEvent(event);
    }
}
