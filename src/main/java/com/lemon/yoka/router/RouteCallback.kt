/*
 * Navigation listener: URouter.navigate calls onFail, with a request that may be null, when
 * validation fails, and calls onStart before launching.
 */
package com.lemon.yoka.router

interface RouteCallback {

    fun onStart(request : RouteRequest)

    fun onFail(request : RouteRequest?)

    fun onSuccess(request : RouteRequest)

    fun onFinish(request: RouteRequest)

}
