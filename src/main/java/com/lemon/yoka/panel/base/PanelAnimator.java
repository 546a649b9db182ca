/*
 * Brings a view in by springing its vertical translation from 500 back to rest at 1 with a spring
 * that does not overshoot, and hides a view by setting it GONE at once. The spring is one shared
 * instance.
 */
package com.lemon.yoka.panel.base;

import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelAnimator {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A damping ratio of 1 is critical damping, so the view settles without bouncing. Every
     * animateIn call uses this same object, so changing it affects all later animations.
     */
    private SpringForce spring = new SpringForce(1f)
            .setDampingRatio(1f)
            .setStiffness(200f);


    PanelAnimator() {

    }

    /**
     * The view is made VISIBLE on the first update frame rather than before start; the update
     * listener then removes itself, so this happens only once per call. The start is 500 px below
     * rest with a velocity of 1000 px/s, still moving downward, before the spring pulls the view
     * up to 1. The end listener is added before start so that it sees this animation end.
     */
    void animateIn(View view, DynamicAnimation.OnAnimationEndListener listener) {
        if (PatchProxy.isSupport(new Object[]{view, listener}, this, changeQuickRedirect, false, 8043, new Class[]{View.class, DynamicAnimation.OnAnimationEndListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, listener}, this, changeQuickRedirect, false, 8043, new Class[]{View.class, DynamicAnimation.OnAnimationEndListener.class}, Void.TYPE);
            return;
        }
        SpringAnimation animation = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 1f);
        animation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(DynamicAnimation animation1, float value, float velocity) {
                if (PatchProxy.isSupport(new Object[]{animation1, new Float(value), new Float(velocity)}, this, changeQuickRedirect, false, 8045, new Class[]{DynamicAnimation.class, float.class, float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation1, new Float(value), new Float(velocity)}, this, changeQuickRedirect, false, 8045, new Class[]{DynamicAnimation.class, float.class, float.class}, Void.TYPE);
                    return;
                }
                view.setVisibility(View.VISIBLE);
                animation1.removeUpdateListener(this);
            }
        });

        PanelTimeLog.logStart("startUpAnim cost");
        animation.addEndListener(listener);
        animation.setSpring(spring)
                .setStartValue(500f)
                .setStartVelocity(1000f)
                .start();
    }

    /**
     * Hides the view at once, with no animation and no end callback.
     */
    void hideView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8044, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8044, new Class[]{View.class}, Void.TYPE);
            return;
        }
        view.setVisibility(View.GONE);
    }
}
