/*
 * Fetches an upload token for a video share from the upload-token endpoint, using the JSON given
 * at construction. start() sends the request through the NetworkManager singleton with this object
 * as the scene callback. On success the data object must supply filename, token and url, while the
 * share URL prefix is optional. A missing required field or a network failure ends in
 * onSceneFailed, which logs the failure and hands four nulls to the callback.
 */
package com.lemon.share.http;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.scene.HttpScene;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoShareRequest implements HttpScene.SceneCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only from a successful response. It stays null until then and keeps the last url if a
     * later response fails.
     */
    String fileUrl;
    Callback2 callback;
    /**
     * start() reads this each time it is called and builds a new scene per call, so repeated calls
     * send the same body.
     */
    JSONObject requestJson;

    static final String TAG = "HttpSceneVideoShare";

    public VideoShareRequest(JSONObject json, Callback2 callback2) {
        callback = callback2;
        requestJson = json;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4635, new Class[0], Void.TYPE);
            return;
        }
        HttpScene httpScene = new HttpScene(ApiConfig.UPLOAD_TOKEN_URL, requestJson, null);
        NetworkManager.getInstance().sendRequest(httpScene, this);
    }

    @Override
    public void onSceneSuccess(HttpScene httpScene, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 4636, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 4636, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject tokenJson = jsonObject.getJSONObject("data");
            String name = tokenJson.getString("filename");
            String token = tokenJson.getString("qiniutoken");
            // the url is required in the response and passed on
            fileUrl = tokenJson.getString("url");
            // optString does not throw when shareurlpre is absent, so a missing prefix still
            // reaches the callback as a success.
            String shareUrl = tokenJson.optString("shareurlpre");
            if (null != callback) {
                callback.onVideoUploaded(name, token, fileUrl, shareUrl);
            }
        } catch (JSONException e) {
            // Routes parse failures through the same logging and null callback as network
            // failures.
            onSceneFailed(httpScene, null);
        }
    }

    @Override
    public void onSceneFailed(HttpScene httpScene, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 4637, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 4637, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
            return;
        }
        Logger2.error(TAG, "onSceneFailed");
        if (null != callback) {
            callback.onVideoUploaded(null, null, null, null);
        }
    }

    public static final String shareAfterShootingKey = "share_after_shooting";
    public static final String mp4Extension = "mp4";

    /**
     * On failure all four arguments are null. On success the first three come from required
     * fields, so a null name or url marks the failure case.
     */
    public interface Callback2 {
        void onVideoUploaded(String name, String token, String url, String shareUrl);
    }
}
