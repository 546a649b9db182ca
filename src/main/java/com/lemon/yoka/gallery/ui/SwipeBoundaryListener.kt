/*
 * Tells SwipeFlingScaleLayout whether its content may scroll. Vertical scrolling is never allowed.
 * Horizontal scrolling is allowed unless the activity is on its first item and i is positive.
 */
package com.lemon.yoka.gallery.ui

import com.lemon.yoka.gallery.anim.SwipeFlingScaleLayout
import com.lemon.yoka.gallery.anim.ViewBounds
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * describe: 预览页左右滑动边界的回调
 */
class SwipeBoundaryListener(
    private val viewBounds: ViewBounds,
    private val activity: SlidePreviewActivity
) : SwipeFlingScaleLayout.ContentScrollableCallback {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun canSwipeHorizontally(i: Int): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(i), this, changeQuickRedirect, false, 7388, arrayOf<Class<*>>(Integer.TYPE), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(i), this, changeQuickRedirect, false, 7388, arrayOf<Class<*>>(Integer.TYPE), java.lang.Boolean.TYPE) as Boolean
        }
        /**
         * 位于第一项且 i > 0 时返回 false
         */
        if ((activity.currentPosition <= 0
                        && activity.currentPosition == 0 && i > 0)
        ) return false
        // For example, position 0 with i 5 gives false. Position 0 with i -3, or position 2 with
        // any i, gives true. A negative position also gives true, since the check requires it to
        // equal 0.
        return true
    }

    override fun canSwipeVertically(i: Int): Boolean = false
}
