/*
 * Unchecked base type for routing errors. URouter.navigate catches it around validation, logs
 * reason, reports onFail and returns null.
 */
package com.lemon.yoka.router

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class RouteException constructor(reason: String) : RuntimeException(reason) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * reason starts as the message text but is stored separately, so a later assignment does not
     * change getMessage().
     */
    var reason: String = reason
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 6572, arrayOf(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 6572, arrayOf(String::class.java), Void.TYPE)
                return
            }
            field = value
        }
}
