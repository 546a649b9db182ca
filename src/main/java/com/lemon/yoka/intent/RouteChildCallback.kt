/*
 * A contract for handing a child route tag and its Bundle to a callback.
 */
package com.lemon.yoka.intent

import android.os.Bundle

interface RouteChildCallback {
    fun routeChild(getFrag: (String, Bundle) -> Unit)
}
