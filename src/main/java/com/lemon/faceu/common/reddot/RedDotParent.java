/*
 * Aggregates child dots, fetched by key from RedDotManager, into one value that a ValueCombiner
 * computes at draw time. Its value cannot be set directly. draw recomputes it, paints itself, then
 * paints every child on the same canvas, and clear resets the whole subtree.
 */
package com.lemon.faceu.common.reddot;

import android.graphics.Canvas;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RedDotParent<Value> extends RedDot<Value> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ValueCombiner<Value> aggregator;
    private List<RedDot> children = new ArrayList();

    public RedDotParent(String key, ValueCombiner<Value> aggregator) {
        super(key);
        this.aggregator = aggregator;
    }

    public void setValue(Value v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1223, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1223, new Class[]{Object.class}, Void.TYPE);
        } else {
            // Callers change the children instead; the aggregate is recomputed on each draw.
            throw new RuntimeException("RedDotParent's value dependent on it's children");
        }
    }

    public void draw(ViewGroup parent, Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{parent, canvas}, this, changeQuickRedirect, false, 1224, new Class[]{ViewGroup.class, Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, canvas}, this, changeQuickRedirect, false, 1224, new Class[]{ViewGroup.class, Canvas.class}, Void.TYPE);
            return;
        }
        // Combining right before super.draw means the renderer always sees the children's current
        // values.
        this.value = this.aggregator.combine(this.children);
        super.draw(parent, canvas);
        // Children are drawn after the parent, so they appear on top of it.
        for (RedDot<? extends Object> dot : this.children) {
            dot.draw(parent, canvas);
        }
    }

    public void addChildren(String... keys) {
        if (PatchProxy.isSupport(new Object[]{keys}, this, changeQuickRedirect, false, 1225, new Class[]{String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keys}, this, changeQuickRedirect, false, 1225, new Class[]{String[].class}, Void.TYPE);
            return;
        }
        for (String key : keys) {
            RedDot dot = RedDotManager.getInstance().getRedDot(key);
            // Linking the child back makes its setValue invalidate this parent. No duplicate check
            // is made, so a repeated key is listed, and drawn, twice.
            dot.parent = this;
            this.children.add(dot);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1226, new Class[0], Void.TYPE);
            return;
        }
        // super.setValue avoids this class's throwing override. Nested parents are cleared
        // recursively because calling setValue on them would throw.
        super.setValue(null);
        for (RedDot dot : this.children) {
            if (dot instanceof RedDotParent) {
                ((RedDotParent) dot).clear();
            } else {
                dot.setValue(null);
            }
        }
    }
}
