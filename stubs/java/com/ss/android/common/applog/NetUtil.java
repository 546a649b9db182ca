// Stand-in for the maker's AppLog SDK (com.ss.android.common.applog, not served): the common
// parameters of each request, from the app's AppContext, the stored ids and the device.
package com.ss.android.common.applog;

import android.os.Build;

import com.ss.android.common.AppContext;

import java.util.Locale;
import java.util.Map;

public class NetUtil {
    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        TeaConfig config = AppLog.getConfig();
        AppContext appContext = config == null ? null : config.appContext;
        if (appContext != null) {
            params.put("aid", String.valueOf(appContext.getAid()));
            AppLog.putIfNotEmpty(params, "app_name", appContext.getAppName());
            AppLog.putIfNotEmpty(params, "version_name", appContext.getVersion());
            params.put("version_code", String.valueOf(appContext.getVersionCode()));
            params.put("manifest_version_code", String.valueOf(appContext.getManifestVersionCode()));
            params.put("update_version_code", String.valueOf(appContext.getUpdateVersionCode()));
            AppLog.putIfNotEmpty(params, "channel", appContext.getChannel());
        }
        AppLog.putIfNotEmpty(params, "device_id", AppLog.getServerDeviceId());
        AppLog.putIfNotEmpty(params, "iid", AppLog.getInstallId());
        params.put("device_platform", "android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        AppLog.putIfNotEmpty(params, "os_version", Build.VERSION.RELEASE);
        AppLog.putIfNotEmpty(params, "device_type", Build.MODEL);
        AppLog.putIfNotEmpty(params, "device_brand", Build.BRAND);
        params.put("language", Locale.getDefault().getLanguage());
        if (isApi) {
            params.put("ssmix", "a");
        }
    }
}
