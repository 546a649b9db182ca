/*
 * Configures a hotfix patch system, waits for it to become ready, and builds a device-describing
 * request URL. init sets TTModuleConfigure options and, when u.K(channel) is false, starts
 * IESPatchManager on the patch directory. waitForHotFix polls that same manager, while
 * fetchSettingsIfReady and getPatchInfoJson go through the same TTModuleConfigure instance.
 * buildUrl, with generateDeviceUuid, assembles the query parameters. Every method reads
 * PatchManager.patchParam directly, so it must be populated before any of them is called.
 */
package com.lemon.faceu.hotfix;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.security.p;
import com.bytedance.security.u;
import com.bytedance.security.v;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.ss.android.saveu.TTModuleConfigure;
import com.ss.android.saveu.iespatch.EssayFileUtils;
import com.ss.android.saveu.iespatch.IESPatchManager;
import com.ss.android.saveu.iespatch.IESPatchMonitorListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class PatchHelper {
    private static final String TAG = "PatchHelper";
    /**
     * Static patch hook passed to every PatchProxy call in this class; when isSupport accepts a
     * call, accessDispatch's result replaces the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long hotFixTimeoutMs = 3000;

    /**
     * Polls isHotFixReady every 5 ms and returns once it is true or once more than 3000 ms have
     * passed. It gives the caller no sign of which case happened, and it blocks the calling thread
     * for up to about 3 s.
     */
    public static void waitForHotFix() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2625, new Class[0], Void.TYPE);
            return;
        }
        long start = System.currentTimeMillis();
        while (!IESPatchManager.getInstance(PatchManager.patchParam.application).isHotFixReady()) {
            // The test is strictly greater, so at exactly 3000 ms one more poll is made.
            if (System.currentTimeMillis() - start > hotFixTimeoutMs) {
                // 等待hotfix超时
                break;
            }
            try {
                // An interrupt is swallowed and polling continues, so interrupting the thread does
                // not end the wait early; only readiness or the timeout does.
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Returns true only when p.isNetworkAvailable is true and the service device id is non-empty.
     * In that case it calls getTTModuleSettings and discards the return value, so true means the
     * request was triggered, not that settings arrived.
     */
    public static boolean fetchSettingsIfReady() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2626, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2626, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (p.isNetworkAvailable(PatchManager.patchParam.application) && !TextUtils.isEmpty(PatchManager.patchParam.getServiceDeviceId())) {
            PatchLogger.i(TAG, "ready to getSetting");
            TTModuleConfigure.getInstance(PatchManager.patchParam.application).getTTModuleSettings();
            return true;
        } else {
            PatchLogger.i(TAG, "not ready to getSetting.");
            return false;
        }
    }

    /**
     * The context and TTModuleConfigure options are set on every call; the patch manager is
     * started and given a listener only when u.K(channel) is false.
     */
    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2627, new Class[0], Void.TYPE);
            return;
        }
        PluginApplication.setAppContext(PatchManager.patchParam.application);
        TTModuleConfigure.getInstance(PatchManager.patchParam.application).setPluginOpen(false);
        // 3600 * 1000L = 3,600,000; the L makes the product a long.
        TTModuleConfigure.getInstance(PatchManager.patchParam.application).setSettingInterval(3600 * 1000L);
        TTModuleConfigure.getInstance(PatchManager.patchParam.application).setReleaseBuild("");

        if (!u.K(PatchManager.patchParam.channel)) {
            final String patchDir = EssayFileUtils.getPatchDir(PatchManager.patchParam.application);
            PatchLogger.i(TAG, "patchDir=" + patchDir);
            // Concatenation with the empty literal converts updateVersion to text, e.g. 1234
            // becomes "1234".
            IESPatchManager.getInstance(PatchManager.patchParam.application).initPatch("" + PatchManager.patchParam.updateVersion, patchDir);
            IESPatchManager.getInstance(PatchManager.patchParam.application).setIESPatchMonitorListener(new IESPatchMonitorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void log(String s) {
                }

                @Override
                public void onPatchDownloadResult(int i, String s) {
                }

                @Override
                public void onServerResponse(String s) {
                }

                @Override
                public void onPatchResult(boolean b, Patch patch) {
                }
            });
        }
    }

    /**
     * A null array from getPatchInfos is replaced by an empty one, so the caller gets "[]" rather
     * than a NullPointerException.
     */
    public static String getPatchInfoJson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2628, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2628, new Class[0], String.class);
        }
        JSONArray json = TTModuleConfigure.getInstance(PatchManager.patchParam.application).getPatchInfos();
        if (json == null) {
            json = new JSONArray();
        }
        return json.toString();
    }

    /**
     * Builds url + "?" + key=value pairs joined by "&". Values are URL-encoded as UTF-8.
     * HashMap iteration decides the parameter order, so it is not fixed. A null aid
     * or version name prints as "null".
     */
    public static String buildUrl(Context context, String url, boolean withSsmix) {
        if (PatchProxy.isSupport(new Object[]{context, url, new Byte(withSsmix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2629, new Class[]{Context.class, String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, url, new Byte(withSsmix ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2629, new Class[]{Context.class, String.class, Boolean.TYPE}, String.class);
        }
        // iid, device_id, ac and resolution are added only when u.K returns false for the value,
        // and channel and app_name only when non-null. Keys such as device_platform are put
        // unconditionally, so at least one pair always follows the '?'.
        Map<String, String> params = new HashMap<>();
        String iid = PatchManager.patchParam.getInstallId();
        if (!u.K(iid)) {
            params.put("iid", iid);
        }
        String deviceId = PatchManager.patchParam.getServiceDeviceId();
        if (!u.K(deviceId)) {
            params.put("device_id", deviceId);
        }
        // A null context only drops ac; v.bm and v.bn below still receive context as passed.
        if (context != null) {
            String network = p.getNetworkAccessType(context);
            if (!u.K(network)) {
                params.put("ac", network);
            }
        }

        String channel = PatchManager.patchParam.channel;
        if (channel != null) {
            params.put("channel", channel);
        }
        params.put("aid", PatchManager.patchParam.teaId);

        String appName = PatchManager.patchParam.teaName;
        if (appName != null) {
            params.put("app_name", appName);
        }
        // versionCode goes in as-is here and through String.valueOf under manifest_version_code,
        // so both keys end up with the same text.
        params.put("version_code", PatchManager.patchParam.versionCode);
        params.put("version_name", PatchManager.patchParam.versionName);
        params.put("device_platform", "android");
        if (withSsmix) {
            params.put("ssmix", "a");
        }
        params.put("device_type", Build.MODEL);
        params.put("device_brand", Build.BRAND);
        params.put("language", Locale.getDefault().getLanguage());
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        try {
            String osVersion = Build.VERSION.RELEASE;
            // Caps os_version at 10 characters, e.g. "12345678901" becomes "1234567890"; an
            // exception in this block only leaves the key out.
            if (osVersion != null && osVersion.length() > 10) {
                osVersion = osVersion.substring(0, 10);
            }
            params.put("os_version", osVersion);
        } catch (Exception ignored) {
        }
        params.put("uuid", generateDeviceUuid());
        params.put("manifest_version_code", String.valueOf(PatchManager.patchParam.versionCode));
        String resolution = v.bm(context);
        if (!u.K(resolution)) {
            params.put("resolution", resolution);
        }
        int dpi = v.bn(context);
        if (dpi > 0) {
            params.put("dpi", String.valueOf(dpi));
        }
        params.put("update_version_code", "" + PatchManager.patchParam.updateVersion);
        // Current time in milliseconds, so URLs built in different milliseconds differ even with
        // identical inputs.
        params.put("_rticket", String.valueOf(System.currentTimeMillis()));

        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?");
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String value = String.valueOf(next.getValue());
            try {
                // If UTF-8 were rejected, the unencoded value would be appended.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            sb.append(next.getKey()).append("=").append(value);
            // The separator is written only when another entry follows, so no '&' trails, e.g. two
            // entries give url?a=1&b=2.
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    // 由设备的 Build 信息和序列号生成 UUID
    private static String generateDeviceUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2630, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2630, new Class[0], String.class);
        }
        // A 15-character string made of "35" followed by one digit for each of 13 Build fields,
        // that field's length mod 10. For example, a BOARD of length 12 adds 2 and a BRAND of
        // length 7 adds 7.
        String buildDigits = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        String serial;
        try {
            // SERIAL is read by reflection. Any failure, including a missing field or a null value
            // whose toString throws, falls through to the fixed text "serial".
            serial = Build.class.getField("SERIAL").get(null).toString();
            // Each String hash code is a 32-bit int sign-extended to a long for the UUID's high
            // and low halves. The same Build data and serial therefore always give the same UUID.
            return new UUID(buildDigits.hashCode(), serial.hashCode()).toString();
        } catch (Exception ignored) {
        }
        serial = "serial";
        return new UUID(buildDigits.hashCode(), serial.hashCode()).toString();
    }
}
