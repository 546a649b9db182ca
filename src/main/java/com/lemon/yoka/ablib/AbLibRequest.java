/*
 * Sends one HTTP request for A/B settings to the URL given at construction and hands a successful
 * JSON response to a callback. sendRequest puts the user type, 1 for a new user and 0 otherwise,
 * into the parameters, wraps them with the URL in an HttpScene and enqueues it on FuCore's
 * download manager. The scene callback forwards success but only logs failure, so the
 * ResponseCallback is never called for a failed request.
 */
package com.lemon.yoka.ablib;

import android.support.annotation.NonNull;
import android.util.Log;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.scene.HttpScene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AbLibRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AbLibRequest";
    public static final String USER_TYPE_KEY = "user_type";
    public static final int TYPE_OLD = 0;
    public static final int TYPE_NEW = 1;
    /**
     * Set once in the constructor and reused by every sendRequest call.
     */
    private String url;

    /**
     * Called once per successful request with the JSONObject the scene reports.
     */
    interface ResponseCallback {
        void onResponse(JSONObject response);
    }

    public AbLibRequest(@NonNull String url) {
        this.url = url;
    }

    void sendRequest(boolean newUser, final ResponseCallback callback) {
        // PatchProxy receives the boolean boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(newUser ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 4715, new Class[]{Boolean.TYPE, ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newUser ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 4715, new Class[]{Boolean.TYPE, ResponseCallback.class}, Void.TYPE);
            return;
        }
        Map<String, Object> params = new HashMap();
        // Sent as the string "1" or "0", matching TYPE_NEW and TYPE_OLD.
        params.put(USER_TYPE_KEY, String.valueOf(newUser ? 1 : 0));
        HttpScene scene = new HttpScene(this.url, params, null);
        // The anonymous callback captures callback, which is why that parameter is final.
        FuCore.getInstance().getDownloadManager().enqueue(scene, new HttpScene.SceneCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSceneSuccess(HttpScene scene, JSONObject resp) {
                if (PatchProxy.isSupport(new Object[]{scene, resp}, this, changeQuickRedirect, false, 4716, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{scene, resp}, this, changeQuickRedirect, false, 4716, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
                    return;
                }
                Log.d(AbLibRequest.TAG, " onSceneSuccess -- resp : " + resp);
                callback.onResponse(resp);
            }

            @Override
            public void onSceneFailed(HttpScene scene, JSONObject resp) {
                if (PatchProxy.isSupport(new Object[]{scene, resp}, this, changeQuickRedirect, false, 4717, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{scene, resp}, this, changeQuickRedirect, false, 4717, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
                    return;
                }
                Log.e(AbLibRequest.TAG, " AblibRequest -- onSceneFailed! resp : " + resp);
            }
        });
    }
}
