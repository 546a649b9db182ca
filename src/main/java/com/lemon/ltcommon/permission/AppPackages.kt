/*
 * Checks whether a package is installed: it asks PackageManager for the package's info and treats
 * NameNotFoundException as absent.
 */
package com.lemon.ltcommon.permission

import android.content.Context
import android.content.pm.PackageManager

object AppPackages {
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
