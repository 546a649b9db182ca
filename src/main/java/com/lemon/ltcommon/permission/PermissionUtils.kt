/*
 * Helpers for checking, requesting and explaining runtime permissions. requestPermissions reuses
 * or adds one headless PermissionFragment, found by a fixed tag, then maps its denied, granted and
 * nothing-requested outcomes onto NetworkListener callbacks. createPermissionDialog turns
 * permissions into their group labels, listing each group once, and offers a button that opens
 * this app's system details settings.
 */
@file:JvmName("PermissionUtils")

package com.lemon.ltcommon.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import com.lemon.faceu.common.permission.PermissionManager
import com.lemon.ltcommon.DefaultAppConfig

/**
 * Lookup key that lets repeated requests reuse the fragment already attached to the activity.
 */
private val fragmentTag = "com.lemon.tag.fragment.permission"

/**
 * The rationale check is also false for a permission never requested yet, so this returns true in
 * that case too.
 */
fun isPermanentlyDenied(activity: Activity, permission: String): Boolean =
    !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

fun requestPermissions(activity: Activity, permissions: Array<String>, netWorkListener: NetworkListener?) {
    val manager = activity.fragmentManager
    val transaction = manager.beginTransaction()
    // The safe cast gives null if the tag holds another fragment type, and a fresh
    // PermissionFragment is added.
    var fragment = manager.findFragmentByTag(fragmentTag) as? PermissionFragment
    if (fragment == null) {
        fragment = PermissionFragment()
        transaction.add(fragment, fragmentTag)
    }
    // Allowing state loss lets the add go through even after the activity has saved its state.
    transaction.commitAllowingStateLoss()

    // With a null listener all three outcomes are silently dropped.
    fragment.askPermissionsWithCallback(permissions) {
        setDeniedBlock {
            netWorkListener?.onWifiStateChanged(false)
        }
        setGrantedBlock {
            netWorkListener?.onWifiStateChanged(true)
        }
        setNothingRequestedBlock {
            netWorkListener?.onNetworkChanged()
        }
    }
}

fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
    PermissionManager.hasAllPermissions(context, permissions)

// Builds a dialog that lists the permission groups to enable and links to the app settings.
fun createPermissionDialog(activity: Activity, permissions: List<String>): AlertDialog {
    var permissionHint = ""
    val groupSet = mutableSetOf<String>()
    for (permission in permissions) {
        runWithIgnore {
            val permissionInfo = activity.packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA)
            // Permissions sharing a group yield one hint line; two storage permissions give a
            // single line.
            if (groupSet.contains(permissionInfo.group)) {
                return@runWithIgnore
            }
            val permissionGroupInfo = activity.packageManager.getPermissionGroupInfo(permissionInfo.group!!, PackageManager.GET_META_DATA)
            groupSet.add(permissionInfo.group!!)
            permissionGroupInfo.loadLabel(activity.packageManager)?.let { label ->
                permissionHint += ("       $label" + "权限" + "\n")
            }
        }
    }
    permissionHint = "在设置-应用-${DefaultAppConfig.appName}-权限中开启权限:\n${permissionHint}" +
            "以正常使用${DefaultAppConfig.appName}功能"
    // Not cancelable, so only the two buttons close it.
    return AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle("权限申请")
            .setMessage(permissionHint)
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton("去设置") { dialog, _ ->
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)))
                dialog.dismiss()
            }.create()
}
