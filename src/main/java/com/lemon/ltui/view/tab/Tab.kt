/*
 * Describes a page held by a TabHost: its position, a type code and a Long id, plus hooks for
 * entering and leaving, attaching to and detaching from a host, being bound to or unbound from a
 * View, and being shown or hidden. The six host and view hooks first ask PatchProxy whether the
 * shared changeQuickRedirect takes the call. If so they dispatch there and return; otherwise their
 * default does nothing. onEnter and onExit skip that check and are plain empty defaults.
 */
package com.lemon.ltui.view.tab

import android.view.View

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

interface Tab {
    val position: Int

    val tabType: Int

    val tabId: Long

    /**
     * Unlike the hooks below, no PatchProxy check runs here, so a redirect set in
     * changeQuickRedirect never reaches this default.
     */
    fun onEnter() {

    }

    fun onExit() {

    }

    fun attachToHost(tabHost: TabHost) {
        // The flag true, the null receiver and this in the argument array follow how Kotlin
        // compiles an interface default body: a static method taking the Tab as its first
        // parameter, hence Tab::class.java heading the type array.
        if (PatchProxy.isSupport(arrayOf<Any>(this, tabHost), null, changeQuickRedirect, true, 3950, arrayOf<Class<*>>(Tab::class.java, TabHost::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(this, tabHost), null, changeQuickRedirect, true, 3950, arrayOf<Class<*>>(Tab::class.java, TabHost::class.java), Void.TYPE)
            return
        }
    }

    fun detachFromHost(tabHost: TabHost) {
        if (PatchProxy.isSupport(arrayOf<Any>(this, tabHost), null, changeQuickRedirect, true, 3951, arrayOf<Class<*>>(Tab::class.java, TabHost::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(this, tabHost), null, changeQuickRedirect, true, 3951, arrayOf<Class<*>>(Tab::class.java, TabHost::class.java), Void.TYPE)
            return
        }
    }

    fun onTabBound(position: Int, view: View) {
        // The Int position is boxed with Integer.valueOf for the Any array, while Integer.TYPE
        // declares it as a primitive int.
        if (PatchProxy.isSupport(arrayOf<Any>(this, Integer.valueOf(position), view), null, changeQuickRedirect, true, 3953, arrayOf<Class<*>>(Tab::class.java, Integer.TYPE, View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(this, Integer.valueOf(position), view), null, changeQuickRedirect, true, 3953, arrayOf<Class<*>>(Tab::class.java, Integer.TYPE, View::class.java), Void.TYPE)
            return
        }
    }

    fun onTabUnbound(position: Int, view: View) {
        if (PatchProxy.isSupport(arrayOf<Any>(this, Integer.valueOf(position), view), null, changeQuickRedirect, true, 3955, arrayOf<Class<*>>(Tab::class.java, Integer.TYPE, View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(this, Integer.valueOf(position), view), null, changeQuickRedirect, true, 3955, arrayOf<Class<*>>(Tab::class.java, Integer.TYPE, View::class.java), Void.TYPE)
            return
        }
    }

    fun onTabShown(position: Int, view: View, animated: Boolean, userAction: Boolean) {
        // Each Boolean enters the argument array as a Byte, 1 for true and 0 for false, while the
        // type array still declares java.lang.Boolean.TYPE.
        if (PatchProxy.isSupport(arrayOf<Any>(this, Integer.valueOf(position), view, (if (animated) 1 else 0).toByte(), (if (userAction) 1 else 0).toByte()), null, changeQuickRedirect, true, 3952, arrayOf<Class<*>>(Tab::class.java, Integer.TYPE, View::class.java, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(this, Integer.valueOf(position), view, (if (animated) 1 else 0).toByte(), (if (userAction) 1 else 0).toByte()), null, changeQuickRedirect, true, 3952, arrayOf<Class<*>>(Tab::class.java, Integer.TYPE, View::class.java, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE), Void.TYPE)
            return
        }
    }

    fun onTabHidden(position: Int, view: View, animated: Boolean, userAction: Boolean) {
        if (PatchProxy.isSupport(arrayOf<Any>(this, Integer.valueOf(position), view, (if (animated) 1 else 0).toByte(), (if (userAction) 1 else 0).toByte()), null, changeQuickRedirect, true, 3954, arrayOf<Class<*>>(Tab::class.java, Integer.TYPE, View::class.java, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(this, Integer.valueOf(position), view, (if (animated) 1 else 0).toByte(), (if (userAction) 1 else 0).toByte()), null, changeQuickRedirect, true, 3954, arrayOf<Class<*>>(Tab::class.java, Integer.TYPE, View::class.java, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE), Void.TYPE)
            return
        }
    }

    companion object {
        /**
         * One field is shared by every Tab implementation's default hooks; while it is null, each
         * hook falls through to its empty default.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
