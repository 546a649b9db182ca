/*
 * Supplies the device_type query pair from the device model in Build.MODEL.
 */
package com.lemon.yoka.remotesettings

import android.os.Build

class DeviceTypeParam: QueryParamProvider<String> {

    override fun getQueryParam(): Pair<String, String>? {
        return "device_type" to Build.MODEL
    }
}
