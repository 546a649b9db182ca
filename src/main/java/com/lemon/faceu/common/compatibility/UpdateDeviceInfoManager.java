/*
 * Uploads this device's manufacturer, model and OS build details to the server at most once an
 * hour, and schedules a retry one minute after a failed attempt. refreshDeviceInfoIfNeeded checks
 * the in-flight flag, the last-update tick in common prefs and the account storage, then starts a
 * DeviceInfoUploader. Its callbacks clear the flag. On success they store the server's values
 * string, call SvrDeviceInfo.initDeviceInfo and post UpdateDeviceInfoEvent. On failure they write
 * back a rewound tick.
 */
package com.lemon.faceu.common.compatibility;

import android.os.Build;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.build.BuildProps;
import com.lemon.faceu.common.event.UpdateDeviceInfoEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.scene.HttpScene;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更新服务器设备信息
 * 每小时最多一次，失败后一分钟再试
 */
public class UpdateDeviceInfoManager {
    static final String TAG = "UpdateDeviceInfoManager";

    static final long ONE_HOUR_MILLIS = 1000 * 60 * 60;
    static final long ONE_MINUTE_MILLIS = 1000 * 60;

    /**
     * Stops a second request while one is pending; it is set just before the upload starts and
     * cleared in both callbacks.
     */
    static boolean updating = false;

    public static void refreshDeviceInfoIfNeeded() {
        if (updating) {
            return;
        }

        // A missing tick defaults to 0, so the first run always passes the hour check.
        long lastUpdate = FuCore.getInstance().getCommonPrefs().getLong("sys.device.info.last.last.update.tick", 0);

        Logger2.debug(TAG, "lastUpdate: " + FuUtil.formatDateTime(lastUpdate / 1000));
        Logger2.debug(TAG, "current: " + FuUtil.formatDateTime(System.currentTimeMillis() / 1000));

        // Example: after a failure at time T the stored tick is T minus 59 minutes, so a call at T
        // plus 1 minute sees exactly one hour and proceeds.
        if (System.currentTimeMillis() - lastUpdate < ONE_HOUR_MILLIS) {
            return;
        }

        // The upload reads uid and token from this storage, and the check comes before the flag is
        // set, so the flag is never left on here.
        if (FuCore.getInstance().getAccountInfoStorage() == null) {
            return;
        }

        updating = true;

        new DeviceInfoUploader().start();
    }

    static class DeviceInfoUploader implements HttpScene.SceneCallback {
        public void start() {
            Map<String, Object> args = new HashMap<>();
            args.put("uid", FuCore.getInstance().getAccountInfoStorage().getUid());
            args.put("token", FuCore.getInstance().getAccountInfoStorage().getToken());
            args.put("manufacture", BuildProps.getManufacturer());
            args.put("model", BuildProps.getModel());
            args.put("version_release", Build.VERSION.RELEASE);
            args.put("version_incremental", Build.VERSION.INCREMENTAL);
            args.put("display", Build.DISPLAY);

            HttpScene scene = new HttpScene(ApiConfig.ANDROID_CONFIG_URL, args, null);
            // The response comes back through this object's onSceneSuccess or onSceneFailed.
            NetworkManager.getInstance().sendRequest(scene, this);

            Logger2.info(TAG, "start update device info");
        }

        @Override
        public void onSceneSuccess(HttpScene scene, JSONObject jsonObject) {
            updating = false;

            String values;

            // A reply without data.values is treated as a failure, so the one-minute retry is
            // scheduled instead.
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                values = data.getString("values");
            } catch (Exception e) {
                Logger2.error(TAG, "get data failed, " + e.getMessage());
                onSceneFailed(scene, jsonObject);
                return;
            }

            Logger2.info(TAG, "update success, time: " + System.currentTimeMillis() + " values: " + values);

            // The tick is only advanced once the reply has parsed.
            FuCore.getInstance().getCommonPrefs().setLong("sys.device.info.last.last.update.tick", System.currentTimeMillis());

            String serverInfo = values;
            // The values are saved before initDeviceInfo runs and before the event is posted.
            FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_SERVER_DEVICE_INFO", serverInfo);
            SvrDeviceInfo.initDeviceInfo();

            EventBus.getInstance().post(new UpdateDeviceInfoEvent());
        }

        @Override
        public void onSceneFailed(HttpScene scene, JSONObject jsonObject) {
            updating = false;

            Logger2.info(TAG, "update failed, time: " + System.currentTimeMillis());

            // 将上次更新时间回拨，使一分钟后可以重试
            FuCore.getInstance().getCommonPrefs().setLong("sys.device.info.last.last.update.tick",
                    System.currentTimeMillis() - ONE_HOUR_MILLIS + ONE_MINUTE_MILLIS);
        }
    }

}
