/*
 * Sends JSON messages into a WebView page by loading a javascript: URL that calls the page's
 * bridge handler.
 */
@file:JvmName("JsMessenger")

package com.lemon.yoka.webjs

import com.braratra.core.api.WebViewController
import com.lemon.faceu.sdk.utils.Logger2
import org.json.JSONObject

fun sendCallbackMessage(webView: WebViewController, callbackId: String, params: JSONObject?) {
    try {
        val message = JSONObject()
        message.put("__msg_type", "callback")
        message.put("__callback_id", callbackId)
        // With null params the __params key is left out entirely rather than set to null.
        params?.let {
            message.put("__params", params)
        }
        sendMessage(webView, message)
    } catch (e: Exception) {
        Logger2.w("jdoe", "sendCallbackMsg", e)
    }
}


fun sendMessage(webView: WebViewController, message: JSONObject) {
    // The JSON object's text is pasted in as the literal argument of the handler call.
    webView.loadUrl("javascript:ToutiaoJSBridge._handleMessageFromToutiao($message)")
}
