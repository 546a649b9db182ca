/*
 * Installs MultiDex support for the given application at most once per process.
 */
package com.lemon.yoka.data

import android.app.Application
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object SupportInitializer {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var initialized = false;

    fun init(application: Application){
        if (PatchProxy.isSupport(arrayOf<Any?>(application), this, changeQuickRedirect, false, 5996, arrayOf<Class<*>>(Application::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(application), this, changeQuickRedirect, false, 5996, arrayOf<Class<*>>(Application::class.java), Void.TYPE);
            return;
        }
        // Repeat calls return here, and because the flag is set before installing, a failed
        // install is never retried.
        if (initialized) return;

        initialized = true;
        android.support.multidex.MultiDex.install(application);

    }
}
