// Stand-in for the maker's AppLog SDK (com.ss.android.common.applog, not served). It keeps the config
// TeaAgent.init was given, the ids stored in its preferences (AppLogConstants.getSPName()), the app's
// session hooks and config listener. Device registration and the event upload go to the maker's
// servers, which have no stand-in here: a first start is given its own ids (kept after) and each event
// the app records is written to the log.
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.ss.android.deviceregister.base.AppLogConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static final String TAG = "AppLog";

    private static volatile TeaConfig sConfig;
    private static volatile ConfigUpdateListenerEnhanced sConfigUpdateListener;
    private static volatile boolean sReportCrash = true;
    private static final List<ILogSessionHook> sSessionHooks = new CopyOnWriteArrayList<>();
    private static String sSessionId;
    private static long sSessionResumeTime;

    public interface ILogSessionHook {
        void onLogSessionBatchEvent(long time, String sessionId, JSONObject start);

        void onLogSessionStart(long time);

        void onLogSessionTerminate(long time, String sessionId, JSONObject terminate);
    }

    public interface ILogEncryptConfig {
        boolean getEventV3Switch();

        boolean getRecoverySwitch();

        boolean getEncryptSwitch();
    }

    public interface ConfigUpdateListenerEnhanced {
        void handleConfigUpdate(JSONObject config);

        void onRemoteConfigUpdate(boolean success);

        void onConfigUpdate();
    }

    static void init(TeaConfig config) {
        sConfig = config;
        sReportCrash = config.reportCrash;
        registerDevice(config.context);
    }

    /** Stands in for the device-register server: a first start gets its own device and install ids, kept after. */
    private static void registerDevice(Context context) {
        if (context == null || !storedId("device_id").isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE);
        prefs.edit().putString("device_id", newId()).putString("install_id", newId()).apply();
    }

    private static String newId() {
        return String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
    }

    public static TeaConfig getConfig() {
        return sConfig;
    }

    static void setConfigUpdateListener(ConfigUpdateListenerEnhanced listener) {
        sConfigUpdateListener = listener;
    }

    public static void setReportCrash(boolean reportCrash) {
        sReportCrash = reportCrash;
    }

    public static void addSessionHook(ILogSessionHook hook) {
        if (hook != null) {
            sSessionHooks.add(hook);
        }
    }

    private static String storedId(String key) {
        TeaConfig config = sConfig;
        if (config == null || config.context == null) {
            return "";
        }
        SharedPreferences prefs = config.context.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static String getServerDeviceId() {
        return storedId("device_id");
    }

    public static String getInstallId() {
        return storedId("install_id");
    }

    public static String getUserId() {
        return storedId("user_id");
    }

    /** Registration would wait for the device-register server; with none, the stored ids stand. */
    public static void tryWaitDeviceInit() {
    }

    /** Puts the ids into the map, leaving out the empty ones. */
    public static void getSSIDs(Map<String, String> map) {
        putIfNotEmpty(map, "device_id", getServerDeviceId());
        putIfNotEmpty(map, "install_id", getInstallId());
        putIfNotEmpty(map, "user_id", getUserId());
    }

    /** The network layer's config arrived (from the server, or from the local copy). */
    public static void onNetConfigUpdate(JSONObject config, boolean localData) {
        ConfigUpdateListenerEnhanced listener = sConfigUpdateListener;
        if (listener == null || config == null) {
            return;
        }
        listener.handleConfigUpdate(config);
        if (!localData) {
            listener.onRemoteConfigUpdate(true);
        }
        listener.onConfigUpdate();
    }

    /** The url with the common parameters added to its query. */
    public static String addCommonParams(String url, boolean isApi) {
        if (url == null) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        NetUtil.putCommonParams(params, isApi);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Uri parsed = Uri.parse(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (parsed.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (value != null && value.length() > 0) {
            map.put(key, value);
        }
    }

    /** Writes the event, with the session it belongs to, to the log. */
    public static void onEvent(String event, JSONObject params) {
        Log.i(TAG, "event " + event + " session_id=" + sSessionId + " params=" + (params == null ? "{}" : params.toString()));
    }

    /** A page came to the front: a session starts if none is open. */
    static synchronized void onResume() {
        sSessionResumeTime = SystemClock.elapsedRealtime();
        if (sSessionId == null) {
            sSessionId = UUID.randomUUID().toString();
            long now = System.currentTimeMillis();
            for (ILogSessionHook hook : sSessionHooks) {
                hook.onLogSessionStart(now);
            }
        }
    }

    /** A page left the front: the session's time so far goes to the hooks as a batch event. */
    static synchronized void onPause() {
        if (sSessionId == null) {
            return;
        }
        JSONObject batch = new JSONObject();
        try {
            batch.put("session_id", sSessionId);
            batch.put("duration_ms", SystemClock.elapsedRealtime() - sSessionResumeTime);
        } catch (JSONException ignored) {
        }
        long now = System.currentTimeMillis();
        for (ILogSessionHook hook : sSessionHooks) {
            hook.onLogSessionBatchEvent(now, sSessionId, batch);
        }
    }
}
