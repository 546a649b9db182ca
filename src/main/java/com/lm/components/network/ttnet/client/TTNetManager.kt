/*
 * Starts the TTNet library. init makes a SharedPrefsStore, runs TTNetPreInit.prepare, installs a
 * TTNetDependImpl and then runs initTTNet. initTTNet passes the hook and a MonitorHook to
 * TTNetInit.tryInitTTNet and registers one HeaderInterceptor.
 */
package com.lm.components.network.ttnet.client

import android.app.Application
import android.content.Context
import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.retrofit2.b.a_2
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.c.b_2
import com.bytedance.ttnet.security.f
import com.lm.components.network.ttnet.log2.TtnetLog
import com.lm.components.network.ttnet.prefs.SharedPrefsStore

object TTNetManager {

    private const val TAG = "TTNet"

    private var interceptor: a_2? = null

    fun init(applicationContext: Context, apiProcessHookListener: NetworkParams.ApiProcessHook<b_2>) {
        val sp = SharedPrefsStore(applicationContext)
        // Any Throwable from setup, including the cast in initTTNet, is only logged, so a failed
        // start does not crash the caller.
        try {
            TTNetPreInit.prepare()
            TTNetInit.setTTNetDepend(TTNetDependImpl(applicationContext, sp))
            initTTNet(applicationContext, apiProcessHookListener)
            com.bytedance.ttnet.a.a_2.bV(applicationContext).cY(true)
        } catch (e: Throwable) {
            TtnetLog.d(TAG, "exception message = " + e.message)
        }

    }

    private fun initTTNet(
        context: Context,
        hook: NetworkParams.ApiProcessHook<b_2>
    ) {
        // The cast needs an Application context, because any other Context throws
        // ClassCastException here.
        TTNetInit.tryInitTTNet(context, context as Application, hook, MonitorHook(context), null, true)
        // The null check keeps repeated init calls from registering a second HeaderInterceptor.
        if (interceptor == null) {
            interceptor = HeaderInterceptor().also { addInterceptor(it) }
        }
    }

    fun addInterceptor(interceptor: a_2) {
        f.c(interceptor)
    }


}
