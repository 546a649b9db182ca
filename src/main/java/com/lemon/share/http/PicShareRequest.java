/*
 * Requests an upload token for a picture share and passes the result to a Callback2. sendRequest
 * posts the given JSON to the upload-token endpoint through the NetworkManager singleton and
 * registers this object as the scene callback. The response's data object must carry filename, a
 * token and url, or the request is treated as failed. Failure, whether from the network or from
 * parsing, reaches the callback as three nulls, so callers test for null rather than catching
 * errors.
 */
package com.lemon.share.http;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.scene.HttpScene;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PicShareRequest implements HttpScene.SceneCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null. Both callback calls are guarded, so a request without a listener runs silently.
     */
    Callback2 callback;

    static final String TAG = "HttpScenePicShare";

    public PicShareRequest(Callback2 callback2) {
        callback = callback2;
    }

    public void sendRequest(JSONObject postJson) {
        if (PatchProxy.isSupport(new Object[]{postJson}, this, changeQuickRedirect, false, 4632, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postJson}, this, changeQuickRedirect, false, 4632, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        HttpScene httpScene = new HttpScene(ApiConfig.UPLOAD_TOKEN_URL, postJson, null);
        NetworkManager.getInstance().sendRequest(httpScene, this);
    }

    @Override
    public void onSceneSuccess(HttpScene httpScene, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 4633, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 4633, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            // getJSONObject and getString throw when a key is missing, so any absent field sends
            // control to the catch. The callback then sees only nulls, never a partial result.
            JSONObject tokenJson = jsonObject.getJSONObject("data");
            String name = tokenJson.getString("filename");
            String token = tokenJson.getString("qiniutoken");
            String url = tokenJson.getString("url");
            if (null != callback) {
                callback.onUploadResult(name, token, url);
            }
        } catch (JSONException e) {
            // Reuses the failure path with no response body, so parse errors and network errors
            // look the same to the callback.
            onSceneFailed(httpScene, null);
        }
    }

    @Override
    public void onSceneFailed(HttpScene httpScene, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 4634, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 4634, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (null != callback) {
            callback.onUploadResult(null, null, null);
        }
    }

    public static final String shareAfterShootingKey = "share_after_shooting";
    public static final String fileExtension = "jpg";

    /**
     * Receives filename, token and url on success, or three nulls on failure. The third parameter
     * is named ownname but carries the url field.
     */
    public interface Callback2 {
        void onUploadResult(String name, String token, String ownname);
    }
}
