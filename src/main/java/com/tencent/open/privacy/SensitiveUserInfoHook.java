/*
 * Intercepts app calls that read the device ID, the Wi-Fi MAC address and the SIM serial number.
 * Each proxy logs the method name under the SensitiveMonitor tag, then runs
 * SensitiveMonitor.checkThrowException, and only then returns the platform value unchanged.
 */
package com.tencent.open.privacy;

import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.login.legal.SensitiveMonitor;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Lancet proxies that log and check access to sensitive device identifiers.
 */
public class SensitiveUserInfoHook {
    /**
     * The private constructor blocks instantiation, since the class holds only static proxy
     * methods.
     */
    private SensitiveUserInfoHook() {
    }

    /**
     * The Lancet annotations route calls to TelephonyManager.getDeviceId through this method, and
     * the original receiver arrives as the parameter.
     */
    @TargetClass(value = "android.telephony.TelephonyManager")
    @Proxy("getDeviceId")
    static String hookGetDeviceId(TelephonyManager telephonyManager) {
        Logger2.debug("SensitiveMonitor", "getDeviceId");
        // The check runs before the real read, so if it throws, the identifier is never fetched.
        SensitiveMonitor.checkThrowException();
        return telephonyManager.getDeviceId();
    }

    @TargetClass(value = "android.net.wifi.WifiInfo")
    @Proxy("getMacAddress")
    static String hookGetMacAddress(WifiInfo wifiInfo) {
        Logger2.debug("SensitiveMonitor", "getMacAddress");
        SensitiveMonitor.checkThrowException();
        return wifiInfo.getMacAddress();
    }

    @TargetClass(value = "android.telephony.TelephonyManager")
    @Proxy("getSimSerialNumber")
    static String hookGetSimSerialNumber(TelephonyManager telephonyManager) {
        Logger2.debug("SensitiveMonitor", "getSimSerialNumber");
        SensitiveMonitor.checkThrowException();
        return telephonyManager.getSimSerialNumber();
    }
}
