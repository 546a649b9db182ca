/*
 * A RecyclerView that accepts only a PagerLayoutManager and lets it scroll only once a drag
 * clearly follows the pager's orientation. onInterceptTouchEvent remembers where the latest
 * pointer went down. On each move it compares the distance along and across that orientation with
 * the touch slop and writes the result into the manager's blocked flag. While blocked is true,
 * canScrollHorizontally and canScrollVertically report false, so the RecyclerView handling that
 * runs afterwards sees no scrollable axis.
 */
package com.lemon.ltui.view.tab

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlin.math.abs

class TabPagerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val touchSlop: Int
    private var lastDownX: Int = 0
    private var lastDownY: Int = 0
    /**
     * This is the pointer whose coordinates ACTION_MOVE reads; it is set on every down and never
     * cleared on up.
     */
    private var activePointerId: Int = 0

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(e), this, changeQuickRedirect, false, 3956, arrayOf<Class<*>>(MotionEvent::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(e), this, changeQuickRedirect, false, 3956, arrayOf<Class<*>>(MotionEvent::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        val actionMasked = e.actionMasked
        val actionIndex = e.actionIndex

        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Adding 0.5 before toInt rounds to the nearest pixel for non-negative
                // coordinates, e.g. 12.6 becomes 13.
                lastDownX = (e.x + 0.5).toInt()
                lastDownY = (e.y + 0.5).toInt()
                activePointerId = e.getPointerId(0)
            }

            // A second finger takes over as the reference: its landing point becomes the origin
            // for later moves.
            MotionEvent.ACTION_POINTER_DOWN -> {
                lastDownX = (e.getX(actionIndex) + 0.5).toInt()
                lastDownY = (e.getY(actionIndex) + 0.5).toInt()
                activePointerId = e.getPointerId(actionIndex)
            }

            MotionEvent.ACTION_MOVE -> {
                var index = e.findPointerIndex(activePointerId)
                // findPointerIndex gives -1 when the tracked pointer is absent from this event,
                // such as after it lifted, since ACTION_POINTER_UP is not handled; the first
                // pointer is then read instead.
                if (index == -1) {
                    index = 0
                }

                val x = (e.getX(index) + 0.5).toInt()
                val y = (e.getY(index) + 0.5).toInt()
                val dx = abs(x - lastDownX)
                val dy = abs(y - lastDownY)

                val layoutManager = layoutManager
                if (layoutManager is PagerLayoutManager) {
                    // Scrolling stays blocked until the gesture runs along the pager's orientation by at least the touch slop.
                    layoutManager.blocked = if (layoutManager.scrollOrientation == LinearLayoutManager.HORIZONTAL) {
                        // Example with touchSlop 8: dx 20 and dy 5 give 15, not below 8, so
                        // scrolling is allowed; dx 10 and dy 5 give 5, so it stays blocked; an
                        // equal diagonal gives 0 and blocks.
                        dx - dy < touchSlop
                    } else {
                        dy - dx < touchSlop
                    }
                }
            }
        }
        // This runs after blocked is updated, so RecyclerView's own intercept logic consults
        // canScroll values that reflect this event.
        return super.onInterceptTouchEvent(e)
    }

    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(layout), this, changeQuickRedirect, false, 3957, arrayOf<Class<*>>(RecyclerView.LayoutManager::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(layout), this, changeQuickRedirect, false, 3957, arrayOf<Class<*>>(RecyclerView.LayoutManager::class.java), Void.TYPE)
            return
        }
        // Null passes through so the layout manager can still be removed; any other type fails at
        // once.
        if (layout != null && layout !is PagerLayoutManager) {
            throw IllegalArgumentException("layout manager must extend PagerLayoutManager!!")
        }
        super.setLayoutManager(layout)
    }

    class PagerLayoutManager @JvmOverloads constructor(
            context: Context,
            layoutOrientation: Int = LinearLayoutManager.HORIZONTAL,
            reverseLayout: Boolean = false
    ) : LinearLayoutManager(context, layoutOrientation, reverseLayout) {
        /**
         * Fixed from the constructor argument; a later setOrientation call changes the layout but
         * not this value, which TabPagerView compares against.
         */
        val scrollOrientation: Int
        /**
         * Written by TabPagerView on each intercepted move; it starts false and keeps its last
         * value across a new down until the next move.
         */
        var blocked: Boolean = false

        init {
            scrollOrientation = layoutOrientation
        }

        override fun canScrollHorizontally(): Boolean {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3958, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)) {
                return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3958, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType) as Boolean
            }
            return !blocked && super.canScrollHorizontally()
        }

        override fun canScrollVertically(): Boolean {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3959, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)) {
                return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3959, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType) as Boolean
            }
            // Same rule as canScrollHorizontally(): false while blocked.
            return !blocked && super.canScrollVertically()
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
