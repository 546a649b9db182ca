/*
 * Checks the write-external-storage permission through PermissionManager for the current activity.
 * It returns true for any state other than 1, and returns false when no activity is available.
 */
package com.lemon.ltcommon.permission

import com.lemon.faceu.common.permission.PermissionManager
import com.meituan.robust.PatchProxy

object StoragePermissionChecker {
    @JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    fun checkWriteStoragePermission(enterFrom: String): Boolean {
        if (PatchProxy.isSupport(arrayOf(enterFrom), this, changeQuickRedirect, false, 3652, arrayOf<Class<*>>(String::class.java), java.lang.Boolean.TYPE)) {
            return (PatchProxy.accessDispatch(arrayOf(enterFrom), this, changeQuickRedirect, false, 3652, arrayOf<Class<*>>(String::class.java), java.lang.Boolean.TYPE) as java.lang.Boolean).booleanValue()
        }
        // The current activity may be missing, for example when none is in the foreground.
        val activity = AppLifecycle.currentActivityRef.get()
        if (activity != null) {
            val permissionState = PermissionManager.checkPermissionState(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
            // Any state value except 1 yields true.
            return permissionState != 1
        }
        return false
    }
}
