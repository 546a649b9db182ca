package com.lemon.ltcommon.permission

/**
 * The result of requestPermissions: onWifiStateChanged(true) when every permission asked for was
 * granted, onWifiStateChanged(false) when one was refused, onNetworkChanged when the request came
 * back with nothing in it.
 */
interface NetworkListener {
    fun onWifiStateChanged(granted: Boolean)

    fun onNetworkChanged()
}
