/*
 * RecyclerView item animator that removes items by fading them out while growing them to 1.5x, and
 * adds items by animating them back to full opacity and normal scale. Duration, per-holder start
 * delay, interpolator and the end listeners all come from BaseItemAnimator.
 */
package com.lemon.yoka.gallery.ui.animation;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScaleFadeAnimator extends BaseItemAnimator {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ScaleFadeAnimator() {
    }

    /**
     * The interpolator is stored in the base-class field used by both animations.
     */
    public ScaleFadeAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    public void animateRemove(final RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 7558, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 7558, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        // Runs from the view's current state to alpha 0 and 1.5x scale; RemoveListener receives
        // the end of the animation.
        ViewCompat.animate(holder.itemView)
                .alpha(0)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setDuration(getRemoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new RemoveListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    @Override
    public void applyRemovedState(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 7559, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 7559, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        // Sets the same values animateRemove ends at, placing the view directly in the removed
        // look without animating.
        ViewCompat.setAlpha(holder.itemView, 0);
        ViewCompat.setScaleX(holder.itemView, 1.5f);
        ViewCompat.setScaleY(holder.itemView, 1.5f);
    }

    @Override
    public void animateAdd(final RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 7560, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 7560, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        // No start values are set here, so the view animates from whatever alpha and scale it
        // currently has to alpha 1 and scale 1.
        ViewCompat.animate(holder.itemView)
                .alpha(1)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(getAddDuration())
                .setInterpolator(mInterpolator)
                .setListener(new AddListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }
}
