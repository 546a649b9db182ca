/*
 * Represents one badge drawn on top of a host ViewGroup at the top-right corner of a target view.
 * A caller sets a renderer and a target view, and the host then calls draw with its canvas. draw
 * converts the target's position to host coordinates and lets the renderer paint the current value
 * there. setValue stores the value and invalidates the host and any RedDotParent chain, so the
 * change shows on the next draw pass.
 */
package com.lemon.faceu.common.reddot;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class RedDot<Value> {
    public static ChangeQuickRedirect changeQuickRedirect;
    Value value;
    /**
     * Set by RedDotParent.addChildren; invalidate forwards to it so that a change in a child
     * redraws the aggregate.
     */
    RedDotParent parent;
    private String key;
    /**
     * Views are held weakly; once a view is gone, get() returns null and draw paints nothing.
     */
    private WeakReference<View> mView;
    private WeakReference<ViewGroup> parentView;
    private ValueRenderer<Value> renderer;
    private OffsetProvider offsetProvider;

    public RedDot(String key) {
        this.key = key;
    }

    public RedDot<Value> setRenderer(ValueRenderer<Value> renderer) {
        this.renderer = renderer;
        return this;
    }

    public RedDot<Value> setView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1217, new Class[]{View.class}, RedDot.class)) {
            return (RedDot) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1217, new Class[]{View.class}, RedDot.class);
        }
        this.mView = new WeakReference(v);
        return this;
    }

    /**
     * Looks up the target inside v by id and records v as the host that invalidate will refresh.
     */
    public RedDot<Value> bindView(ViewGroup v, int id) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(id)}, this, changeQuickRedirect, false, 1218, new Class[]{ViewGroup.class, Integer.TYPE}, RedDot.class)) {
            return (RedDot) PatchProxy.accessDispatch(new Object[]{v, new Integer(id)}, this, changeQuickRedirect, false, 1218, new Class[]{ViewGroup.class, Integer.TYPE}, RedDot.class);
        }
        this.mView = new WeakReference(v.findViewById(id));
        this.parentView = new WeakReference(v);
        return this;
    }

    public void setValue(Value value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 1219, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 1219, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        this.value = value;
        invalidate();
    }

    public RedDot<Value> setOffsetProvider(OffsetProvider offsetProvider) {
        this.offsetProvider = offsetProvider;
        return this;
    }

    public Value getValue() {
        return this.value;
    }

    public void draw(ViewGroup parent, Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{parent, canvas}, this, changeQuickRedirect, false, 1220, new Class[]{ViewGroup.class, Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, canvas}, this, changeQuickRedirect, false, 1220, new Class[]{ViewGroup.class, Canvas.class}, Void.TYPE);
            return;
        }
        // The first host to call draw becomes the invalidation target, unless bindView has already
        // set one.
        if (this.parentView == null) {
            this.parentView = new WeakReference(parent);
        }
        View view = null;
        if (this.mView != null) {
            view = (View) this.mView.get();
        }
        if (view != null) {
            Point offset = null;
            // An explicit provider takes priority over a target view that implements
            // OffsetProvider; with neither, no extra shift is applied.
            if (this.offsetProvider != null) {
                offset = this.offsetProvider.getOffset();
            } else if (view instanceof OffsetProvider) {
                offset = ((OffsetProvider) view).getOffset();
            }
            // start at the view's top-right corner
            Point point = new Point(view.getWidth(), 0);
            if (offset != null) {
                point.x += offset.x;
                point.y += offset.y;
            }
            // Example: host on screen at (0, 100), target at (40, 150) with width 30, offset (-5,
            // 5). The point becomes (30 - 5 + 40, 0 + 5 + 50) = (65, 55).
            Point viewOffset = computeOffset(parent, view);
            point.x += viewOffset.x;
            point.y += viewOffset.y;
            // save and restore keep the translation from affecting later drawing on the same
            // canvas. The renderer is called without a null check, so one must be set before a dot
            // with a live view is drawn.
            canvas.save();
            canvas.translate((float) point.x, (float) point.y);
            this.renderer.render(canvas, this.value);
            canvas.restore();
        }
    }

    void invalidate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1221, new Class[0], Void.TYPE);
            return;
        }
        View parent = this.parentView != null ? (View) this.parentView.get() : null;
        if (parent != null) {
            parent.invalidate();
        }
        // Walks up the parent chain: each RedDotParent invalidates its own host and then its own
        // parent.
        if (this.parent != null) {
            this.parent.invalidate();
        }
    }

    private Point computeOffset(ViewGroup parent, View view) {
        if (PatchProxy.isSupport(new Object[]{parent, view}, this, changeQuickRedirect, false, 1222, new Class[]{ViewGroup.class, View.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{parent, view}, this, changeQuickRedirect, false, 1222, new Class[]{ViewGroup.class, View.class}, Point.class);
        }
        // Both positions are in the same screen coordinate system, so their difference is the
        // target's offset inside the host, across any nested layouts in between.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int parentX = location[0];
        int parentY = location[1];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        Point point = new Point();
        point.x = viewX - parentX;
        point.y = viewY - parentY;
        return point;
    }
}
