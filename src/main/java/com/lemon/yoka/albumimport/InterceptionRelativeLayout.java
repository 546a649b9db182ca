/*
 * A RelativeLayout that can be told to claim hover events. While the flag set by setIntercept is
 * true, onInterceptHoverEvent returns true, so hover events stop reaching its children; otherwise
 * the default RelativeLayout decision applies. Touch events are not affected.
 */
package com.lemon.yoka.albumimport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InterceptionRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * False until setIntercept is called, as Java's boolean default.
     */
    private boolean isIntercepting;

    public InterceptionRelativeLayout(Context context) {
        super(context);
    }

    public InterceptionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptionRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        this.isIntercepting = intercept;
    }

    public boolean onInterceptHoverEvent(MotionEvent event) {
        // The flag short-circuits, so the superclass is consulted only when interception is off.
        return PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5112, new Class[]{MotionEvent.class}, Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5112, new Class[]{MotionEvent.class}, Boolean.TYPE) : this.isIntercepting || super.onInterceptHoverEvent(event);
    }
}
