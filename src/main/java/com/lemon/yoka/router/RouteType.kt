/*
 * Route target kinds; URouter.navigate launches only ACTIVITY. index and className are constructor
 * parameters only, not stored properties.
 */
package com.lemon.yoka.router

import com.meituan.robust.ChangeQuickRedirect

enum class RouteType constructor(index: Int, className: String) {

    ACTIVITY(0, "android.app.Activity"),
    FRAGMENT(1, "android.app.Fragment"),
    UNKNOWN(-1, "Unknown route type");

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
