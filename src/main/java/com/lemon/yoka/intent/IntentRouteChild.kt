/*
 * Reads a child route from the wrapped intent. Only when key_route_child is present does it pass
 * that value and the intent's extras to the given callback; otherwise the callback is not invoked.
 */
package com.lemon.yoka.intent

import android.content.Intent
import android.os.Bundle
import com.lemon.faceu.sdk.utils.Logger2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class IntentRouteChild(private val intent: Intent) : RouteChildCallback {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * intent 携带子路由时，回调子路由标识及 extras
     */
    override fun routeChild(getFrag: (String, Bundle) -> Unit) {
        if (PatchProxy.isSupport(arrayOf<Any>(getFrag), this, changeQuickRedirect, false, 6626, arrayOf<Class<*>>(Function2::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(getFrag), this, changeQuickRedirect, false, 6626, arrayOf<Class<*>>(Function2::class.java), Void.TYPE)
            return
        }
        if (intent.hasExtra("key_route_child")) {
            // hasExtra only checks the key, so a null or non-String value makes !! throw.
            val childTag: String = intent.getStringExtra("key_route_child")!!
            Logger2.info("URouter", "intent has extra $childTag")
            // The whole extras bundle is passed on, including key_route_child itself.
            val extras = intent.extras!!
            getFrag(childTag, extras)
        }
    }
}
