/*
 * Validates route requests before navigation. The static check forwards to one shared
 * PostInfoValidator, whose only rule rejects a null request with InvalidRouteException.
 */
package com.lemon.yoka.router

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RouteChecker {
    companion object {

        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * JvmStatic lets Java callers use RouteChecker.check directly. Like the other methods
         * here, it returns early when PatchProxy reports a handler.
         */
        @JvmStatic
        fun check(request: RouteRequest?) {
            if (PatchProxy.isSupport(arrayOf(request), null, changeQuickRedirect, true, 6576, arrayOf(RouteRequest::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(request), null, changeQuickRedirect, true, 6576, arrayOf(RouteRequest::class.java), Void.TYPE)
                return
            }
            validator.check(request)
        }


        /**
         * One shared instance. URouter.navigate calls it directly rather than going through check.
         */
        val validator = PostInfoValidator()
    }

    class PostInfoValidator {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        fun check(request: RouteRequest?) {
            if (PatchProxy.isSupport(arrayOf(request), this, changeQuickRedirect, false, 6577, arrayOf(RouteRequest::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(request), this, changeQuickRedirect, false, 6577, arrayOf(RouteRequest::class.java), Void.TYPE)
                return
            }
            // Only null is rejected. A non-null request passes whatever its path, group or type,
            // so even an empty path reaches navigation.
            if (request == null) {
                throw InvalidRouteException("postInfo is null")
            }
        }
    }
}
