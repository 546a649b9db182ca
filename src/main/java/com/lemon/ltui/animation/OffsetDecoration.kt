/*
 * Supplies RecyclerView item offsets by passing each child's adapter position and view to
 * offsetCalculator, then copying the returned Rect into the out-rect that RecyclerView provides.
 */
package com.lemon.ltui.animation

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Item decoration whose offsets are computed by [offsetCalculator] from the
 * adapter position and the item view.
 */
class OffsetDecoration(val offsetCalculator: (Int, View?) -> Rect) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.isSupport(arrayOf(rect, view, parent, state), this, changeQuickRedirect, false, 3923,
                        arrayOf(Rect::class.java, View::class.java, RecyclerView::class.java, RecyclerView.State::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(rect, view, parent, state), this, changeQuickRedirect, false, 3923,
                    arrayOf(Rect::class.java, View::class.java, RecyclerView::class.java, RecyclerView.State::class.java), Void.TYPE);
            return;
        }
        // getChildAdapterPosition yields RecyclerView.NO_POSITION (-1) for views that are not
        // bound or are being removed, so offsetCalculator must handle -1. rect.set copies the
        // values, so the calculator may return a reused Rect.
        rect.set(offsetCalculator(parent.getChildAdapterPosition(view), view))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
