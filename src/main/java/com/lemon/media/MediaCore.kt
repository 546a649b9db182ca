/*
 * Holds the process-wide application Context and loads the native media libraries. init stores the
 * context through contextDelegate, then loads ffmpeg followed by fumedia. Reads of context go
 * through that delegate unless PatchProxy redirects them, so what a read before init returns is
 * decided by NotNullSingleValueVar.
 */
package com.lemon.media

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import com.lemon.media.base.property.NotNullSingleValueVar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@SuppressLint("StaticFieldLeak")
object MediaCore {
    private val contextDelegate = NotNullSingleValueVar<Context>()

    var context: Context
        get() = if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4011, arrayOfNulls<Class<*>>(0), Context::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4011, arrayOfNulls<Class<*>>(0), Context::class.java) as Context
        } else contextDelegate.getValue(this, ::context)

        /**
         * Private, so only MediaCore's own code, here init, assigns it.
         */
        private set(value) {
            if (PatchProxy.isSupport(arrayOf<Any>(value), this, changeQuickRedirect, false, 4012, arrayOf<Class<*>>(Context::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(value), this, changeQuickRedirect, false, 4012, arrayOf<Class<*>>(Context::class.java), Void.TYPE)
                return
            }
            contextDelegate.setValue(this, ::context, value)
        }

    fun init(application: Application) {
        if (PatchProxy.isSupport(arrayOf<Any>(application), this, changeQuickRedirect, false, 4013, arrayOf<Class<*>>(Application::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(application), this, changeQuickRedirect, false, 4013, arrayOf<Class<*>>(Application::class.java), Void.TYPE)
            return
        }
        // applicationContext lives as long as the process, so holding it in this singleton does
        // not keep an Activity alive.
        context = application.applicationContext
        // A missing library makes loadLibrary throw UnsatisfiedLinkError after context is already
        // set, and fumedia is not tried if ffmpeg fails.
        System.loadLibrary("ffmpeg")
        System.loadLibrary("fumedia")
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
