/*
 * A LinearLayoutManager whose smooth scrolls move at a fixed 300 ms per inch of screen and never
 * take longer than the time for 3000 pixels. smoothScrollToPosition builds a LinearSmoothScroller
 * that asks this manager for the scroll direction and overrides the speed and the duration per
 * distance. It then starts the scroller on the target position.
 */
package com.lemon.yoka.view.fold;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 快速滑动的LayoutManager
 */
public class FastLinearLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "FastLinearLayoutManager";
    private static final float MILLISECONDS_PER_INCH = 300f;

    public FastLinearLayoutManager(Context context) {
        super(context);
    }

    public FastLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FastLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 10445, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 10445, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            @Nullable
            public PointF computeScrollVectorForPosition(int targetPosition) {
                if (PatchProxy.isSupport(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, 10446, new Class[]{Integer.TYPE}, PointF.class)) {
                    return (PointF) PatchProxy.accessDispatch(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, 10446, new Class[]{Integer.TYPE}, PointF.class);
                } else {
                    // Uses LinearLayoutManager's own vector, which follows orientation and reverse
                    // layout, so the scroller knows which way to move before the target row is
                    // laid out.
                    return FastLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel as 300 divided by screen density, e.g. 300 / 480
                // dpi = 0.625 ms per pixel, so one inch takes 300 ms on any screen.
                return 300.0F / (float) displayMetrics.densityDpi;
            }

            @Override
            public int calculateTimeForScrolling(int dx) {
                if (PatchProxy.isSupport(new Object[]{new Integer(dx)}, this, changeQuickRedirect, false, 10447, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dx)}, this, changeQuickRedirect, false, 10447, new Class[]{Integer.TYPE}, Integer.TYPE);
                } else {
                    // Distances above 3000 pixels are timed as 3000, e.g. at 0.625 ms per pixel a
                    // 6000 px jump takes about 1875 ms instead of 3750 ms; LinearSmoothScroller
                    // also uses this method for its deceleration time, so the cap applies there
                    // too.
                    int time = super.calculateTimeForScrolling(dx > 3000 ? 3000 : dx);
                    Logger2.debug(FastLinearLayoutManager.TAG, "calculateTimeForScrolling:" + time);
                    return time;
                }
            }
        };
        // The target has to be set before startSmoothScroll, because the scroller searches for
        // that position while it runs.
        smoothScroller.setTargetPosition(position);
        this.startSmoothScroll(smoothScroller);
    }
}
