/*
 * Steps a view's background through a list of drawable resource ids, keeping the current index in
 * status. getPageCount moves to the next index, wrapping to 0 after the last, and applies it. init
 * jumps to a given index and applies it, while getStatus only reads the index. applyBackground is
 * the one place that touches the view, and it rejects an index at or beyond the list size.
 * getPageCount, init and applyBackground first ask PatchProxy whether a replacement is registered
 * and, if so, return its result instead of running the body.
 */
package com.lemon.yoka.uimodule.view;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BackgroundCycler implements ViewStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View backgroundView;
    private List<Integer> resourceIds;
    /**
     * Read once here. The wrap in getPageCount and the bound in applyBackground both use this
     * copy, not the list's current size.
     */
    private int size;
    private int status = 0;

    public BackgroundCycler(@NonNull View view, @NonNull List<Integer> list) {
        this.backgroundView = view;
        this.resourceIds = list;
        this.size = list.size();
    }

    @Override
    public int getPageCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9739, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9739, new Class[0], Integer.TYPE)).intValue();
        }
        // With size 3 the index goes 0, 1, 2, 0. With an empty list it becomes 0 and
        // applyBackground throws, since 0 is not below size 0.
        int next = this.status + 1;
        this.status = next;
        if (next >= this.size) {
            this.status = 0;
        }
        applyBackground(this.status);
        return this.status;
    }

    @Override
    public void init(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 9740, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 9740, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.status = status;
        applyBackground(status);
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    private void applyBackground(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 9741, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 9741, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the upper bound is checked. A negative index passed through init reaches List.get,
        // which throws IndexOutOfBoundsException.
        if (this.size <= index) {
            throw new IllegalArgumentException("status value is " + index + " but size is " + this.size);
        }
        this.backgroundView.setBackgroundResource(this.resourceIds.get(index).intValue());
    }
}
