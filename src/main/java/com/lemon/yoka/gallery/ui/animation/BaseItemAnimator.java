/*
 * A holder moves from pendingRemovals or pendingAdditions into running when runPendingAnimations
 * starts its animation. It leaves running through finish, which a listener's end callback or
 * endAnimation calls. isRunning is true while any of the three lists holds a holder, and
 * dispatchAnimationsFinished is sent once they are all empty. Appearances and disappearances of
 * views that exist on both sides of a layout are finished at once rather than queued.
 */
package com.lemon.yoka.gallery.ui.animation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator base for the thumbnail grid: it collects added and removed items and, when the
 * RecyclerView runs them, hands each to the subclass's animateAdd/animateRemove, whose view
 * animation reports back through AddListener/RemoveListener. Moves and changes are applied at once.
 * Items are staggered a little by their position.
 */
public abstract class BaseItemAnimator extends RecyclerView.ItemAnimator {
    protected Interpolator mInterpolator;

    final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    /**
     * Subclasses start the view animation here and must attach a RemoveListener (an AddListener
     * for animateAdd) so that finish is reached. Otherwise the holder stays in running until
     * endAnimation.
     */
    public abstract void animateRemove(RecyclerView.ViewHolder holder);

    public abstract void animateAdd(RecyclerView.ViewHolder holder);

    /** The end state of a removal, for a removal ended before it ran. */
    public void applyRemovedState(RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean animateDisappearance(@NonNull RecyclerView.ViewHolder holder, @NonNull ItemHolderInfo preLayoutInfo,
                                        @Nullable ItemHolderInfo postLayoutInfo) {
        // A post-layout record means the view is still laid out and has only moved, so it is
        // finished at once. Returning false tells RecyclerView that nothing was queued for it.
        if (postLayoutInfo != null) {
            dispatchAnimationFinished(holder);
            return false;
        }
        // Alpha and scale are set to full first, so the removal starts from the normal look even
        // if the view was caught mid-animation.
        resetView(holder.itemView);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAppearance(@NonNull RecyclerView.ViewHolder holder, @Nullable ItemHolderInfo preLayoutInfo,
                                     @NonNull ItemHolderInfo postLayoutInfo) {
        // An item with a pre-layout record already existed and is finished at once. A new item is
        // given its removed look first, so the add animates from that state.
        if (preLayoutInfo != null) {
            dispatchAnimationFinished(holder);
            return false;
        }
        applyRemovedState(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animatePersistence(@NonNull RecyclerView.ViewHolder holder, @NonNull ItemHolderInfo preLayoutInfo,
                                      @NonNull ItemHolderInfo postLayoutInfo) {
        // Moves are not animated. The holder is reported finished and jumps straight to its new
        // place.
        dispatchAnimationFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder,
                                 @NonNull ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
        dispatchAnimationFinished(oldHolder);
        // When one holder serves as both old and new, it is reported only once.
        if (newHolder != oldHolder) {
            dispatchAnimationFinished(newHolder);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // The loops run over copies so the lists can change while subclasses start animations.
        // Removals start before additions.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            running.add(holder);
            animateRemove(holder);
        }
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            running.add(holder);
            animateAdd(holder);
        }
        pendingAdditions.clear();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        // Ending a queued removal gives the view its removed look, and ending a queued add gives
        // it the normal look; each is reported finished. A holder already in running is then
        // handled by finish.
        ViewCompat.animate(holder.itemView).cancel();
        if (pendingRemovals.remove(holder)) {
            applyRemovedState(holder);
            dispatchAnimationFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            resetView(holder.itemView);
            dispatchAnimationFinished(holder);
        }
        finish(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !running.isEmpty();
    }

    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        // The delay grows with the old position, clamped to 0..8, and is at most half the
        // duration. With a 120 ms remove duration, position 3 waits 3*120/16 = 22 ms, and
        // positions of 8 and above wait 60 ms.
        return Math.min(Math.max(holder.getOldPosition(), 0), 8) * getRemoveDuration() / 16;
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        // Adds use the same stagger by layout position. Position 5 with a 120 ms add duration
        // waits 5*120/16 = 37 ms, and NO_POSITION (-1) is clamped to 0.
        return Math.min(Math.max(holder.getLayoutPosition(), 0), 8) * getAddDuration() / 16;
    }

    void finish(RecyclerView.ViewHolder holder) {
        // Only a holder still in running is reported, so a second finish for the same holder sends
        // nothing more for it.
        if (running.remove(holder)) {
            dispatchAnimationFinished(holder);
        }
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    static void resetView(View view) {
        // Only alpha and scale are restored. Subclasses that also move the view must undo that
        // themselves.
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
    }

    protected class RemoveListener implements ViewPropertyAnimatorListener {
        final RecyclerView.ViewHolder holder;

        public RemoveListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
            // Clearing the listener stops this one from firing for later animations of the same
            // view, because ViewCompat.animate returns that view's animator again.
            ViewCompat.animate(view).setListener(null);
            resetView(view);
            finish(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            // Cancelling only restores the look. Finishing is left to onAnimationEnd or
            // endAnimation.
            resetView(view);
        }
    }

    protected class AddListener implements ViewPropertyAnimatorListener {
        final RecyclerView.ViewHolder holder;

        public AddListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
            // The view is left as the add animation ended it. Only the listener is cleared, and
            // the holder is finished.
            ViewCompat.animate(view).setListener(null);
            finish(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }
}
