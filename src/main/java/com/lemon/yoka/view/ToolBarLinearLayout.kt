/*
 * Lets a LinearLayout take every touch event away from its children when interceptTouchEvent is
 * set; otherwise it keeps LinearLayout's default interception.
 */
package com.lemon.yoka.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ToolBarLinearLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var intercepting = false
    var interceptTouchEvent: Boolean
        get() = intercepting
        set(interceptTouchEvent) {
            this.intercepting = interceptTouchEvent
        }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (PatchProxy.isSupport(arrayOf(ev), this, changeQuickRedirect, false, 10332, arrayOf(MotionEvent::class.java), Boolean::class.javaPrimitiveType!!)) {
            return PatchProxy.accessDispatch(arrayOf(ev), this, changeQuickRedirect, false, 10332, arrayOf(MotionEvent::class.java), Boolean::class.javaPrimitiveType!!) as Boolean
        }
        // When intercepting is true, super is never consulted. Android then sends later events of
        // the gesture to this layout's onTouchEvent and a cancel to the child that had them.
        return intercepting || super.onInterceptTouchEvent(ev)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
