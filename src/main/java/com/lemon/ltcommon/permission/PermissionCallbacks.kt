/*
 * Holds up to three optional listeners for one permission request's outcome: all granted, some
 * denied (given the denied names), or nothing requested. Each setter stores a block, replacing any
 * earlier one, and the matching notify method runs that block or does nothing if none was set.
 * Every method first calls PatchProxy.isSupport with its arguments and numeric id; when that
 * returns true, it hands the call to PatchProxy.accessDispatch and returns without running its own
 * body.
 */
package com.lemon.ltcommon.permission

import com.meituan.robust.PatchProxy

class PermissionCallbacks {
    companion object {
        /**
         * Shared by all instances and passed to every PatchProxy check in this class.
         */
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    var onGranted: (() -> Unit)? = null
    /**
     * Receives only the names whose result was not granted, for example ["b"] when "a" and "b"
     * were asked and only "a" was granted.
     */
    var onDenied: ((List<String>) -> Unit)? = null
    var onNothingRequested: (() -> Unit)? = null

    fun setGrantedBlock(block: () -> Unit) {
        if (PatchProxy.isSupport(arrayOf(block), this, changeQuickRedirect, false, 3648, arrayOf<Class<*>>(Function0::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(block), this, changeQuickRedirect, false, 3648, arrayOf<Class<*>>(Function0::class.java), Void.TYPE)
            return
        }
        onGranted = block
    }

    fun notifyGranted() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3646, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3646, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Does nothing if setGrantedBlock was never called.
        onGranted?.invoke()
    }

    fun setDeniedBlock(block: (List<String>) -> Unit) {
        if (PatchProxy.isSupport(arrayOf(block), this, changeQuickRedirect, false, 3649, arrayOf<Class<*>>(Function1::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(block), this, changeQuickRedirect, false, 3649, arrayOf<Class<*>>(Function1::class.java), Void.TYPE)
            return
        }
        onDenied = block
    }

    fun notifyDenied(permissions: List<String>) {
        if (PatchProxy.isSupport(arrayOf(permissions), this, changeQuickRedirect, false, 3647, arrayOf<Class<*>>(List::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(permissions), this, changeQuickRedirect, false, 3647, arrayOf<Class<*>>(List::class.java), Void.TYPE)
            return
        }
        // The list is passed through as given, so it may be empty.
        onDenied?.invoke(permissions)
    }

    fun setNothingRequestedBlock(block: () -> Unit) {
        if (PatchProxy.isSupport(arrayOf(block), this, changeQuickRedirect, false, 3651, arrayOf<Class<*>>(Function0::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(block), this, changeQuickRedirect, false, 3651, arrayOf<Class<*>>(Function0::class.java), Void.TYPE)
            return
        }
        onNothingRequested = block
    }

    fun notifyNothingRequested() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3650, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3650, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Does nothing if no block was set.
        onNothingRequested?.invoke()
    }
}
