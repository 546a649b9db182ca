/*
 * Builds and launches route requests behind the Router facade. create splits a path at its first
 * slash into group and child. routeUri copies a URI's query into a bundle and passes its host and
 * path to create. navigate validates a request, notifies the callback and, for ACTIVITY routes,
 * starts an intent whose action comes from RouteActivityMap.resolveActivity(group). Each method
 * first asks PatchProxy whether a handler is registered under changeQuickRedirect and, if so,
 * returns its accessDispatch result instead of running the body.
 */
package com.lemon.yoka.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.TextUtils

import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.sdk.utils.Logger2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

 class URouter private constructor() {
    private object URouterHolder {
        val router = URouter()
    }

    class URouterProvider {
        val router: URouter
            get() {
                return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 6624, arrayOf(), URouter::class.java)) {
                    PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 6624, arrayOf(), URouter::class.java) as URouter
                } else URouterHolder.router
            }

        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    fun create(path: String, group: String? = null, bundle: Bundle? = null): RouteRequest? {
        return if (PatchProxy.isSupport(arrayOf(path, group, bundle), this, changeQuickRedirect, false, 6618, arrayOf(String::class.java, String::class.java, Bundle::class.java), RouteRequest::class.java)) {
            PatchProxy.accessDispatch(arrayOf(path, group, bundle), this, changeQuickRedirect, false, 6618, arrayOf(String::class.java, String::class.java, Bundle::class.java), RouteRequest::class.java) as RouteRequest?
        } else {
            var request: RouteRequest
            // An explicit non-empty group wins; otherwise it comes from the path, so
            // create("home/detail") gives group "home".
            val finalGroup = if (TextUtils.isEmpty(group)) extractGroup(path) else group
            // An empty path gets child "" instead of the extractChild result, and that empty
            // string still becomes the key_route_child extra later.
            if (TextUtils.isEmpty(path)) {
                Logger2.i(tag, "path is empty")
                request = RouteRequest(path, group = finalGroup, bundle = bundle, child = "")
            } else {
                // For example, "home/detail" gives child "detail", while "home" with no slash
                // gives child "home", the same as its group.
                request = RouteRequest(path, group = finalGroup, bundle = bundle, child = extractChild(path))
            }
            request

        }
    }
