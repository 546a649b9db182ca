/*
 * Formats a provider's pair as name=value, for example app_name=yoka, or returns an empty string
 * when the provider returns null.
 */
package com.lemon.yoka.remotesettings

fun <T>QueryParamProvider<T>.toQueryParam(): String {
    val queryParam = getQueryParam()
    return if (queryParam != null) {
        "${queryParam.first}=${queryParam.second}"
    } else {
        ""
    }
}
