/*
 * Captures and restores a RecyclerView scroll position as a LayoutOffset. currentScrolledOffset
 * reads child 0's adapter position and top edge, and applyScrolledOffset scrolls a
 * LinearLayoutManager back to that position with that offset. Pairing the two lets a saved
 * position be reapplied later.
 */
package com.lemon.ltui.glide

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.lemon.ltcommon.permission.postToMainThread
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object RecyclerScrollOffsets {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val EMPTY_OFFSET = LayoutOffset(0, 0)

    @JvmStatic
    fun getEmptyOffset(): LayoutOffset = EMPTY_OFFSET

    @JvmStatic
    fun currentScrolledOffset(manager: RecyclerView.LayoutManager): LayoutOffset {
        if (PatchProxy.isSupport(arrayOf(manager),null,changeQuickRedirect,true,3880,arrayOf(RecyclerView.LayoutManager::class.java),LayoutOffset::class.java)){
            return PatchProxy.accessDispatch(arrayOf(manager),null,changeQuickRedirect,true,3880,arrayOf(RecyclerView.LayoutManager::class.java),LayoutOffset::class.java) as LayoutOffset
        }else {
            // Example: child 0 at adapter position 12 with top -40 gives LayoutOffset(12, -40);
            // with no children the shared (0, 0) offset is returned.
            val firstChild = manager.getChildAt(0)
            return if (firstChild != null) {
                LayoutOffset(manager.getPosition(firstChild), firstChild.top)
            } else EMPTY_OFFSET
        }
    }

    @JvmStatic
    fun applyScrolledOffset(manager: RecyclerView.LayoutManager, value: LayoutOffset) {
        if (PatchProxy.isSupport(arrayOf(manager, value),null,changeQuickRedirect,true,3881,arrayOf(RecyclerView.LayoutManager::class.java, LayoutOffset::class.java),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(manager, value),null,changeQuickRedirect,true,3881,arrayOf(RecyclerView.LayoutManager::class.java, LayoutOffset::class.java),Void.TYPE)
        }else {
            // Any manager that is not a LinearLayoutManager (GridLayoutManager included) throws
            // IllegalStateException; the scroll itself runs in a block passed to postToMainThread.
            when (manager) {
                is LinearLayoutManager -> postToMainThread { manager.scrollToPositionWithOffset(value.pos, value.offset) }
                is GridLayoutManager -> postToMainThread { manager.scrollToPositionWithOffset(value.pos, value.offset) }
                else -> throw IllegalStateException("only support linear or grid layout manager!!")
            }
        }
    }
}
