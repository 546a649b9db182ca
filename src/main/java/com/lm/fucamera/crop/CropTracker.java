/*
 * Waits for a pixel rectangle that answers a requested region. It starts pending with its own copy
 * of the target coords, and update accepts a result only for exactly those coords, storing it and
 * clearing pending for callers polling isPending.
 */
package com.lm.fucamera.crop;

import android.graphics.Rect;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CropTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Object mLock = new Object();
    private Rect resultRect = null;
    private volatile boolean pending;
    public RectF targetRect = null;

    public CropTracker(RectF coords) {
        this.targetRect = new RectF(coords);
        this.pending = true;
    }

    /**
     * Coords are matched with RectF.equals, i.e. exact float equality, so a result for any other
     * region returns false and leaves the tracker pending; a null rect, negative left or right, or
     * negative size is rejected the same way.
     */
    public boolean update(Rect rect, RectF coords) {
        if (PatchProxy.isSupport(new Object[]{rect, coords}, this, changeQuickRedirect, false, 12374, new Class[]{Rect.class, RectF.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{rect, coords}, this, changeQuickRedirect, false, 12374, new Class[]{Rect.class, RectF.class}, Boolean.TYPE)).booleanValue();
        } else if (!this.targetRect.equals(coords)) {
            return false;
        } else {
            if (rect == null || rect.left < 0 || rect.right < 0 || rect.width() < 0 || rect.height() < 0) {
                return false;
            }
            this.resultRect = new Rect(rect);
            this.pending = false;
            return true;
        }
    }

    public boolean isPending() {
        return this.pending;
    }

    public Rect getResultRect() {
        return this.resultRect;
    }
}
