/*
 * Fades one view in, out or to half opacity over 200 ms with its ViewPropertyAnimator, then runs
 * an optional callback. Visibility is set to VISIBLE before a fade-in and to endVisibility after a
 * fade-out, so a hidden view is never faded invisibly.
 */
package com.lemon.yoka.uimodule.activity;

import android.view.View;

public class ViewFader {
    private static final long ANIM_DURATION = 200;
    private static final float HALF_ALPHA = 0.5f;

    private View mView;
    /**
     * INVISIBLE keeps the view's layout space after fadeOut, unlike GONE.
     */
    private int endVisibility = View.INVISIBLE;

    public ViewFader(View view) {
        mView = view;
    }

    public void fadeIn(final Runnable callback) {
        // Visibility is set in the start action so the fade is seen; here the callback runs at the
        // start, while fadeOut and fadeToHalf run theirs at the end.
        mView.animate().alpha(1f).setDuration(ANIM_DURATION).withStartAction(new Runnable() {
            @Override
            public void run() {
                if (mView.getVisibility() != View.VISIBLE) {
                    mView.setVisibility(View.VISIBLE);
                }
                if (callback != null) {
                    callback.run();
                }
            }
        }).start();
    }

    public void fadeOut(final Runnable callback) {
        // Visibility changes only after alpha reaches 0, so the fade itself stays visible.
        mView.animate().withLayer().alpha(0f).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mView.getVisibility() != endVisibility) {
                    mView.setVisibility(endVisibility);
                }

                if (callback != null) {
                    callback.run();
                }
            }
        }).start();

    }

    public void fadeToHalf(final Runnable callback) {
        // Visibility is left unchanged; the callback runs once alpha reaches 0.5.
        mView.animate().withLayer().alpha(HALF_ALPHA).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
            }
        }).start();
    }
}
