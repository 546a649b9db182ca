/*
 * Turns the upload-sign HTTP reply into an UploadAuth for the caller's callback, sending every bad
 * case through onSceneFailed so the caller gets onAuthFailed.
 */
package com.lemon.yoka.upload

import com.lemon.faceu.common.scene.HttpScene
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.faceu.sdk.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject

class AuthResponseCallback(private val callback: UploadAuthFetcher.UploadAuthCallback?) : HttpScene.SceneCallback {

    override fun onSceneSuccess(scene: HttpScene?, response: JSONObject?) {
        try {
            // A missing "ret" or "errmsg" key throws JSONException and lands in the catch; a null
            // response leaves ret null and takes the failure branch.
            val ret = response?.getInt("ret")
            val errMsg = response?.getString("errmsg")
            Logger2.info("HttpRequestTosAuth", "ret:$ret|errmsg:$errMsg")
            if (null != ret) {
                if (ret == 0) {
                    val dataListObject: String? = response!!.getString("data")
                    // "data" holds a JSON object encoded as a string, so it is parsed a second
                    // time below; empty or "0" counts as no credentials.
                    if (dataListObject == null || StringUtils.isEmpty(dataListObject) || dataListObject == "0") {
                        onSceneFailed(scene, null)
                        return
                    }
                    val data = JSONObject(dataListObject)
                    val userKey = data.getString("user_key")
                    val uploadAuth = data.getString("upload_auth")
                    // Success is reported only when both fields are non-empty.
                    if (StringUtils.isEmpty(userKey) || StringUtils.isEmpty(uploadAuth)) {
                        // Credentials are not written to the log, only whether they are missing
                        Logger2.info("HttpRequestTosAuth", "onResponse,key empty:" + StringUtils.isEmpty(userKey)
                                + " sign empty:" + StringUtils.isEmpty(uploadAuth))
                        callback?.onAuthFailed()
                    } else {
                        callback?.onAuthSuccess(UploadAuthFetcher.UploadAuth(userKey, uploadAuth))
                    }
                } else {
                    onSceneFailed(scene, null)
                }
            } else {
                onSceneFailed(scene, null)
            }
        } catch (e: JSONException) {
            Logger2.warning("HttpRequestTosAuth", "onSceneSuccess: ", e)
            // Any parse error, including a missing user_key or upload_auth, ends in onAuthFailed.
            onSceneFailed(scene, null)
        }
    }

    override fun onSceneFailed(scene: HttpScene?, errObject: JSONObject?) {
        Logger2.warning("HttpRequestTosAuth", "onFailure")
        // With a null callback, a failure is only logged.
        callback?.onAuthFailed()
    }
}
