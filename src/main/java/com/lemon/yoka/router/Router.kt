/*
 * Public routing facade. route, routeUri and navigate each forward to the URouter singleton unless
 * PatchProxy reports a handler, in which case the accessDispatch result is returned. The single
 * Router is reached as Router.provider.router, whose getter returns the RouterHolder instance.
 * RouteRequest.navigate also comes through this class, so both entry points end in
 * URouter.navigate.
 */
package com.lemon.yoka.router

import android.content.Context
import android.net.Uri

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Private, so the only instance is the one RouterHolder builds.
 */
class Router private constructor() {

    class RouterProvider {

        val router: Router
            get() {
                return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 6617, arrayOf(), Router::class.java)) {
                    PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 6617, arrayOf(), Router::class.java) as Router
                } else RouterHolder.router
            }

        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * group may be null or empty; URouter.create then takes it from the path's first segment. No
     * bundle is attached.
     */
    fun route(path: String, group: String? = null): RouteRequest? {
        return if (PatchProxy.isSupport(arrayOf(path, group), this, changeQuickRedirect, false, 6614, arrayOf(String::class.java, String::class.java), RouteRequest::class.java)) {
            PatchProxy.accessDispatch(arrayOf(path, group), this, changeQuickRedirect, false, 6614, arrayOf(String::class.java, String::class.java), RouteRequest::class.java) as RouteRequest?
        } else URouter.provider.router.create(path, group)
    }

    fun routeUri(uri: Uri):RouteRequest?{
        return if(PatchProxy.isSupport(arrayOf(uri),this, changeQuickRedirect, false, 6615, arrayOf(Uri::class.java), RouteRequest::class.java)){
            PatchProxy.accessDispatch(arrayOf(uri), this, changeQuickRedirect, false, 6615, arrayOf(Uri::class.java), RouteRequest::class.java) as RouteRequest?
        } else
            URouter.provider.router.routeUri(uri)
    }

    /**
     * Forwards every argument unchanged; URouter.navigate applies validation, the callbacks and
     * the requestCode rule.
     */
    fun navigate(request: RouteRequest?, callback: RouteCallback? = null, context: Context? = null, requestCode: Int? = -1):Any? {
        return if (PatchProxy.isSupport(arrayOf<Any?>(request, callback, context, requestCode), this, changeQuickRedirect, false, 6616, arrayOf(RouteRequest::class.java, RouteCallback::class.java, Context::class.java, Int::class.javaObjectType), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(request, callback, context, requestCode), this, changeQuickRedirect, false, 6616, arrayOf(RouteRequest::class.java, RouteCallback::class.java, Context::class.java, Int::class.javaObjectType), Any::class.java)
        } else URouter.provider.router.navigate(request, callback, context, requestCode)
    }

    /**
     * A Kotlin object is initialized on first access, so the Router is created once, when the
     * provider getter first reads it.
     */
    private object RouterHolder {
        val router = Router()
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        val provider = RouterProvider()
    }
}
