/*
 * Builds an upload-sign request carrying app and biz, sends it through the shared NetworkManager,
 * and hands the parsed reply to an UploadAuthCallback by way of AuthResponseCallback.
 */
package com.lemon.yoka.upload

import com.lemon.faceu.common.constants.ApiConfig
import com.lemon.faceu.common.net.manager.NetworkManager
import com.lemon.faceu.common.scene.HttpScene
import java.util.HashMap

class UploadAuthFetcher {

    fun requestUploadAuth(biz: String, callback: UploadAuthCallback?) {
        val requestMap = HashMap<String, Any>()
        requestMap["app"] = "uoka"
        requestMap["biz"] = biz
        // The upload sign sits on the API host, which the host override can move (see ApiConfig).
        val scene = HttpScene(ApiConfig.HTTPS_PREFIX + ApiConfig.apiPrefix.replace("/yoka/api/v1/", "/common/api/v1/upload_sign"), requestMap, null)
        NetworkManager.getInstance().sendRequest(scene, AuthResponseCallback(callback))
    }

    class UploadAuth(_key: String, _sign: String) {

        var key = _key
        var sign = _sign
    }

    interface UploadAuthCallback {
        fun onAuthSuccess(auth: UploadAuth)
        fun onAuthFailed()
    }
}