//协议跳转
    fun routeUri(uri : Uri):RouteRequest?{
        return if(PatchProxy.isSupport(arrayOf(uri),this, changeQuickRedirect, false, 6619, arrayOf(Uri::class.java), RouteRequest::class.java)){
            PatchProxy.accessDispatch(arrayOf(uri), this, changeQuickRedirect, false, 6619, arrayOf(Uri::class.java), RouteRequest::class.java) as RouteRequest?
        } else{
            // Every query parameter becomes a string extra. For a repeated key, getQueryParameter
            // yields the first value, so later values are dropped. The bundle is built whenever
            // keys is non-null, even when it is empty.
            val keys = uri.queryParameterNames
            var bundle :Bundle?=null
            if(keys != null){
                bundle = Bundle()
                for(keyName in keys){
                    bundle.putString(keyName,uri.getQueryParameter(keyName))
                }
            }
            if (TextUtils.isEmpty(uri.path)) {
                Logger2.i(tag, "uri.path is empty, will use group main")
                // With no path the child becomes "". If the host is also missing, create falls
                // back to extractGroup(""), which yields null.
                create("", extractGroup(uri.host), bundle)
            } else {
                create(uri.path!!, extractGroup(uri.host), bundle)
            }
        }
    }

    fun navigate(request: RouteRequest?, callback: RouteCallback? = null, context: Context? = null, requestCode: Int? = -1): Any? {
        if (PatchProxy.isSupport(arrayOf<Any?>(request, callback, context, requestCode), this, changeQuickRedirect, false, 6620, arrayOf(RouteRequest::class.java, RouteCallback::class.java, Context::class.java, Int::class.javaObjectType), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(request, callback, context, requestCode), this, changeQuickRedirect, false, 6620, arrayOf(RouteRequest::class.java, RouteCallback::class.java, Context::class.java, Int::class.javaObjectType), Any::class.java)
        }
        // Only a null request fails this check. The callback then gets onFail(null) and nothing is
        // launched.
        try {
            RouteChecker.validator.check(request)
        } catch (e: RouteException) {
            Logger2.i(tag, "There is no Router matched!!!" + e.reason)
            callback?.onFail(request)
            return null
        }

        // onStart fires before the type is examined, so a non-ACTIVITY route gets onStart and no
        // later callback from this method.
        callback?.onStart(request!!)
        val realContext = context ?: FuCore.getCore().context
        when (request!!.type) {
            RouteType.ACTIVITY -> {
                startActivity(realContext, request!!, requestCode, callback)
            }
            else -> {
            }
        }
        // The body returns null on every path, whether or not an activity was started.
        return null
    }

    private fun startActivity(context: Context, request: RouteRequest, requestCode: Int?, callback: RouteCallback?) {
        if (PatchProxy.isSupport(arrayOf(context, request, requestCode, callback), this, changeQuickRedirect, false, 6621, arrayOf(Context::class.java, RouteRequest::class.java, Int::class.javaObjectType, RouteCallback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(context, request, requestCode, callback), this, changeQuickRedirect, false, 6621, arrayOf(Context::class.java, RouteRequest::class.java, Int::class.javaObjectType, RouteCallback::class.java), Void.TYPE)
            return
        }
        // The group alone picks the intent action; the child travels only as an extra for the
        // target to read.
        val activityAction = RouteActivityMap.resolveActivity(request.group)
        Logger2.i(tag, "intent add action $activityAction")
        val intent = Intent(activityAction)
        if (request.bundle != null) {
            Logger2.i(tag, "intent add extras bundle")
            intent.putExtras(request.bundle!!)
        }
        if (request.child != null) {
            Logger2.i(tag, "intent add extra child,value is " + request.child!!)
            intent.putExtra("key_route_child", request.child)
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context. This assignment replaces any other flags on the intent.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // No options bundle is passed. An Activity context with a non-negative requestCode starts for a result.
        if (context is Activity && requestCode != null && requestCode >= 0) {
            // For example, requestCode 0 with an Activity starts for result, while the default -1,
            // null, or any non-Activity context gives a plain start.
            ActivityCompat.startActivityForResult(context, intent, requestCode, null)
        } else {
            ActivityCompat.startActivity(context, intent, null)
        }

    }


    //取第一个 /  的前面一段 取为 group
    private fun extractGroup(path: String?): String? {
        if (PatchProxy.isSupport(arrayOf<Any?>(path), this, changeQuickRedirect, false, 6622, arrayOf(String::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(path), this, changeQuickRedirect, false, 6622, arrayOf(String::class.java), String::class.java) as String?
        }
        if (path == null) {
            return null
        }
        // The group is the text before the first slash: "home/detail" gives "home", "home" gives
        // "home", and "/detail" gives "", which becomes null.
        var finalGroup: String? = path.split("/")[0]
        if (TextUtils.isEmpty(finalGroup)) {
            Logger2.i(tag, "extract the default group failed!!!!!!")
            finalGroup = null
        } else {
            Logger2.i(tag, "extract the group " + finalGroup!!)
        }
        return finalGroup
    }

    //取第一个/ 后面的作为child
    private fun extractChild(path: String): String? {
        if (PatchProxy.isSupport(arrayOf<Any?>(path), this, changeQuickRedirect, false, 6623, arrayOf(String::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(path), this, changeQuickRedirect, false, 6623, arrayOf(String::class.java), String::class.java) as String?
        }
        // indexOf returns -1 when there is no slash, so startIndex is 0 and the whole path becomes
        // the child; "a/b/c" gives "b/c".
        val startIndex = path.indexOf("/") + 1
        var finalChild: String? = path.substring(startIndex)
        // A path ending at its first slash, such as "home/", leaves an empty child that is
        // returned as null, so no child extra is added.
        if (TextUtils.isEmpty(finalChild)) {
            Logger2.i(tag, "extract the default child failed! There's nothing behind last '/'!")
            finalChild = null
        } else {
            Logger2.i(tag, "extract the child $finalChild")
        }
        return finalChild
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val tag = "URouter"
        /**
         * Shared provider; Router reaches the URouter singleton only through provider.router.
         */
        val provider = URouterProvider()
    }
}
