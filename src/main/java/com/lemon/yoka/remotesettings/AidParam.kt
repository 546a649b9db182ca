/*
 * Supplies the aid query pair, valued with VersionConfig's minimum version code.
 */
package com.lemon.yoka.remotesettings

import com.lemon.faceu.common.config2.VersionConfig

class AidParam: QueryParamProvider<Int> {

    override fun getQueryParam(): Pair<String, Int> {
        return "aid" to VersionConfig.getMinVersionCode()
    }
}
