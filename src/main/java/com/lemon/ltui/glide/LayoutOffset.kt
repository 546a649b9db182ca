/*
 * Holds a list scroll position as an adapter position plus the pixel offset of that item's top
 * edge, as RecyclerScrollOffsets reads it and reapplies it.
 */
package com.lemon.ltui.glide

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class LayoutOffset(val pos: Int, val offset: Int) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any>(),this,changeQuickRedirect,false,3885,arrayOf<Class<*>>(),String::class.java)){
            return PatchProxy.accessDispatch(arrayOf<Any>(),this,changeQuickRedirect,false,3885,arrayOf<Class<*>>(),String::class.java) as String
        }else {
            return "RecyclerViewItemLayoutOffset(pos=$pos, offset=$offset)"
        }
    }
}
