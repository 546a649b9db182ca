/*
 * Fetches the upgrade offer from the check_version endpoint, caches its JSON in private
 * SharedPreferences and decides whether an upgrade exists and whether the dialog should show. The
 * constructor restores a cached offer unless it is over 48 hours old or no newer than the
 * installed build. requestUpgradeInfo is limited to once an hour by canRequestUpgradeInfo, and on
 * success swaps the in-memory offer under the instance lock and rewrites the cache. The dialog
 * decision combines the offer with a session-only cancel flag and a stored per-version opt-out.
 */
package com.lemon.faceu.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lemon.faceu.common.constants.ApiConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class UpgradeInfoManager {
    private static final String TAG = "UpgradeInfoManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String infoKey = "info";
    private static final String lastUpdateTimeKey = "last_update_time";
    private static final String lastRequestTimeKey = "last_request_time";
    private static final String disableDialogByUserKey = "disable_show_dialog_by_user";
    private SharedPreferences mSp;
    /**
     * Held only in memory, so a cancel lasts as long as this object; the stored opt-out lives
     * under disableDialogByUserKey.
     */
    private boolean cancelledByUser;
    private UpgradeInfo upgradeInfo;
    private UpgradeConfig appInfo;


    UpgradeInfoManager(UpgradeConfig appInfo) {
        this.appInfo = appInfo;
        this.mSp = appInfo.application.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        long lastUpdateTime = mSp.getLong(lastUpdateTimeKey, 0);
        // 1000 * 60 * 60 * 48 ms is 48 hours; a stored time of 0 means never updated and skips the
        // expiry.
        if (lastUpdateTime > 0 && System.currentTimeMillis() - lastUpdateTime > 1000L * 60 * 60 * 48) {
            UpgradeLogger.info(TAG, "init the upgradeinfo but last update time is two day ago , last update time = " + lastUpdateTime);
            mSp.edit().remove(infoKey).commit();
        } else {
            String infoStr = mSp.getString(infoKey, "");
            if (!TextUtils.isEmpty(infoStr)) {

                // A parse failure leaves upgradeInfo null, so the check below reports no upgrade
                // and the bad entry is removed.
                try {
                    upgradeInfo = UpgradeInfo.parse(new JSONObject(infoStr));
                } catch (Throwable t) {
                    UpgradeLogger.error(TAG, "init the upgradeinfo error", t);
                }
                if (!isUpgradeAvailable()) {
                    upgradeInfo = null;
                    mSp.edit().remove(infoKey).commit();
                }
            }
        }
        // Zero lets the first canRequestUpgradeInfo after construction pass the hourly limit.
        mSp.edit().putLong(lastRequestTimeKey, 0).commit();
    }

    synchronized UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /**
     * Compares realVersionCode with the installed version flattened by getVersionCode, so 3.1.2
     * becomes 312 and an offer of 313 counts as newer.
     */
    synchronized boolean isUpgradeAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (upgradeInfo == null)
            return false;
        else
            return upgradeInfo.realVersionCode > getVersionCode(appInfo.appName);
    }

    /**
     * Checks run in order: no offer, session cancel, per-version opt-out, then the tip threshold.
     * A forced update skips the two user choices but still needs tipVersionCode above the
     * installed code; installed 312 with tip 312 gives false.
     */
    synchronized boolean needShowUpgradeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3286, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3286, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (upgradeInfo == null || upgradeInfo.realVersionName == null) {
            UpgradeLogger.info(TAG, "needShowUpgradeDialog false, for info is null");
            return false;
        } else if (!upgradeInfo.forceUpdate && cancelledByUser) {
            UpgradeLogger.info(TAG, "needShowUpgradeDialog false, for has cancelByUser");
            return false;
        } else if (!upgradeInfo.forceUpdate && upgradeInfo.realVersionName.equals(mSp.getString(disableDialogByUserKey, ""))) {
            UpgradeLogger.info(TAG, "needShowUpgradeDialog false, for has diable this version = " + upgradeInfo.realVersionName);
            return false;
        } else if (upgradeInfo.tipVersionCode <= getVersionCode(appInfo.appName)) {
            UpgradeLogger.info(TAG, String.format("needShowUpgradeDialog false, for tip_version_code(%s) is bigger local buildVersionName(%s)", upgradeInfo.realVersionName, appInfo.appName));
            return false;
        }
        return true;
    }

    /**
     * Stores the offer's realVersionName as the opted-out version, or an empty string to clear it;
     * with no offer nothing is written.
     */
    synchronized void setDisableDialogByUser(boolean disable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(disable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3287, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3287, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (upgradeInfo != null)
            mSp.edit().putString(disableDialogByUserKey, disable ? upgradeInfo.realVersionName : "").commit();
    }

    synchronized void markCancelledByUser() {
        this.cancelledByUser = true;
    }

    synchronized boolean isForceUpdate() {
        return upgradeInfo == null ? false : upgradeInfo.forceUpdate;
    }

    /**
     * Needs a connection and a non-empty app id, then allows a request when none is recorded or
     * when 3,600,000 ms (one hour) of elapsedRealtime have passed since the last one.
     */
    boolean canRequestUpgradeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3288, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3288, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!NetworkUtils2.isNetworkConnected(appInfo.application)) {
            UpgradeLogger.info(TAG, "requestUpgradeInfo, but netword is not available", null);
            return false;
        }
        if (TextUtils.isEmpty(appInfo.getAppId())) {
            UpgradeLogger.info(TAG, "requestUpgradeInfo, but deviceid is null", null);
            return false;
        }
        long lastRequestTime = mSp.getLong(lastRequestTimeKey, 0);
        long gap = SystemClock.elapsedRealtime() - lastRequestTime;
        if (lastRequestTime == 0 || gap >= 3600000)
            return true;
        else
            UpgradeLogger.info(TAG, "requestUpgradeInfo, but interval = " + gap, null);
        return false;
    }

    /**
     * The HTTP call runs synchronously on the calling thread; errors are logged and swallowed,
     * leaving the previous offer in place.
     */
    void requestUpgradeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], Void.TYPE);
            return;
        }
        if (!canRequestUpgradeInfo())
            return;

        // Stamped before the call, so a failed or rejected request still counts against the hourly
        // limit.
        mSp.edit().putLong(lastRequestTimeKey, SystemClock.elapsedRealtime()).commit();
        String url = buildUpgradeInfoUrl();
        UpgradeLogger.info(TAG, "requestUpgradeInfo url = " + url, null);
        OkHttpClient client = HttpClientFactory.createClient();
        Request.Builder builder = new Request.Builder().url(url).addHeader("Connection", "close");

        Request request = builder.build();
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                UpgradeLogger.error(TAG, "requestUpgradeInfo fail , code =" + response.code(), null);
            } else {
                String body = response.body().string();
                UpgradeLogger.info(TAG, "get msg = " + body, null);
                JSONObject jsonObject = new JSONObject(body);
                String message = jsonObject.getString("message");
                // Unless message equals success, memory and cache stay untouched.
                if (!"success".equals(message)) {
                    UpgradeLogger.error(TAG, "requestUpgradeInfo fail , message =" + message, null);
                } else {
                    jsonObject = jsonObject.getJSONObject("data");
                    // An empty data object means no offer: memory and cache are cleared, but the
                    // update time is still refreshed.
                    if (jsonObject == null || jsonObject.length() == 0) {
                        synchronized (UpgradeInfoManager.this) {
                            upgradeInfo = null;
                        }
                        mSp.edit().remove(infoKey).putLong(lastUpdateTimeKey, System.currentTimeMillis()).commit();
                    } else {
                        // Parsed before taking the lock, so a malformed offer throws to the catch
                        // and the old offer stays.
                        UpgradeInfo tmpUpgradeInfo = UpgradeInfo.parse(jsonObject);
                        synchronized (UpgradeInfoManager.this) {
                            upgradeInfo = tmpUpgradeInfo;
                        }
                        mSp.edit().putString(infoKey, jsonObject.toString()).putLong(lastUpdateTimeKey, System.currentTimeMillis()).commit();
                    }
                }
            }
            response.close();
            UpgradeLogger.info(TAG, "requestUpgradeInfo success", null);
        } catch (Throwable e) {
            UpgradeLogger.error(TAG, "requestUpgradeInfo error", e);
        }
    }

    private String buildUpgradeInfoUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3290, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3290, new Class[0], String.class);
        } else {
            // The check sits on the API host, which the host override can move (see ApiConfig).
            String url = ApiConfig.HTTPS_PREFIX + ApiConfig.apiPrefix.replace("/yoka/api/v1/", "/check_version/v6/?");
            // Values are appended as is; version_code and update_version_code both pass through
            // getVersionCode, so they are dotless integers or 0.
            url += "version_code=" + getVersionCode(appInfo.versionName);
            url += "&iid=" + appInfo.getInstallId();
            url += "&device_id=" + appInfo.getAppId();
            url += "&channel=" + appInfo.packageName;
            url += "&aid=" + appInfo.appKey;
            url += "&app_name=" + appInfo.deviceId;
            url += "&version_name=" + appInfo.versionName;
            url += "&update_version_code=" + getVersionCode(appInfo.appName);
            url += "&os_api=" + Build.VERSION.SDK_INT;
            url += "&os_version=" + Build.VERSION.RELEASE;
            url += "&device_platform=" + appInfo.platform;
            return url;
        }
    }

    /**
     * Removes the dots and parses the rest: 3.1.2 gives 312 and 3.10.2 gives 3102. Null or
     * non-numeric input is logged and gives 0, which makes any positive offer code count as newer.
     */
    private int getVersionCode(String versionName) {
        if (PatchProxy.isSupport(new Object[]{versionName}, this, changeQuickRedirect, false, 3291, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{versionName}, this, changeQuickRedirect, false, 3291, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else {
            try {
                String pureVsersionName = versionName.replaceAll("\\.", "");
                return Integer.valueOf(pureVsersionName);
            } catch (Throwable t) {
                UpgradeLogger.error(TAG, "getVersionCode error", t);
            }
            return 0;
        }
    }
}
