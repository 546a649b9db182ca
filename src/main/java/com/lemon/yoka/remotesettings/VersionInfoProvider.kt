/*
 * Supplies the "version" query parameter, read from FuCore's version name on every call.
 */
package com.lemon.yoka.remotesettings

import com.lemon.faceu.common.core.FuCore

class VersionInfoProvider(): QueryParamProvider<String> {
    override fun getQueryParam(): Pair<String, String> {
        return Pair("version",FuCore.getCore().versionName)
    }
}
