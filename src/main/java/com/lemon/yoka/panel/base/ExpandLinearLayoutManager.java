/*
 * FastLinearLayoutManager subclass whose only change is that an exception thrown while laying out
 * children is printed and swallowed instead of propagating to RecyclerView.
 */
package com.lemon.yoka.panel.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lemon.yoka.view.fold.FastLinearLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExpandLinearLayoutManager extends FastLinearLayoutManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ExpandLinearLayoutManager(Context context) {
        super(context);
    }

    public ExpandLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ExpandLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, false, 8037, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, false, 8037, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, Void.TYPE);
        }
        else {
            // Any Exception from the layout pass is printed and dropped, so that pass may leave
            // children partly laid out; Errors still propagate.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
