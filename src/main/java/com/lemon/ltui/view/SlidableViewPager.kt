/*
 * Acts as a ViewPager whose swiping can be switched off through slidable. When it is false, both
 * intercept and touch handling return false without calling ViewPager, so swipes are neither taken
 * from children nor handled here. Any exception thrown by ViewPager's own handling is caught and
 * reported as not handled.
 */
package com.lemon.ltui.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SlidableViewPager : ViewPager {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Read on every touch event, so a change takes effect on the next event.
     */
    var slidable = true


    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(event), this, changeQuickRedirect, false, 3933, arrayOf<Class<*>?>(MotionEvent::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(event), this, changeQuickRedirect, false, 3933, arrayOf<Class<*>?>(MotionEvent::class.java), java.lang.Boolean.TYPE) as Boolean
        } else {
            return try {
                // When swiping is off, this returns slidable itself, which is false.
                if (slidable) super.onInterceptTouchEvent(event) else slidable
            } catch (e: Exception) {
                // A failure inside ViewPager's handling becomes "not intercepted" instead of
                // propagating.
                false
            }
        }
    }

    override fun onTouchEvent(touchEvent: MotionEvent): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(touchEvent), this, changeQuickRedirect, false, 3934, arrayOf<Class<*>?>(MotionEvent::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(touchEvent), this, changeQuickRedirect, false, 3934, arrayOf<Class<*>?>(MotionEvent::class.java), java.lang.Boolean.TYPE) as Boolean
        } else {
            return try {
                // With swiping off, the event is left unhandled, and any exception from ViewPager
                // also yields false.
                if (slidable) super.onTouchEvent(touchEvent) else slidable
            } catch (e: Exception) {
                false
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
