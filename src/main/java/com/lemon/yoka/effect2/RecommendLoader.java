/*
 * Fetches a recommended effect from the server and reports it to a single registered
 * RecommendCallback. update() builds the request parameters from the account storage and app
 * constants and sends them through NetworkManager. The response arrives on a
 * RecommendSceneCallback, which parses data.rec into an EffectInfo and calls onLoaded with the
 * icon location, or onError with a code. The callback field is read only when the response
 * arrives, so a callback set or replaced in between receives it; with none set the result is only
 * logged.
 */
package com.lemon.yoka.effect2;

import com.alibaba.fastjson.JSON;
import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.effect.EffectInfo;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.common.scene.HttpScene;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = RecommendLoader.class.getSimpleName();

    private static final int ERROR_UNKNOWN = 1001;
    private static final int ERROR_EMPTY = 1002;
    private static final int ERROR_EXPIRED = 3601;

    private RecommendCallback callback;

    private String versionKey = "USER_INFO_EFFECTV2_VERSION";
    /**
     * The recommendation API, on the app's API host (ApiConfig.apiPrefix).
     */
    private static final String RECOMMEND_URL = ApiConfig.HTTPS_PREFIX + ApiConfig.apiPrefix + "effect/recommend";

    public interface RecommendCallback {
        void onLoaded(EffectInfo data, int location);

        void onError(int code);
    }

    public void setCallback(RecommendCallback callback) {
        this.callback = callback;
    }

    public void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7897, new Class[0], Void.TYPE);
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("uid", FuCore.getInstance().getAccountInfoStorage().getUid());
        param.put("token", FuCore.getInstance().getAccountInfoStorage().getToken());
        param.put("pf", String.valueOf(FuCore.getInstance().getPlatformFlag()));
        // Reads the stored resource version from the user prefs; 0 is sent when the key has never
        // been written.
        param.put("resource_version", FuCore.getInstance().getAccountInfoStorage().getUserPrefs().getInt(versionKey, 0));
        param.put("vr", String.valueOf(Constants.VERSION_CODE));
        // The send is asynchronous, so update() returns before any callback fires; each call
        // creates its own RecommendSceneCallback, so overlapping calls can each report a result.
        NetworkManager.getInstance().sendRequest(new HttpScene(RECOMMEND_URL, param, null), new RecommendSceneCallback());
    }

    private class RecommendSceneCallback implements HttpScene.SceneCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSceneSuccess(HttpScene scene, JSONObject jsonObject) {
            if (PatchProxy.isSupport(new Object[]{scene, jsonObject}, this, changeQuickRedirect, false, 7898, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{scene, jsonObject}, this, changeQuickRedirect, false, 7898, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
                return;
            }
            // Defaults used when parsing stops early: location -1 and no EffectInfo, which the
            // check below turns into ERROR_EMPTY.
            int location = -1;
            EffectInfo effectInfo = null;
            try {
                // getJSONObject throws JSONException when data or data.rec is missing, which skips
                // the rest of the block; trace_id and rec_icon_loc are optional and fall back to
                // an empty string and -1.
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject recommendJsonObj = data.getJSONObject("rec");
                effectInfo = JSON.parseObject(recommendJsonObj.toString(), EffectInfo.class);
                effectInfo.traceId = data.optString("trace_id", "");
                location = data.optInt("rec_icon_loc", -1);
                Logger2.debug(TAG, "get location =  " + location);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An effect with a null or empty item list counts as empty, so onError(ERROR_EMPTY =
            // 1002) is reported instead of onLoaded.
            if (effectInfo == null || effectInfo.getItems() == null || effectInfo.getItems().size() <= 0) {
                if (callback != null) {
                    callback.onError(ERROR_EMPTY);
                }
                Logger2.debug(TAG, "load recommend struct faild, error code = " + ERROR_EMPTY);
            } else {
                if (callback != null) {
                    callback.onLoaded(effectInfo, location);
                }
                Logger2.info(TAG, "load recommend struct success");
            }
        }

        @Override
        public void onSceneFailed(HttpScene scene, JSONObject jsonObject) {
            if (PatchProxy.isSupport(new Object[]{scene, jsonObject}, this, changeQuickRedirect, false, 7899, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{scene, jsonObject}, this, changeQuickRedirect, false, 7899, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
                return;
            }
            // The server's ret field becomes the error code; with no body or no ret, ERROR_UNKNOWN
            // (1001) is reported. Example: a body {"ret": 3601} yields onError(3601).
            int errCode = ERROR_UNKNOWN;
            if (jsonObject != null) {
                errCode = jsonObject.optInt("ret", ERROR_UNKNOWN);
                Logger2.info(TAG, "error: " + jsonObject);
            }
            if (callback != null) {
                callback.onError(errCode);
            }

            Logger2.debug(TAG, "load recommend struct faild, error code = " + errCode);
        }
    }
}
