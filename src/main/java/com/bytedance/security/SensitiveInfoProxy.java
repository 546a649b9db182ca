/*
 * Redirects two device-identifier lookups, the Wi-Fi MAC address and the network interface list,
 * to these static proxies through annotations. Each proxy first offers the call to a hot-patch
 * dispatcher, which can supply the whole result. Otherwise it logs the access and runs
 * SensitiveMonitor's check before making the real lookup.
 */
package com.bytedance.security;

import android.net.wifi.WifiInfo;

import com.lemon.faceu.sdk.utils.Logger;
import com.lemon.yoka.login.legal.SensitiveMonitor;
import com.meituan.robust.PatchProxy;

import java.util.Enumeration;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Woven proxies that log and check access to device identifiers before calling the original API.
 */
public class SensitiveInfoProxy {
    private SensitiveInfoProxy() {
    }

    /**
     * The annotations name the method and class whose calls come here, and the intercepted
     * WifiInfo arrives as the only parameter.
     */
    @Proxy("getMacAddress")
    @TargetClass("android.net.wifi.WifiInfo")
    static String getMacAddress(WifiInfo wifiInfo) {
        // Hot-patch dispatch: a patched implementation takes over when present
        if (PatchProxy.isSupport(new Object[0], wifiInfo, SensitiveMonitor.changeQuickRedirect, false, 7785, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], wifiInfo, SensitiveMonitor.changeQuickRedirect, false, 7785, new Class[0], String.class);
        }
        Logger.debug("SensitiveMonitor", "getMacAddress");
        SensitiveMonitor.checkThrowException();
        // The MAC address is read only after the check has returned.
        return wifiInfo.getMacAddress();
    }

    @Proxy("getNetworkInterfaces")
    @TargetClass("java.net.NetworkInterface")
    static Enumeration getNetworkInterfaces() throws Throwable {
        // The null receiver and true flag mark a static target, unlike the instance proxy above.
        if (PatchProxy.isSupport(new Object[0], null, SensitiveMonitor.changeQuickRedirect, true, 7798, new Class[0], Enumeration.class)) {
            return (Enumeration) PatchProxy.accessDispatch(new Object[0], null, SensitiveMonitor.changeQuickRedirect, true, 7798, new Class[0], Enumeration.class);
        }
        Logger.debug("SensitiveMonitor", "getNetworkInterfaces");
        SensitiveMonitor.checkThrowException();
        return NetworkInterfaceOrigin.getNetworkInterfaces();
    }
}
