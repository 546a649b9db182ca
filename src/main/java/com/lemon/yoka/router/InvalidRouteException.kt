/*
 * Exception thrown by RouteChecker when a route request is null; its desc setter hands off to
 * PatchProxy.accessDispatch when isSupport reports a handler, and then does not store the value.
 */
package com.lemon.yoka.router

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class InvalidRouteException (desc : String) : RouteException(desc){
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    /**
     * desc is kept apart from the inherited reason and message, so assigning desc later changes
     * neither of them.
     */
    var desc : String = desc
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 6569, arrayOf(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 6569, arrayOf(String::class.java), Void.TYPE)
                return
            }
            field = value
        }
}
