/*
 * Forces every scroll this Scroller runs to last one shared duration, whatever duration the caller
 * asks for. Both startScroll overloads first let PatchProxy redirect the call. Otherwise they
 * forward to Scroller with the static scrollDuration, so a caller's own duration argument is
 * dropped.
 */
package com.lemon.yoka.gallery.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FixedDurationScroller extends Scroller {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance shares one value; 500 makes each scroll animate over 500 ms until
     * setScrollDuration changes it.
     */
    public static int scrollDuration = 500;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // When PatchProxy.isSupport reports a patch for this method, accessDispatch runs instead
        // and the body is skipped; otherwise the given duration is ignored and scrollDuration is
        // used.
        if (PatchProxy.isSupport(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)}, this, changeQuickRedirect, false, 7291, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)}, this, changeQuickRedirect, false, 7291, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7292, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7292, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // The four-argument form would use Scroller's default duration; routing it through
            // scrollDuration makes both overloads animate for the same time.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    /**
     * Writes the static field, so the new duration applies to the next startScroll of every
     * instance, not only this one.
     */
    public void setScrollDuration(int time) {
        scrollDuration = time;
    }

}
