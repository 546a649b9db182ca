package com.lemon.yoka.remotesettings

import com.lemon.faceu.common.core.FuCore

class VersionCodeParam: QueryParamProvider<Int> {

    override fun getQueryParam(): Pair<String, Int> {
        val core = FuCore.getCore()
        // Sends the version code of the running build, unlike AidParam, which sends the minimum
        // version code.
        return ("version_code" to core.currentVersionCode)
    }
}
