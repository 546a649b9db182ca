/*
 * Plays a show or hide Animation on one view and keeps a flag that is true while either is
 * running, so a non-forced show or hide called during an animation is ignored. Both animations get
 * listeners that set and clear that flag and forward start and end events to an optional
 * AnimationCallback. Each show or hide first clears the view's animation and cancels and resets
 * both animations, so the new one starts from its first frame.
 */
package com.lemon.yoka.gallery.ui;

import android.view.View;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// plays a show or hide animation on a view
public class ViewAnimationUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "ViewAnimationUtil";

    Animation showAnim;
    Animation hideAnim;
    View view;

    /**
     * Set in onAnimationStart and cleared in onAnimationEnd of either animation; gates calls to
     * show and hide that are not forced.
     */
    boolean animating = false;

    public interface AnimationCallback {
        void onShowStart();

        void onShowEnd();

        void onHideStart();

        void onHideEnd();
    }

    /**
     * May be null; each listener method checks it before forwarding.
     */
    AnimationCallback listener;

    public ViewAnimationUtil(View v, Animation show, Animation hide) {
        view = v;

        showAnim = show;
        hideAnim = hide;

        // Keeps the view in each animation's end state, so a hidden view stays hidden after
        // hideAnim finishes.
        showAnim.setFillAfter(true);
        hideAnim.setFillAfter(true);

        // Forwards showAnim events to the onShow callbacks.
        Animation.AnimationListener animation = new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7516, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7516, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                animating = true;
                if (listener != null) {
                    listener.onShowStart();
                }
            }

            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7517, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7517, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                animating = false;
                if (listener != null) {
                    listener.onShowEnd();
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }
        };
        showAnim.setAnimationListener(animation);

        // Same variable, new listener forwarding hideAnim events to the onHide callbacks.
        animation = new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7518, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7518, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                animating = true;
                if (listener != null) {
                    listener.onHideStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7519, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7519, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                animating = false;
                if (listener != null) {
                    listener.onHideEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        hideAnim.setAnimationListener(animation);
    }

    public void setListener(AnimationCallback call) {
        listener = call;
    }

    /**
     * With force false, the call is ignored while either animation runs.
     */
    public void show(boolean force) {
        if (PatchProxy.isSupport(new Object[]{(byte) (force ? 1 : 0)}, this, changeQuickRedirect, false, 7514, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (force ? 1 : 0)}, this, changeQuickRedirect, false, 7514, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // If a hide is still running, show(false) returns here, while show(true) interrupts the
        // hide and starts showing.
        if (animating && !force) return;

        // Clearing, cancelling and resetting both animations stops whichever one was running and
        // rewinds both, so showAnim starts from its first frame.
        view.clearAnimation();

        showAnim.cancel();
        hideAnim.cancel();

        showAnim.reset();
        hideAnim.reset();

        view.startAnimation(showAnim);
    }

    /**
     * Mirrors show, starting hideAnim instead.
     */
    public void hide(boolean force) {
        if (PatchProxy.isSupport(new Object[]{(byte) (force ? 1 : 0)}, this, changeQuickRedirect, false, 7515, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (force ? 1 : 0)}, this, changeQuickRedirect, false, 7515, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // With force false, a running show or hide makes this call return without effect.
        if (animating && !force) return;

        view.clearAnimation();

        showAnim.cancel();
        hideAnim.cancel();

        showAnim.reset();
        hideAnim.reset();

        view.startAnimation(hideAnim);
    }
}
