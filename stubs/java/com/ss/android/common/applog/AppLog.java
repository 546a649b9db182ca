// Stand-in for the maker's AppLog analytics SDK (com.ss.android.common.applog, not served). It registers the
// device locally (device and install ids kept in its preferences), keeps the session, and takes the app's
// events: before init they wait in a queue, after init each is written to the log with the device id and the
// session, which is where this stand-in delivers them.
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ss.android.deviceregister.base.AppLogConstants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppLog {
    private static final String TAG = "AppLog";
    private static final List<ILogSessionHook> sessionHooks = new ArrayList<>();
    private static final List<String[]> pending = new ArrayList<>();
    private static TeaConfig config;
    private static String deviceId = "";
    private static String installId = "";
    private static String sessionId;
    private static boolean reportCrash = true;
    private static JSONObject netConfig;

    public interface ConfigUpdateListenerEnhanced {
        void handleConfigUpdate(JSONObject config);

        void onRemoteConfigUpdate(boolean success);

        void onConfigUpdate();
    }

    public interface ILogEncryptConfig {
        boolean getEventV3Switch();

        boolean getRecoverySwitch();

        boolean getEncryptSwitch();
    }

    public interface ILogSessionHook {
        void onLogSessionBatchEvent(long time, String sessionId, JSONObject start);

        void onLogSessionStart(long time);

        void onLogSessionTerminate(long time, String sessionId, JSONObject terminate);
    }

    static synchronized void init(TeaConfig teaConfig) {
        config = teaConfig;
        SharedPreferences sp = teaConfig.context.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE);
        deviceId = sp.getString("device_id", "");
        installId = sp.getString("install_id", "");
        if (deviceId.isEmpty()) {
            deviceId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            installId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            sp.edit().putString("device_id", deviceId).putString("install_id", installId).commit();
        }
        if (teaConfig.configUpdateListener != null) {
            teaConfig.configUpdateListener.onConfigUpdate();
        }
        for (String[] event : pending) {
            deliver(event[0], event[1]);
        }
        pending.clear();
    }

    public static synchronized void onEvent(String event, JSONObject params) {
        String json = params == null ? "{}" : params.toString();
        if (config == null) {
            pending.add(new String[]{event, json});
            return;
        }
        deliver(event, json);
    }

    private static void deliver(String event, String json) {
        Log.i(TAG, "event " + event + " " + json + " device_id=" + deviceId + " session=" + sessionId);
    }

    static synchronized void onResume(Context context) {
        if (sessionId != null) {
            return;
        }
        long now = System.currentTimeMillis();
        sessionId = UUID.randomUUID().toString();
        for (ILogSessionHook hook : sessionHooks) {
            hook.onLogSessionStart(now);
            hook.onLogSessionBatchEvent(now, sessionId, new JSONObject());
        }
    }

    static synchronized void onPause(Context context) {
        if (sessionId == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (ILogSessionHook hook : sessionHooks) {
            hook.onLogSessionTerminate(now, sessionId, new JSONObject());
        }
        sessionId = null;
    }

    public static synchronized void addSessionHook(ILogSessionHook hook) {
        sessionHooks.add(hook);
    }

    public static synchronized String getServerDeviceId() {
        return deviceId;
    }

    public static synchronized String getInstallId() {
        return installId;
    }

    public static synchronized String getChannel() {
        return config == null ? "" : config.appContext.getChannel();
    }

    public static synchronized String getReleaseBuild() {
        return config == null ? "" : config.releaseBuild;
    }

    public static String getUserId() {
        return "0";
    }

    public static void setReportCrash(boolean report) {
        reportCrash = report;
    }

    public static void tryWaitDeviceInit() {
    }

    /** The ids and the session the app sends with its own requests. */
    public static synchronized void getSSIDs(Map<String, String> map) {
        map.put("device_id", deviceId);
        map.put("install_id", installId);
        map.put("user_id", getUserId());
    }

    public static synchronized void onNetConfigUpdate(JSONObject config, boolean localData) {
        netConfig = config;
    }

    public static synchronized String addCommonParams(String url, boolean isApi) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        sb.append("device_id=").append(deviceId).append("&iid=").append(installId).append("&device_platform=android");
        if (config != null) {
            sb.append("&aid=").append(config.appContext.getAid()).append("&channel=").append(config.appContext.getChannel())
                    .append("&version_code=").append(config.appContext.getVersionCode());
        }
        return sb.toString();
    }
}
