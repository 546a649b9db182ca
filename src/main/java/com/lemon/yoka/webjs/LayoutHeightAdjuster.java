/*
 * Resizes an activity's content view to the window's visible height when the soft keyboard covers
 * much of it. attach keeps no reference to the instance; the global-layout listener it registers
 * holds it. On each layout pass adjustLayout compares the visible frame height with the last one
 * it saw. On a change it sets the content's layout height and requests a new layout.
 */
package com.lemon.yoka.webjs;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keeps the activity's content view sized to the visible window area so that
 * the soft keyboard does not cover it.
 */
public class LayoutHeightAdjuster {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;
    /**
     * Visible height seen at the last adjustment. It starts at 0, so the first layout pass always
     * applies a height.
     */
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    public static void attach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 10593, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 10593, new Class[]{Activity.class}, Void.TYPE);
        } else {
            new LayoutHeightAdjuster(activity);
        }
    }

    private LayoutHeightAdjuster(Activity activity) {
        // Takes the first child of the android.R.id.content frame, so content must already be set
        // before attach. Its layout params must be FrameLayout.LayoutParams for the cast at the
        // end.
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10596, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10596, new Class[0], Void.TYPE);
                } else {
                    LayoutHeightAdjuster.this.adjustLayout();
                }
            }
        });
        this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    // Shrinks the content to the visible height when more than a quarter of the root view is covered.
    private void adjustLayout() {
        // Example with a 2000 px root: visible 1200 gives an offset of 800, above 500, so the
        // height becomes 1200. Visible 1900 gives 100, so the height goes back to 2000.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10594, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10594, new Class[0], Void.TYPE);
            return;
        }
        int currentVisibleHeight = getVisibleHeight();
        // Skipping unchanged heights avoids calling requestLayout, which would start another
        // global layout pass and call this method again.
        if (currentVisibleHeight != this.lastVisibleHeight) {
            int usableHeight = this.contentView.getRootView().getHeight();
            int keyboardOffset = usableHeight - currentVisibleHeight;
            if (keyboardOffset > usableHeight / 4) {
                this.contentLayoutParams.height = usableHeight - keyboardOffset;
            } else {
                this.contentLayoutParams.height = usableHeight;
            }
            this.contentView.requestLayout();
            this.lastVisibleHeight = currentVisibleHeight;
        }
    }

    private int getVisibleHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10595, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10595, new Class[0], Integer.TYPE)).intValue();
        }
        // The visible display frame is the window area not covered by system bars or the keyboard,
        // so its height shrinks when the keyboard opens.
        Rect displayRect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(displayRect);
        return displayRect.bottom - displayRect.top;
    }
}
