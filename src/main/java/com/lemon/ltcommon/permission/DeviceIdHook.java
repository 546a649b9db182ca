/*
 * Intercepts calls to TelephonyManager.getDeviceId through Lancet's Proxy and TargetClass
 * annotations. Each call is logged and passed to SensitiveMonitor.checkThrowException before the
 * real getDeviceId runs on the same manager.
 */
package com.lemon.ltcommon.permission;

import android.telephony.TelephonyManager;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.login.legal.SensitiveMonitor;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class DeviceIdHook {
    private DeviceIdHook() {
    }

    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    static String getDeviceId(TelephonyManager telephonyManager) {
        // The redirect check uses SensitiveMonitor's changeQuickRedirect field, since this class
        // declares none.
        if (PatchProxy.isSupport(new Object[0], telephonyManager, SensitiveMonitor.changeQuickRedirect, false, 7769, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], telephonyManager, SensitiveMonitor.changeQuickRedirect, false, 7769, new Class[0], String.class);
        } else {
            Logger2.debug("SensitiveMonitor", "getDeviceId");
            // This runs before the real call, so if it throws, the device ID is never read.
            SensitiveMonitor.checkThrowException();
            return telephonyManager.getDeviceId();
        }
    }
}
