/*
 * Forwards the app's statistics events to the TeaAgent/AppLog analytics SDK and sets that SDK up.
 * onCreate fills a custom header bundle with device and user fields and passes requestSender to
 * n.a. It then builds a TeaConfigBuilder around the appContext field, calls TeaAgent.init and
 * subscribes serverAbEventListener on the event bus. The record methods turn each event's
 * arguments into a JSONObject for AppLogNewUtils.onEventV3, and requestSender runs the GET and
 * POST calls it receives on one shared OkHttpClient. The abVersion field links the AB event
 * listener to the version that appContext reports, and the static initDeviceIds syncs FuCore's
 * stored device and install IDs with the SDK's server device ID.
 */
package com.lemon.yoka.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.security.n;
import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.compatibility.GpuInfo;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.AbversSetEvent;
import com.lemon.faceu.common.event.DeviceUpdateEvent;
import com.lemon.faceu.common.faceutils.AssistProviderQuery;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.tag.StatsTagHolder;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.applog.UrlConfig;
import com.ss.android.common.lib.AppLogNewUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoReportManager extends StatsReporter implements StatsReporter.LifecycleCallback {
    private static final String TAG = "TouTiaoReportManager";

    /**
     * Event name under which serverAbEventListener reports the server AB version through
     * StatsManager; serverAbVidKey is the one map key inside that report.
     */
    public static final String serverAbInfoKey = "yoka_libra_serverab_info";
    public final static String serverAbVidKey = "serverABVid";
    /**
     * Created empty by the constructor and written only in onCreate, which hands it to the SDK
     * config as its customer header.
     */
    private Bundle customerHeader;
    private Context mContext;
    /**
     * Null until the first AbversSetEvent arrives; appContext.getAbVersion returns whatever this
     * holds at the moment the SDK asks.
     */
    private String abVersion;


    public TouTiaoReportManager() {
        customerHeader = new Bundle();
    }

    @Override
    public void recordMapEvent(String event, Map<String, String> argument) {
        Logger2.d(TAG, "TouTiaoReportManager report eventId:" + event + ",argument:" + argument);
        // Every map event goes through recordEventWithFlag with flag 0.
        recordEventWithFlag(event, argument, 0);
    }

    @Override
    public void recordEventWithFlag(String event, Map<String, String> argument, int flag) {
        // Builds the payload from the map, writing an empty string for each null value so the key
        // is still sent; for example {a=1, b=null} becomes {"a":"1","b":""}. A null or empty map
        // sends an empty object. If put throws, the loop ends and later keys are left out, but the
        // event is still sent with what was added.
        JSONObject jsonObject = new JSONObject();
        if (argument != null && !argument.isEmpty()) {
            Iterator<String> it = argument.keySet().iterator();
            try {
                while (it.hasNext()) {
                    String key = it.next();
                    jsonObject.put(key, (argument.get(key) == null) ? "" : argument.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppLogNewUtils.onEventV3(event, jsonObject);
    }

    @Override
    public void recordJsonEvent(String event, JSONObject jsonObject) {
        // The caller's object is passed on unchanged, so no null-to-empty-string step happens on
        // this path.
        AppLogNewUtils.onEventV3(event, jsonObject);
    }

    @Override
    public void recordEvent(String event, HashMap<String, Object> argument) {
        // Same conversion as recordEventWithFlag, but values keep their own type, so an Integer
        // value is stored as a JSON number rather than a string; nulls still become "".
        JSONObject jsonObject = new JSONObject();
        if (argument != null && !argument.isEmpty()) {
            Iterator<String> it = argument.keySet().iterator();
            try {
                while (it.hasNext()) {
                    String key = it.next();
                    jsonObject.put(key, (argument.get(key) == null) ? "" : argument.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppLogNewUtils.onEventV3(event, jsonObject);
    }

    @Override
    public void onCreate(Context context) {
        // Order matters here: the header bundle is filled before setCustomerHeader, and the config
        // listener, encrypt config and header are all set before TeaAgent.init.
        mContext = context;
        customerHeader.putString("gender", DeviceInfo.getGender());
        customerHeader.putString("user_id", DeviceInfo.getUserId());
        customerHeader.putString("auth_type", DeviceInfo.getAuthType());
        customerHeader.putString("is_mobile_binded", DeviceInfo.getMobileBinded());
        customerHeader.putString("contacts_uploaded", DeviceInfo.getContactsUploaded());
        customerHeader.putString("is_old", DeviceInfo.getIsOld());
        customerHeader.putString("abtest", DeviceInfo.getAbTest());
        customerHeader.putString("faceu_openudid", DeviceInfo.getOpenUdid(mContext));

        final GpuInfo gpuInfo = DeviceInfo.getGpuInfo(mContext);
        // When no GPU info is found, both GPU fields hold the literal string "null" rather than
        // being left out.
        customerHeader.putString("GPU_renderer", (gpuInfo == null) ? "null" : String.valueOf(gpuInfo.renderer));
        customerHeader.putString("GPU_alus", (gpuInfo == null) ? "null" : String.valueOf(gpuInfo.alusOrThroughput));
        // Stored as an int, 1 with push permission and 0 without, unlike the string fields above.
        customerHeader.putInt("push_permission", DeviceInfo.hasPushPermission() ? 1 : 0);

        // 新用户引导分组信息
        customerHeader.putString("newuser_guidance_groups", StatsTagHolder.getTag());

        //控制 ue sdk 是否开启加密
        String statisFlag = AssistProviderQuery.getAssistValue("yoka_pref_key_enable_report_debug");
        // Only the exact value "true" counts; null or any other value leaves reportDebug false, so
        // getEncryptSwitch below returns true and encryption stays on.
        final boolean reportDebug = "true".equals(statisFlag);

        // 设置 SDK 使用的网络请求实现
        n.a(requestSender);
        // Each callback only logs; no config value is read or applied here.
        TeaAgent.setConfigUpdateListener(new AppLog.ConfigUpdateListenerEnhanced() {
            @Override
            public void handleConfigUpdate(JSONObject jsonObject) {
                Logger2.i(TAG, "handleConfigUpdate() called with: config = [" + jsonObject + "]");
            }

            @Override
            public void onRemoteConfigUpdate(boolean b) {
                Logger2.i(TAG, "onRemoteConfigUpdate() called with: success = [" + b + "]");

            }

            @Override
            public void onConfigUpdate() {
                Logger2.i(TAG, "onConfigUpdate() called");
            }
        });
        // appContext, requestSender and httpClient are field initializers, so they are already set
        // by the time onCreate runs.
        TeaConfigBuilder config = TeaConfigBuilder.create(FuCore.getInstance().getContext(), true, UrlConfig.CHINA, appContext); // 初始化字节SDK
        config.setEncryptConfig(new AppLog.ILogEncryptConfig() {
            @Override
            public boolean getEventV3Switch() {
                return true;
            }

            @Override
            public boolean getRecoverySwitch() {
                return true;
            }

            @Override
            public boolean getEncryptSwitch() {
                return !reportDebug;
            }
        });
        config.setReleaseBuild("6cd81d115059019826fd4f2015366628a178cd8e");
        config.setCustomerHeader(customerHeader);
        config.setReportCrash(false);
        TeaAgent.init(config.build());
        // Restores the cached ssid from common prefs, passing null when none was stored.
        FuCore.getInstance().setUserInfoSsid(FuCore.getInstance().getCommonPrefs().getString("user_info_cache_ssid", null));


        // 监听服务端 AB 版本
        EventBus.getInstance().addListener("AbversSetEventextends", serverAbEventListener);
    }

    /**
     * Stores each AbversSetEvent value in abVersion and reports it as a one-entry map; other event
     * types are ignored.
     */
    private EventListener serverAbEventListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            if (event instanceof AbversSetEvent) {
                Map<String, String> abInfo = new HashMap<>(1);
                abVersion = ((AbversSetEvent) event).value;
                abInfo.put(serverAbVidKey, abVersion);
                StatsManager.reportWithChannels(serverAbInfoKey, abInfo);
            }
            return false;
        }
    };

    // 本地设备 ID 为空或与服务端设备 ID 不同时更新
    public static void initDeviceIds() {
        String oldDeviceId = FuCore.getInstance().getDeviceId();
        String newDeviceId = TeaAgent.getServerDeviceId();
        Logger2.i(TAG, "initTouTiaoIds: deviceId=" + oldDeviceId + " newDeviceId=" + newDeviceId);
        // Traces: old "" updates even when the new ID is empty, storing that empty or null value;
        // old "A" and new "B" updates to "B"; old "A" and new "" keeps "A". The DeviceUpdateEvent
        // is posted before the new IDs are stored.
        if (TextUtils.isEmpty(oldDeviceId) || (!TextUtils.isEmpty(newDeviceId) && !oldDeviceId.equals(newDeviceId))) {
            EventBus.getInstance().post(new DeviceUpdateEvent());
            FuCore.getInstance().setDeviceId(newDeviceId);
            FuCore.getInstance().setInstallId(TeaAgent.getInstallId());
        }

        if (!TextUtils.isEmpty(newDeviceId)) {
            Logger2.i(TAG, "initTouTiaoIds = " + newDeviceId);
        }
    }

    /**
     * One client shared by all three requestSender methods, built with default settings.
     */
    private OkHttpClient httpClient = new OkHttpClient.Builder()
            .build();

    /**
     * Supplies app identity to TeaConfigBuilder.create; most values are fixed or read from
     * DeviceInfo and VersionConfig at each call.
     */
    private AppContext appContext = new AppContext() {
        @Override
        public String getVersion() {
            // Version name and the code below are fixed literals, kept the same across the
            // version, manifest and update getters.
            return "1.6.1";
        }

        @Override
        public int getVersionCode() {
            return 1611;
        }

        @Override
        public String getManifestVersion() {
            return "1.6.1";
        }

        @Override
        public int getManifestVersionCode() {
            return 1611;
        }

        @Override
        public int getUpdateVersionCode() {
            return 1611;
        }

        @Override
        public Context getContext() {
            return FuCore.getInstance().getContext().getApplicationContext();
        }

        @Override
        public String getStringAppName() {
            return DeviceInfo.getStringAppName();
        }

        @Override
        public String getAppName() {
            return VersionConfig.getAppName();
        }

        @Override
        public String getChannel() {
            return DeviceInfo.getChannel();
        }

        @Override
        public String getTweakedChannel() {
            return DeviceInfo.getChannel();
        }

        // AB client, group, feature and flag are reported as null or 0; the only AB value passed
        // on is abVersion.
        @Override
        public String getAbClient() {
            return null;
        }

        @Override
        public String getAbGroup() {
            return null;
        }

        @Override
        public String getAbFeature() {
            return null;
        }

        @Override
        public long getAbFlag() {
            return 0;
        }

        @Override
        public String getDeviceId() {
            return DeviceInfo.getDeviceId(FuCore.getInstance().getContext());
        }

        @Override
        public int getAid() {
            return VersionConfig.getMinVersionCode();
        }

        @Override
        public String getFeedbackAppKey() {
            return null;
        }

        @Override
        public String getAbVersion() {
            return abVersion;
        }
    };


    /**
     * Each method builds an OkHttp request, copies every header from headerMap, runs the call
     * synchronously on httpClient and returns the body text, or "" when there is no body.
     */
    private n requestSender = new n() {
        @Override
        public String a(String url, Map<String, String> headerMap, n.a_2 chunkEntity) throws Exception {
            // Common params are appended only when chunkEntity is non-null and its bpT flag is
            // true; the two POST methods never add them.
            if (chunkEntity != null && chunkEntity.bpT) {
                url = AppLog.addCommonParams(url, true);
            }
            Request.Builder builder = new Request.Builder().url(url);
            if (headerMap != null) {
                for (String key : headerMap.keySet()) {
                    builder.addHeader(key, headerMap.get(key));
                }
            }
            builder.get();
            Call call = httpClient.newCall(builder.build());
            String resultResp = "";
            // Unlike the POST methods, an IOException from execute is not caught here and goes to
            // the caller.
            Response res = call.execute();
            ResponseBody body = res.body();
            if (body != null) {
                resultResp = body.string();
            }

            return resultResp;
        }

        @Override
        public String a(String url, List<Pair<String, String>> parameters, Map<String, String> headerMap, n.a_2 chunkEntity) throws com.bytedance.a.c.d_2 {
            Request.Builder builder = new Request.Builder().url(url);
            if (headerMap != null) {
                for (String key : headerMap.keySet()) {
                    builder.addHeader(key, headerMap.get(key));
                }
            }

            FormBody.Builder bodyBuilder = new FormBody.Builder();
            if (parameters != null) {
                for (Pair<String, String> pair : parameters) {
                    // addEncoded takes each name and value as already URL-encoded and does not
                    // escape them again; a null parameters list posts an empty form.
                    bodyBuilder.addEncoded(pair.first, pair.second);
                }
            }
            FormBody body = bodyBuilder.build();
            builder.post(body);

            Call call = httpClient.newCall(builder.build());
            Response res = null;
            String resultResp = "";
            try {
                // An IOException is logged and "" is returned, so the caller can't tell a network
                // failure from an empty reply.
                res = call.execute();
                ResponseBody responseBody = res.body();
                if (responseBody != null) {
                    resultResp = responseBody.string();
                }

            } catch (IOException e) {
                Logger2.w(TAG, "postForm: ", e);
            }

            return resultResp;
        }

        @Override
        public String a(String url, byte[] data, Map<String, String> headerMap, n.a_2 chunkEntity) throws com.bytedance.a.c.d_2 {
            Request.Builder builder = new Request.Builder().url(url);
            String contentType = null;
            if (headerMap != null) {
                for (String key : headerMap.keySet()) {
                    builder.addHeader(key, headerMap.get(key));
                }
                // Every header, Content-Type included, has already gone into the builder;
                // Content-Type is then read and removed from the caller's map.
                contentType = headerMap.get("Content-Type");
                headerMap.remove("Content-Type");
            }

            // With no Content-Type, an empty form is posted and data is not sent; with, for
            // example, "application/json", data goes out as the body with that media type.
            builder.post(StringUtils.isEmpty(contentType) ? new FormBody.Builder().build() : RequestBody.create(MediaType.parse(contentType), data));
            Call call = httpClient.newCall(builder.build());
            Response res = null;
            String resultResp = "";
            try {
                res = call.execute();
                ResponseBody body = res.body();
                if (body != null) {
                    resultResp = body.string();
                }

            } catch (IOException e) {
                Logger2.w(TAG, "postData: ", e);
            }
            return resultResp;
        }
    };

    /**
     * Sets to 0 in the account settings each key whose flag is true; keys mapped to false are left
     * alone.
     */
    private void clearAbFlags() {
        Iterator iterator = abFlags.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> pair = (Map.Entry<String, Boolean>) iterator.next();
            String key = pair.getKey();
            if (pair.getValue()) {
                FuCore.getInstance().getAccountInfoStorage().getSettings().setInt(key, 0);
            }
        }
    }

    /**
     * Stays null until initAbFlagMap runs, and clearAbFlagPair returns early while it is null.
     */
    private Map<String, Boolean> abFlags = null;

    /**
     * Replaces any existing map with six keys, all flagged true.
     */
    private void initAbFlagMap() {
        abFlags = new HashMap<>();
        abFlags.put("USER_INFO_EFFECTV2_VERSION", true);
        abFlags.put("USER_INFO_EFFECTV2_LAST_UPDATE", true);
        abFlags.put("USER_INFO_INTER_EFFECTV2_VERSION", true);
        abFlags.put("USER_INFO_INTER_EFFECT_LAST_UPDATE", true);
        abFlags.put("USER_INFO_FILTERV2_VERSION", true);
        abFlags.put("USER_INFO_FILTERV2_LAST_UPDATE", true);
    }

    public void clearAbFlagPair(String keyA, String keyB) {
        if (abFlags == null) {
            return;
        }
        // After initAbFlagMap, calling with USER_INFO_FILTERV2_VERSION and
        // USER_INFO_FILTERV2_LAST_UPDATE sets both to 0 and removes them, so a second call with
        // the same pair returns early; a pair with only one known key changes nothing.
        boolean containA = abFlags.containsKey(keyA);
        boolean containB = abFlags.containsKey(keyB);
        if (!containA || !containB) {
            return;
        }

        FuCore.getInstance().getAccountInfoStorage().getSettings().setInt(keyA, 0);
        FuCore.getInstance().getAccountInfoStorage().getSettings().setInt(keyB, 0);

        abFlags.remove(keyA);
        abFlags.remove(keyB);
    }

    /**
     * Nothing is done on resume, destroy or stop; all setup happens in onCreate and nothing is
     * torn down.
     */
    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }


}
