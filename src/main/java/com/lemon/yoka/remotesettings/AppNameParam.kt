/*
 * Supplies the fixed app_name query pair, which is always app_name=yoka.
 */
package com.lemon.yoka.remotesettings

class AppNameParam: QueryParamProvider<String> {
    override fun getQueryParam(): Pair<String, String> {
        return "app_name" to "yoka"
    }
}
