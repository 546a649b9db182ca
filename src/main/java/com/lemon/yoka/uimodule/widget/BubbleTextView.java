/*
 * A TextView bubble that can be shown, hidden or popped in with a scale animation, and slid
 * sideways so it sits over one item in a row of equal-width items. positionArrow measures the
 * bubble at its natural width and works out an offset that lines up a chosen point inside the
 * bubble with the target item. It stores that offset in cachePostX and applies it, plus padding,
 * as translationX. setOffsetX later reuses the stored offset with a different extra shift. Every
 * public method except getCachePostX first asks PatchProxy whether a replacement is registered
 * and, if so, forwards the call and returns.
 */
package com.lemon.yoka.uimodule.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 气泡小文字框
 */
public class BubbleTextView extends TextView {


    /**
     * Shared by all instances and passed to every PatchProxy check; a method runs its own body
     * whenever isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Offset from the last positionArrow call, without fragmentPadding; setOffsetX and
     * getCachePostX read it, so it is 0 until positionArrow runs.
     */
    private int cachePostX = 0;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9847, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9848, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9848, new Class[0], Void.TYPE);
            return;
        }
        // INVISIBLE keeps the bubble's layout space, so the views around it don't shift when it
        // hides.
        setVisibility(INVISIBLE);
    }

    public void positionArrow(int itemIndex, int itemWidth, int fragmentPadding, int arrowOffset, boolean isMode) {
        // The boolean goes into the argument array as a Byte of 1 or 0, while its declared class
        // is Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Integer(itemIndex), new Integer(itemWidth), new Integer(fragmentPadding), new Integer(arrowOffset), new Byte(isMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9849, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(itemIndex), new Integer(itemWidth), new Integer(fragmentPadding), new Integer(arrowOffset), new Byte(isMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9849, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Measuring here gives the width the text needs even before the first layout pass, so the
        // placement below works right after the text changes.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));//unspecified模式下，view可以设置为任意大小
        int w = getMeasuredWidth();
        // 计算气泡的水平偏移量
        if (!isMode) {
            // Places the point w/2 - arrowOffset from the bubble's left edge on the left edge of
            // item itemIndex; itemIndex / 2 is integer division and adds one pixel for every two
            // items. With index 3, width 100, w 80 and offset 10, the result is 300 + 1 - (40 -
            // 10) = 271.
            cachePostX = (itemIndex * itemWidth) + itemIndex / 2 - ((w / 2) - arrowOffset);
        } else {
            // Same as above, but anchored at four fifths of the width: the same numbers give 300 +
            // 1 - (64 - 10) = 247.
            cachePostX = itemIndex * itemWidth + itemIndex / 2 - ((w * 4 / 5 - arrowOffset));
        }
        // fragmentPadding is applied but not cached, so a caller using setOffsetX must pass the
        // padding again to keep this position.
        setTranslationX(cachePostX + fragmentPadding);
    }

    public void setBottomMargin(int margin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(margin)}, this, changeQuickRedirect, false, 9850, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(margin)}, this, changeQuickRedirect, false, 9850, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast requires the bubble's parent to be a RelativeLayout; setLayoutParams is needed
        // so the changed margin triggers a new layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.bottomMargin = margin;
        setLayoutParams(layoutParams);
    }

    public void animateShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9851, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();

        // Width grows from nothing while height starts at half, both together over 300 ms with
        // deceleration, around the view's pivot, which defaults to its centre.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.5f, 1f);

        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(xAnimator).with(yAnimator);

        set.start();
    }

    public void setOffsetX(int offsetX) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offsetX)}, this, changeQuickRedirect, false, 9852, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offsetX)}, this, changeQuickRedirect, false, 9852, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Shifts relative to the cached position without re-measuring, so a text change since
        // positionArrow isn't taken into account.
        setTranslationX(cachePostX + offsetX);
    }

    public int getCachePostX() {
        return cachePostX;
    }
}
