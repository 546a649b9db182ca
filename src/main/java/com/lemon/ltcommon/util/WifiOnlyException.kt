package com.lemon.ltcommon.util

/**
 * Ends a retry that waited too long for the network: for Wi-Fi when wifiOnly, else for any.
 */
class WifiOnlyException(val wifiOnly: Boolean) : Exception(if (wifiOnly) "no wifi connection" else "no network connection")
