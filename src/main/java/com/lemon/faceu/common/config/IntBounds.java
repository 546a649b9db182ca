/*
 * Integer rectangle whose four edges are set once by the constructor and only read afterwards,
 * compared by value.
 */
package com.lemon.faceu.common.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public class IntBounds implements Bounds {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int left;
    private int top;
    private int right;
    private int bottom;

    public IntBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public int getLeft() {
        return left;
    }

    @Override
    public int getTop() {
        return top;
    }

    @Override
    public int getRight() {
        return right;
    }

    @Override
    public int getBottom() {
        return bottom;
    }

    @Override
    public boolean equals(Object o) {
        // When PatchProxy supports this method the call is dispatched through it; otherwise
        // equality is decided below.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 489, new Class[]{Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 489, new Class[]{Object.class}, Boolean.TYPE);
        } else {
            if (this == o) return true;
            // getClass rather than instanceof, so a subclass instance never equals a plain
            // IntBounds even with the same edges.
            if (o == null || getClass() != o.getClass()) return false;
            IntBounds intBounds = (IntBounds) o;
            return left == intBounds.left &&
                    top == intBounds.top &&
                    right == intBounds.right &&
                    bottom == intBounds.bottom;
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], Integer.TYPE);
        } else {
            // Hashes the same four fields that equals compares, so equal bounds get equal hash
            // codes, as HashMap and HashSet need.
            return Objects.hash(left, top, right, bottom);
        }
    }
}
