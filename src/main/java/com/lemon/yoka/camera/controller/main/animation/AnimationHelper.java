/*
 * Runs view animations from one Context: a cached scale bounce loaded from resources, an endless
 * alpha blink, and a fade in and out driven by a single ValueAnimator. The blink, bounce and fade
 * objects are each created once and reused for later views, so one helper drives at most one fade
 * at a time, and starting a fade on another view cancels the previous one. stopAnimation clears
 * view animations such as the bounce and blink but not the fade animator. Each method first asks
 * PatchProxy whether a redirect is registered in changeQuickRedirect and, if so, dispatches the
 * call there and skips its own body.
 */
package com.lemon.yoka.camera.controller.main.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description The class manages blink and other shared animations.
 */
public class AnimationHelper {

    /**
     * Not assigned in this class; each method guard passes it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Milliseconds for one half of a blink cycle; with REVERSE repeat, a full fade out and back
     * takes 1000 ms.
     */
    private static final int DEFAULT_BLINK_DURATION = 500;

    private Context mContext;
    /**
     * Shared by every view passed to startBlink; its duration is overwritten on each call.
     */
    private Animation blinkAnimation = null;
    private Animation bounceAnimation = null;
    private ValueAnimator fadeAnimator;
    /**
     * The view that the fade listeners act on; replaced on each playFadeInOut call.
     */
    private View fadeView;

    public AnimationHelper(Context context) {
        this.mContext = context;
    }

    public void playScaleBounce(View view){
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5720, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5720, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A null view returns before the animation is loaded, so the resource is read only when a
        // real view arrives and is then cached.
        if(view == null){
            return;
        }
        if (bounceAnimation == null) {
            bounceAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_smaller_and_bigger);
        }
        view.startAnimation(bounceAnimation);
    }

    public void stopAnimation(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5721, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5721, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if(view == null){
            return;
        }
        // Clears any Animation started with startAnimation, which covers bounce and blink; the
        // fade runs on a ValueAnimator and keeps going.
        view.clearAnimation();
    }

    /**
     * Starts a repeating blink animation on the view.
     *
     * @param duration the duration of one blink in milliseconds
     */
    private void startBlinkAnimation(View view, int duration) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(duration)}, this, changeQuickRedirect, false, 5722, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(duration)}, this, changeQuickRedirect, false, 5722, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A non-positive duration is rejected, so the view keeps whatever animation it already
        // had.
        if(view == null || duration <= 0){
            return;
        }

        if (blinkAnimation == null) {
            // Fades from opaque to transparent; REVERSE with INFINITE repeats brings it back,
            // looping until stopAnimation clears it.
            blinkAnimation = new AlphaAnimation(1f, 0f);
            blinkAnimation.setInterpolator(new LinearInterpolator());
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
        }
        // Set outside the creation block so each call can change the speed, which also changes it
        // for any other view using this same animation object.
        blinkAnimation.setDuration(duration);
        view.startAnimation(blinkAnimation);
    }

    public void startBlink(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5723, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5723, new Class[]{View.class}, Void.TYPE);
            return;
        }
        startBlinkAnimation(view, DEFAULT_BLINK_DURATION);
    }

    public void playFadeInOut(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5724, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5724, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Created on the first call only. The listeners below read fadeView, so each call animates
        // the view it passes.
        if (fadeAnimator != null && fadeView != view) {
            // Cancelling a running fade before fadeView is reassigned lets the end listener hide
            // the previous view rather than the new one.
            fadeAnimator.cancel();
        }
        fadeView = view;
        if (fadeAnimator == null) {
            // Values 0 to 300 over 300 ms; the update listener turns them into alpha.
            fadeAnimator = ValueAnimator.ofInt(0, 300);
            fadeAnimator.setDuration(300L);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                // Peak alpha, reached at the end of the fade-in.
                final float maxAlpha = 0.5f;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5725, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5725, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    // Up to fraction 1/6, which is value about 50, alpha rises as value / 50 *
                    // 0.5; value 25 gives 0.25 and value 50 gives 0.5.
                    if (animation.getAnimatedFraction() <= 1f / 6f) {
                        fadeView.setAlpha((int) animation.getAnimatedValue() / 50f * maxAlpha);
                    } else {
                        // Afterwards alpha falls linearly from 0.5 at value 50 to 0 at 300; value
                        // 150 gives 150 / 250 * 0.5 = 0.3.
                        fadeView.setAlpha((300 - (int) animation.getAnimatedValue()) / 250f * maxAlpha);
                    }
                }
            });
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5726, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5726, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // Made visible as the fade starts so the alpha changes can be seen.
                    fadeView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5727, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5727, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // The view ends up GONE whether the fade finishes or is cancelled.
                    if (fadeView != null) {
                        fadeView.setVisibility(View.GONE);
                    }
                }
            });
        }
        fadeAnimator.start();
    }

}
