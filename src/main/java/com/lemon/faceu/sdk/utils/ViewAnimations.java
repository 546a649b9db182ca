/*
 * Starts and stops an endless blink on a view, and both methods ignore a null view.
 */
package com.lemon.faceu.sdk.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewAnimations {

    public static void startBlink(View v, int duration) {
        // When a redirect is installed, the call is dispatched through PatchProxy and the body
        // below is skipped. stopAnimation has the same check.
        if (PatchProxy.isSupport(new Object[]{v, new Integer(duration)}, null, changeQuickRedirect, true, 3083, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(duration)}, null, changeQuickRedirect, true, 3083, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (v == null) {
            return;
        }

        // Fades from fully opaque to transparent. With REVERSE mode and INFINITE repeat it then
        // fades back in, so one full blink takes twice duration (500 gives a 1000 ms cycle), and
        // it never ends on its own.
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        v.startAnimation(anim);
    }

    public static void stopAnimation(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, 3084, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, 3084, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v == null) {
            return;
        }

        // Clearing the view's animation is how the endless blink from startBlink is stopped.
        v.clearAnimation();
    }

    static public ChangeQuickRedirect changeQuickRedirect;

}
