/*
 * Fetches an upload file name and token from the server for a given file prefix. start() sends the
 * account's uid and token plus the prefix to ApiConfig.SELF_DEF_UPLOAD_URL as an HttpScene,
 * through NetworkManager, with this object as the scene callback. The server's answer arrives in
 * onSceneSuccess or onSceneFailed, and each reports one result to the FileTokenCallback. A parse
 * error on success is sent down the failure path, so the caller sees a failure rather than partial
 * values.
 */
package com.lemon.faceu.common.scene;

import android.os.Looper;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTokenRequest implements HttpScene.SceneCallback {
    static final String TAG = "HttpSceneReqFileToken";
    public static ChangeQuickRedirect changeQuickRedirect;
    String filePrefix;
    FileTokenCallback callback;

    public FileTokenRequest(String filePrefix, FileTokenCallback callback) {
        this.filePrefix = filePrefix;
        this.callback = callback;
    }

    public void start() {
        // When PatchProxy reports a patch for this method, the call is handed to accessDispatch
        // and the body below is skipped; the other methods repeat this guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1318, new Class[0], Void.TYPE);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FuCore.getInstance().getAccountInfoStorage().getUid());
        params.put("token", FuCore.getInstance().getAccountInfoStorage().getToken());
        params.put("filepre", filePrefix);
        // The scene is built with the main looper; the response is handled through this object's
        // SceneCallback methods.
        HttpScene scene = new HttpScene(ApiConfig.SELF_DEF_UPLOAD_URL, params, Looper.getMainLooper());
        NetworkManager.getInstance().sendRequest(scene, this);
    }

    @Override
    public void onSceneSuccess(HttpScene scene, JSONObject jRoot) {
        String fileName;
        String qiniuToken;
        if (PatchProxy.isSupport(new Object[]{scene, jRoot}, this, changeQuickRedirect, false, 1319, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scene, jRoot}, this, changeQuickRedirect, false, 1319, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            // getJSONObject and getString throw JSONException when a key is missing or has the
            // wrong type, so a response lacking "data", "filename" or "qiniutoken" is reported as
            // a failure.
            JSONObject jData = jRoot.getJSONObject("data");
            fileName = jData.getString("filename");
            qiniuToken = jData.getString("qiniutoken");
        } catch (JSONException e) {
            Logger2.error(TAG, "parse data failed, " + e.getMessage());
            onSceneFailed(scene, jRoot);
            return;
        }
        // A null callback is allowed: the request still runs and the result is dropped.
        if (null != callback) {
            callback.onResult(true, fileName, qiniuToken);
        }
    }


    @Override
    public void onSceneFailed(HttpScene scene, JSONObject jRoot) {
        if (PatchProxy.isSupport(new Object[]{scene, jRoot}, this, changeQuickRedirect, false, 1320, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scene, jRoot}, this, changeQuickRedirect, false, 1320, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (null != callback) {
            // Failure always reports null for both strings, so callers must check isSucc before
            // using them.
            callback.onResult(false, null, null);
        }
    }

    /**
     * onResult is called with isSucc true only when both strings were read from the response.
     */
    public interface FileTokenCallback {
        void onResult(boolean isSucc, String filename, String qiniuToken);
    }
}
