/*
 * Layout that can take touch gestures away from its child views when a public flag is set, with a
 * hot-patch check running before its own interception logic.
 */
package com.lemon.yoka.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ToolBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Static hook shared by every instance; PatchProxy reads it to decide whether a patched body
     * replaces the method below.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    //是否阻拦触摸事件
    var interceptTouchEvent = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 9654,
                        arrayOf<Class<*>>(MotionEvent::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 9654,
                    arrayOf<Class<*>>(MotionEvent::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        // When the flag is true, super is skipped; children get ACTION_CANCEL, and later events go
        // to this layout's onTouchEvent.
        return interceptTouchEvent || super.onInterceptTouchEvent(ev)
    }

}
