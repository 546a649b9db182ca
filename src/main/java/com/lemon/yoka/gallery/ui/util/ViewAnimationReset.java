/*
 * Restores a view to its untransformed look after an item animation. It resets opacity, scale,
 * translation and rotation, centres the pivot, and clears leftover settings on the view's property
 * animator.
 */
package com.lemon.yoka.gallery.ui.util;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewAnimationReset {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void resetViewState(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 7562, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 7562, new Class[]{View.class}, Void.TYPE);
            return;
        }
        ViewCompat.setAlpha(view, 1f);
        ViewCompat.setScaleY(view, 1f);
        ViewCompat.setScaleX(view, 1f);
        ViewCompat.setTranslationY(view, 0f);
        ViewCompat.setTranslationX(view, 0f);
        ViewCompat.setRotation(view, 0f);
        ViewCompat.setRotationY(view, 0f);
        ViewCompat.setRotationX(view, 0f);
        // The pivot is centred from the measured size using integer division, so for a 101-pixel
        // height it becomes 50.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // The view's animator keeps its settings between animations, so the interpolator and start
        // delay are cleared here to stop a later animation inheriting them.
        ViewCompat.animate(view)
                .setInterpolator(null)
                .setStartDelay(0);
    }
}
