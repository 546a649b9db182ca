/*
 * Most getters reach the system through context(), which asks the FuCore singleton for its context
 * on every call, so FuCore must hold a context before they run. Account-based fields read FuCore's
 * account storage afresh each time and fall back to "" or "0" when no account is stored. The two
 * device id getters prefer the id FuCore holds and drop back to the Android id when that is null
 * or empty. Calls that can throw, such as the package, telephony, Wi-Fi and interface lookups,
 * catch the failure, log it through Logger2 and return a fallback value instead of passing the
 * exception on.
 */
package com.lemon.faceu.common.compatibility;

import com.lemon.faceu.common.faceutils.NetworkUtils2;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lemon.faceu.common.config3.ChannelProperties;
import com.lemon.faceu.common.constants.UserInfoKeys;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.storage.AccountStorage;
import com.lemon.faceu.sdk.utils.Logger2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Static facts about the device and the installed app, read from the system on each call (the
 * GPU description is queried once). Identifiers the system refuses come back as "".
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    /**
     * Filled once by getGpuInfo, which is synchronized so two first calls cannot build two GpuInfo
     * objects; the Context passed on any later call is ignored.
     */
    private static GpuInfo gpuInfo;

    private static Context context() {
        return FuCore.getInstance().getContext();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isHuaweiFamily() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return manufacturer.contains("huawei") || manufacturer.contains("honor");
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static synchronized GpuInfo getGpuInfo(Context context) {
        if (gpuInfo == null) {
            gpuInfo = new GpuInfo(context);
        }
        return gpuInfo;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Looks up this app's own package with no extra flags; any failure is logged and gives null,
     * which the two version getters turn into "" and 0.
     */
    private static PackageInfo getPackageInfo() {
        try {
            Context context = context();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Logger2.e(TAG, "package info: " + e.getMessage());
            return null;
        }
    }

    public static String getChannel() {
        return ChannelProperties.getInstance(context()).getString(ChannelProperties.CHANNEL_KEY, "");
    }

    /**
     * The language the app shows, as FuCore keeps it.
     */
    public static String getAppLanguage() {
        return FuCore.getInstance().getAppLanguage();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * Reads the locale from the context's resource configuration rather than the JVM default used
     * by the getters above, so the two can differ after Locale.setDefault; a null locale gives "".
     */
    public static String getSystemLocale() {
        Locale locale = context().getResources().getConfiguration().locale;
        return locale == null ? "" : locale.toString();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The id the servers know this install by: the device id FuCore holds, or the Android id
     * before one is assigned.
     */
    public static String getDeviceIdentifier() {
        String deviceId = FuCore.getInstance().getDeviceId();
        // TextUtils.isEmpty covers both null and "", so either value in FuCore leads to the
        // Android id.
        return TextUtils.isEmpty(deviceId) ? getAndroidId() : deviceId;
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager or a null id both give ""; a refusal thrown by the
            // system, such as a missing phone-state permission, is caught below.
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Logger2.w(TAG, "imei refused: " + e.getMessage());
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress() {
        try {
            // The Wi-Fi service is taken from the application context, and each step of the chain
            // is checked for null, so an absent manager, connection info or address ends as "".
            WifiManager manager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            Logger2.w(TAG, "mac refused: " + e.getMessage());
            return "";
        }
    }

    /**
     * The device's first IPv4 address on its networks, loopback aside; null when it has none.
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.w(TAG, "local ip refused: " + e.getMessage());
        }
        return null;
    }

    /**
     * The AppLog header's user fields, read from the signed-in account; a guest reports "" or "0".
     */
    public static String getUserId() {
        AccountStorage account = FuCore.getInstance().getAccountInfoStorage();
        // No account gives ""; the same null check guards the sex and auth type getters, which
        // give "0".
        String uid = account == null ? null : account.getUid();
        return uid == null ? "" : uid;
    }

    public static String getGender() {
        AccountStorage account = FuCore.getInstance().getAccountInfoStorage();
        return account == null ? "0" : String.valueOf(account.getSex());
    }

    public static String getAuthType() {
        AccountStorage account = FuCore.getInstance().getAccountInfoStorage();
        return account == null ? "0" : String.valueOf(account.getAuthType());
    }

    public static String getMobileBinded() {
        AccountStorage account = FuCore.getInstance().getAccountInfoStorage();
        // "1" only when an account exists and its phone is neither null nor empty.
        return account == null || TextUtils.isEmpty(account.getPhone()) ? "0" : "1";
    }

    /**
     * The app uploads no contacts, so the header always says "0".
     */
    public static String getContactsUploaded() {
        return "0";
    }

    public static String getIsOld() {
        return FuCore.getInstance().getOldFlag();
    }

    /**
     * The A/B groups the server gave this user, as stored under USER_INFO_AB_TEST.
     */
    public static String getAbTest() {
        return FuCore.getInstance().getUserInfoPrefs().getString(UserInfoKeys.USER_INFO_AB_TEST, "");
    }

    public static String getOpenUdid(Context context) {
        // Same lookup as getAndroidId but through the caller's Context, so it does not depend on
        // FuCore's context.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getDeviceId(Context context) {
        String deviceId = FuCore.getInstance().getDeviceId();
        // Mirrors getDeviceIdentifier, using the caller's Context for the Android id fallback.
        return TextUtils.isEmpty(deviceId) ? getOpenUdid(context) : deviceId;
    }

    public static String getStringAppName() {
        Context context = context();
        // loadLabel gives a CharSequence, which String.valueOf turns into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static boolean hasPushPermission() {
        return NotificationManagerCompat.from(context()).areNotificationsEnabled();
    }

    /**
     * "wifi" or "mobile" for the connected network, "" with none.
     */
    public static String getNetworkType() {
        // Any state other than the two named ones, including no connection, gives "".
        int state = NetworkUtils2.getNetworkState(context());
        if (state == NetworkUtils2.STATE_WIFI) {
            return "wifi";
        }
        return state == NetworkUtils2.STATE_MOBILE ? "mobile" : "";
    }
}
