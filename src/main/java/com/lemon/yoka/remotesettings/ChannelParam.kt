/*
 * Supplies channel=local_test when the assist value yoka_pref_open_test_settings is the string
 * true, and otherwise channel with an empty value.
 */
package com.lemon.yoka.remotesettings

import com.lemon.faceu.common.faceutils.AssistProviderQuery

class ChannelParam: QueryParamProvider<String> {
    override fun getQueryParam(): Pair<String, String>? {
        val channel = if ("true" == AssistProviderQuery.getAssistValue("yoka_pref_open_test_settings")) "local_test" else ""
        return "channel" to channel
    }
}
