/*
 * Text view that stays hidden until show() is called, displays a string resource, then hides
 * itself 2.5 seconds later. Each show() removes the hide task left by the previous call and posts
 * a new one, so repeated calls keep the tip visible until 2.5 seconds after the last of them.
 */
package com.lemon.yoka.mainpage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long DISMISS_DELAY_MS = 2500;
    /**
     * Holds the hide task posted by the most recent show(), so the next call can remove it before
     * posting its own.
     */
    private Runnable hideRunnable;

    public TipView(Context context) {
        super(context);
        init();
    }

    public TipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this after super, so the view starts GONE whatever visibility
     * the layout attributes set.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7850, new Class[0], Void.TYPE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void show(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 7851, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 7851, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        setText(resId);
        setVisibility(View.VISIBLE);
        // cancel the pending hide of a previous show before scheduling a new one
        removeCallbacks(hideRunnable);
        hideRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7852, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7852, new Class[0], Void.TYPE);
                } else {
                    setVisibility(View.GONE);
                }
            }
        };
        // The hide task is posted through the view itself; example: show at t=0 and again at t=1s
        // leaves a single hide pending, which fires at t=3.5s.
        postDelayed(hideRunnable, DISMISS_DELAY_MS);
    }
}
