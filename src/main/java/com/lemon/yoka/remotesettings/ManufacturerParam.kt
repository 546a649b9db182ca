/*
 * Supplies the manufacturer query pair from Build.MANUFACTURER on each call.
 */
package com.lemon.yoka.remotesettings

import android.os.Build

class ManufacturerParam : QueryParamProvider<String> {
    override fun getQueryParam(): Pair<String, String>? {
        return "manufacturer" to Build.MANUFACTURER
    }
}
