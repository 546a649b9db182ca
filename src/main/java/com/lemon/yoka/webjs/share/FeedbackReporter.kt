/*
 * Posts a user feedback message to a feedback endpoint and only logs the outcome. sendFeedback
 * packs the text, optional extra content, contact and image uri into a parameter map. It derives
 * the endpoint from the current API prefix and hands both to NetworkManager with a callback.
 * Nothing is returned, so the caller gets no word of success or failure.
 */
package com.lemon.yoka.webjs.share

import com.lemon.faceu.common.constants.ApiConfig
import com.lemon.faceu.common.scene.HttpScene
import com.lemon.faceu.common.net.manager.NetworkManager
import com.lemon.faceu.sdk.utils.Logger2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class FeedbackReporter {

    fun sendFeedback(content: String, extraContent: String?,
                     contact: String?, imageUri: String?) {
        if (PatchProxy.isSupport(arrayOf(content, extraContent, contact, imageUri), this, changeQuickRedirect, false, 10749, arrayOf(String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(content, extraContent, contact, imageUri), this, changeQuickRedirect, false, 10749, arrayOf(String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)
            return
        }
        // Null optional fields are sent as empty strings rather than left out, so the map always
        // carries the same five keys.
        val settings = hashMapOf<String, Any>("appkey" to "your-app-key",
                "content" to content, "logkey" to (extraContent ?: ""),
                "contact" to (contact ?: ""), "image_uri" to (imageUri ?: ""))

        // The feedback service sits on the API host, which the host override can move (see ApiConfig).
        val scene = HttpScene(ApiConfig.HTTPS_PREFIX + ApiConfig.apiPrefix.replace("/yoka/api/v1/", "/feedback/1/post_message"),
                settings, null)
        // The scene targets HTTPS_PREFIX plus apiPrefix with "/yoka/api/v1/" swapped for
        // "/feedback/1/post_message", e.g. "h/yoka/api/v1/" becomes "h/feedback/1/post_message". A
        // prefix without that segment is used unchanged.
        NetworkManager.getInstance().sendRequest(scene, object : HttpScene.SceneCallback {
            // Inside this anonymous callback, this is the callback object, while
            // changeQuickRedirect still resolves to FeedbackReporter's companion field.
            override fun onSceneSuccess(scene: HttpScene, resp: JSONObject) {
                if (PatchProxy.isSupport(arrayOf(scene, resp), this, changeQuickRedirect, false, 10750, arrayOf(HttpScene::class.java, JSONObject::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(scene, resp), this, changeQuickRedirect, false, 10750, arrayOf(HttpScene::class.java, JSONObject::class.java), Void.TYPE)
                    return
                }
                Logger2.i(FeedbackReportRequesterTag.TAG, "feedback onResponse=$resp")
            }

            override fun onSceneFailed(scene: HttpScene, resp: JSONObject?) {
                if (PatchProxy.isSupport(arrayOf(scene, resp), this, changeQuickRedirect, false, 10751, arrayOf(HttpScene::class.java, JSONObject::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(scene, resp), this, changeQuickRedirect, false, 10751, arrayOf(HttpScene::class.java, JSONObject::class.java), Void.TYPE)
                    return
                }
                // resp may be null here; the ?. call then yields null and the log reads "feedback
                // onFailure:null".
                Logger2.w(FeedbackReportRequesterTag.TAG, "feedback onFailure:" + resp?.toString())
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
