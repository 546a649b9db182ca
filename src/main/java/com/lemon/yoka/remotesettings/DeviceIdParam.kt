/*
 * Supplies the device_id query pair, read from the FuCore core on each call.
 */
package com.lemon.yoka.remotesettings

import com.lemon.faceu.common.core.FuCore

class DeviceIdParam: QueryParamProvider<String> {
    override fun getQueryParam(): Pair<String, String> {
        val core = FuCore.getCore()
        return ("device_id" to core.deviceId)
    }
}
