/*
 * Holds one navigation target and starts it: navigate hands the request to Router.provider.router,
 * which forwards to URouter. URouter.create fills group and child from the path. Only type
 * ACTIVITY, the default, leads to an activity launch.
 */
package com.lemon.yoka.router

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RouteRequest(path: String, group: String? = null, uri: Uri? = null, bundle: Bundle? = null, child: String? = null, flag: Boolean = false, type: RouteType? = RouteType.ACTIVITY) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * URouter.create sets this to the text after the first slash (null if nothing follows), or to
     * "" for an empty path. When non-null it becomes the key_route_child intent extra.
     */
    var child: String? = child

    var bundle: Bundle? = bundle

    var type: RouteType? = type

    /**
     * Passed to RouteActivityMap.resolveActivity to choose the intent action.
     */
    var group: String? = group

    var flag: Boolean = flag

    var uri: Uri? = uri

    var path: String = path
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 6571, arrayOf(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 6571, arrayOf(String::class.java), Void.TYPE)
                return
            }
            field = value
        }

    /**
     * The default requestCode of -1 gives a plain start rather than a start for result.
     */
    fun navigate(callback: RouteCallback? = null, context: Context? = null, requestCode: Int? = -1): Any? {
        return if (PatchProxy.isSupport(arrayOf(callback, context, requestCode), this, changeQuickRedirect, false, 6570, arrayOf(RouteCallback::class.java, Context::class.java, Int::class.javaObjectType), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf(callback, context, requestCode), this, changeQuickRedirect, false, 6570, arrayOf(RouteCallback::class.java, Context::class.java, Int::class.javaObjectType), Any::class.java)
        } else Router.provider.router.navigate(this, callback, context, requestCode)
    }

}
