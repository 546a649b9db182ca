/*
 * Wraps six platform getters that expose device, network or locale identifiers, so each call logs
 * its name under the SensitiveMonitor tag and runs SensitiveMonitor.checkThrowException() before
 * the real getter. Lancet's @TargetClass and @Proxy annotations route calls of the named method on
 * the named class to these static methods, which get the original receiver as self. Each hook
 * first offers the call to a PatchProxy replacement registered on
 * SensitiveMonitor.changeQuickRedirect.
 */
package com.lemon.faceu.common.compatibility;

import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.login.legal.SensitiveMonitor;
import com.meituan.robust.PatchProxy;

import java.util.Enumeration;
import java.util.Locale;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SensitiveUserInfoHooks {
    /**
     * Holds only static hooks, so it is never instantiated.
     */
    private SensitiveUserInfoHooks () {}

    @TargetClass(value = "java.util.Locale")
    @Proxy(value = "getCountry")
    static String com_lemon_yoka_login_legal_SensitiveUserInfoMonitor_getCountry(Locale self){
        // For instance getters the receiver self is passed to PatchProxy with false; the static
        // getNetworkInterfaces hook passes null and true instead.
        if (PatchProxy.isSupport(new Object[0], self, SensitiveMonitor.changeQuickRedirect, false, 7757, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], self, SensitiveMonitor.changeQuickRedirect, false, 7757, new Class[0], String.class);
        } else {
            Logger2.debug("SensitiveMonitor", "getCountry");
            // The check runs before the real getter, so if it throws, the identifier is never read
            // and the exception reaches the original caller.
            SensitiveMonitor.checkThrowException();
            return self.getCountry();
        }
    }

    @TargetClass(value = "android.telephony.TelephonyManager")
    @Proxy(value = "getDeviceId")
    static String com_lemon_yoka_login_legal_SensitiveUserInfoMonitor_getDeviceId(TelephonyManager self) {
        // When a replacement is present, neither the log line nor checkThrowException runs, for
        // this and every other hook.
        if (PatchProxy.isSupport(new Object[0], self, SensitiveMonitor.changeQuickRedirect, false, 7769, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], self, SensitiveMonitor.changeQuickRedirect, false, 7769, new Class[0], String.class);
        } else {
            Logger2.debug("SensitiveMonitor", "getDeviceId");
            SensitiveMonitor.checkThrowException();
            return self.getDeviceId();
        }
    }

    @TargetClass(value = "android.net.wifi.WifiInfo")
    @Proxy(value = "getMacAddress")
    static String com_lemon_yoka_login_legal_SensitiveUserInfoMonitor_getMacAddress(WifiInfo self) {
        if (PatchProxy.isSupport(new Object[0], self, SensitiveMonitor.changeQuickRedirect, false, 7785, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], self, SensitiveMonitor.changeQuickRedirect, false, 7785, new Class[0], String.class);
        } else {
            Logger2.debug("SensitiveMonitor", "getMacAddress");
            SensitiveMonitor.checkThrowException();
            return self.getMacAddress();
        }
    }

    @TargetClass(value = "java.net.NetworkInterface")
    @Proxy(value = "getNetworkInterfaces")
    static Enumeration com_lemon_yoka_login_legal_SensitiveUserInfoMonitor_getNetworkInterfaces() throws Throwable{
        if (PatchProxy.isSupport(new Object[0], null, SensitiveMonitor.changeQuickRedirect, true, 7798, new Class[0], Enumeration.class)) {
            return (Enumeration) PatchProxy.accessDispatch(new Object[0], null, SensitiveMonitor.changeQuickRedirect, true, 7798, new Class[0], Enumeration.class);
        } else {
            Logger2.debug("SensitiveMonitor", "getNetworkInterfaces");
            SensitiveMonitor.checkThrowException();
            // Obtains the enumeration through DeviceInfo.access$000() rather than calling
            // NetworkInterface here.
            return DeviceInfo.access$000();
        }
    }

    /**
     * The SIM serial and subscriber id hooks repeat the same log, check and delegate order, each
     * with its own PatchProxy index.
     */
    @TargetClass(value = "android.telephony.TelephonyManager")
    @Proxy(value = "getSimSerialNumber")
    static String com_lemon_yoka_login_legal_SensitiveUserInfoMonitor_getSimSerialNumber(TelephonyManager self) {
        if (PatchProxy.isSupport(new Object[0], self, SensitiveMonitor.changeQuickRedirect, false, 7779, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], self, SensitiveMonitor.changeQuickRedirect, false, 7779, new Class[0], String.class);
        } else {
            Logger2.debug("SensitiveMonitor", "getSimSerialNumber");
            SensitiveMonitor.checkThrowException();
            return self.getSimSerialNumber();
        }
    }

    @TargetClass(value = "android.telephony.TelephonyManager")
    @Proxy(value = "getSubscriberId")
    static String com_lemon_yoka_login_legal_SensitiveUserInfoMonitor_getSubscriberId(TelephonyManager self) {
        if (PatchProxy.isSupport(new Object[0], self, SensitiveMonitor.changeQuickRedirect, false, 7775, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], self, SensitiveMonitor.changeQuickRedirect, false, 7775, new Class[0], String.class);
        } else {
            Logger2.debug("SensitiveMonitor", "getSubscriberId");
            SensitiveMonitor.checkThrowException();
            return self.getSubscriberId();
        }
    }
}
