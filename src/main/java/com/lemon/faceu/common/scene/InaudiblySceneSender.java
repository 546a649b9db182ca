/*
 * Queues analytics-style HTTP scenes so they survive failures: sendScene copies the data into
 * JSON, stores a MessagePack blob of type 2 in the failed-scene storage, then dispatches the
 * request with the storage id. ResendCallback deletes the stored record on success, or resets its
 * status to 0 and bumps its try count on failure. resendFailedScenes walks all type-2 records,
 * drops the ones that have been tried too often or cannot be read, and redispatches the rest
 * marked as status 1. It runs as a DATABASE-priority task, either on demand or when a network
 * state change event reports a nonzero state.
 */
package com.lemon.faceu.common.scene;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.NetworkStateChangeEvent;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.common.storage.FailedScene;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

public class InaudiblySceneSender extends EventListener {
    static final String TAG = "InaudiblySceneSender";

    public InaudiblySceneSender() {
    }

    public void resendFailedScenesAsync(){
        ThreadCenter.postTaskWithPriority(new Runnable() {
            @Override
            public void run() {
                resendFailedScenes();
            }
        }, "resend_failed_scene", TaskType.DATABASE);
    }

    /**
     * The scene is stored before it is sent, so a failed request already has a record to retry;
     * dbId stays -1 if the storage write throws, and the request is still sent.
     */
    public void sendScene(String url, String sceneName, Map<String, Object> dataMap) {
        SceneData data = new SceneData();
        data.url = url;
        data.sceneName = sceneName;
        JSONObject j = new JSONObject();
        try {
            Set<String> keys = dataMap.keySet();
            // Null values are skipped; a JSONException stops the copy but keeps the keys put so
            // far, so a partial body is still stored and sent.
            for (String k : keys) {
                Object v = dataMap.get(k);
                if (null != v) {
                    j.put(k, v);
                }
            }
        } catch (JSONException e) {
            Logger2.e(TAG, "copy data failed: " + e.getMessage());
        }

        data.dataJson = j.toString();

        long dbId = -1;
        try {
            byte[] blob = new MessagePack().write(data);
            dbId = FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().insert(2, blob, 1);
        } catch (Exception e) {
            Logger2.e(TAG, "save scene failed, " + e.getMessage());
        }

        dispatchScene(data.url, data.sceneName, j, dbId);
    }

    void dispatchScene(String url, String sceneName, JSONObject json, long dbId) {
        HttpScene scene = new HttpScene(url, json, null);
        NetworkManager.getInstance().sendRequest(scene, new ResendCallback(dbId, json));
    }

    void resendFailedScenes() {
        List<Long> sceneIdList = FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().getIdsByType(2);
        for (int i = 0; i < sceneIdList.size(); ++i) {
            FailedScene failedScene = FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().getScene(sceneIdList.get(i));
            // Records whose try count has passed 3 are deleted without another attempt.
            if (failedScene.getTryCount() > 3) {
                FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().deleteScene(sceneIdList.get(i));
                continue;
            }
            // Status 1 is set after each dispatch, so a record already in flight is not sent twice
            // by overlapping resend runs.
            if (failedScene.getStatus() == 1) { // In sending
                continue;
            }

            SceneData data = null;
            JSONObject json = null;
            try {
                data = new MessagePack().read(failedScene.getData(), SceneData.class);
                json = new JSONObject(data.dataJson);
            } catch (Exception e) {
                Logger2.e(TAG, "deserialize failed, " + e.getMessage());
            }

            // A blob that cannot be read back as SceneData can never be resent, so its record is
            // deleted.
            if (null == data) {
                FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().deleteScene(sceneIdList.get(i));
                continue;
            }
            dispatchScene(data.url, data.sceneName, json, sceneIdList.get(i));
            FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().updateStatus(sceneIdList.get(i), 1);
        }
    }

    @Override
    public boolean handleEvent(Event event) {
        NetworkStateChangeEvent e = (NetworkStateChangeEvent) event;
        // Only a nonzero network state starts a resend; returning false does not mark the event as
        // consumed.
        if (e.networkState != 0) {
            ThreadCenter.postTaskWithPriority(new Runnable() {
                @Override
                public void run() {
                    resendFailedScenes();
                }
            }, "resend_failed_scene", TaskType.DATABASE);
        }
        return false;
    }

    static class ResendCallback implements HttpScene.SceneCallback {
        long dbId = -1;
        JSONObject requestParams;

        public ResendCallback(long dbId, JSONObject requestParams) {
            this.dbId = dbId;
            this.requestParams = requestParams;
        }

        public void onSceneSuccess(HttpScene scene, JSONObject responseData) {
            // -1 means the scene never got a storage record, so there is nothing to delete.
            if (-1 == dbId) {
                return;
            }

            JSONObject data = responseData.optJSONObject("data");
            String fuid = null == requestParams ? null: requestParams.optString("fuid");
            if (null != data && !StringUtils.isNullOrEmpty(fuid)) {
                StringUtils.parseValue(data.optString("chatvr"));
            }

            FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().deleteScene(dbId);
        }

        @Override
        public void onSceneFailed(HttpScene scene, JSONObject responseData) {
            // Status 0 makes the record eligible again for resendFailedScenes, and the raised try
            // count moves it toward the deletion limit.
            FailedScene failedScene = FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().getScene(dbId);
            failedScene.setStatus(0);
            failedScene.setTryCount(failedScene.getTryCount() + 1); // increase try count
            FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().updateRecord(failedScene, 24);
        }
    }

    @Message
    public static class SceneData {
        @Index(2)
        public String url;

        @Index(0)
        public String sceneName;

        // Json Format
        @Index(1)
        public String dataJson;
    }
}
