/*
 * A RelativeLayout that measures itself square from its width and plays a press animation while
 * touched. The down animation starts on the first finger down, and the up animation starts on the
 * final up or on cancel. Both animations are loaded on first use and reused after that.
 */
package com.lemon.yoka.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.lemon.yoka.gallery.res.AnimationResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FoursquareRelativeLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Loaded lazily on first use; setFillAfter keeps each animation's end state after it finishes.
     */
    private Animation downAnimation, upAnimation;

    public FoursquareRelativeLayout(Context context) {
        this(context, null);
    }

    public FoursquareRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoursquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the layout square by measuring the height with the width spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 7144, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 7144, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both dimensions use the width spec; e.g. an exact 300 px width gives 300x300, and
        // children are laid out within that.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7145, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7145, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Children get the event first; the press animation is layered on top.
        boolean ret = super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        // The unmasked action is compared, so secondary-pointer downs and ups match no case.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (downAnimation == null) {
                    downAnimation = AnimationUtils.loadAnimation(getContext(), AnimationResources.foursquare_down);
                    downAnimation.setFillAfter(true);
                }
                startAnimation(downAnimation);
                // Returning true on down keeps the rest of the gesture coming to this layout even
                // if no child took it.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (upAnimation == null) {
                    upAnimation = AnimationUtils.loadAnimation(getContext(), AnimationResources.foursquare_up);
                    upAnimation.setFillAfter(true);
                }
                // Stops a still-running down animation before the up animation starts.
                clearAnimation();
                startAnimation(upAnimation);
                break;
        }
        return ret;
    }
}
