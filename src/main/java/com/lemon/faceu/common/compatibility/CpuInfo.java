/*
 * Takes a one-time snapshot of the device's CPU core count, frequency range and hardware string
 * from DeviceInfoProvider when an instance is built, and toString formats it for logs.
 */
package com.lemon.faceu.common.compatibility;

import com.lemon.faceu.common.compatibility.egl.DeviceInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CpuInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int coreNum;
    public int maxFreq;
    public int minFreq;
    public String hardware;

    /**
     * The first four assignments are overwritten straight away by the DeviceInfoProvider reads
     * that follow, so the fields hold whatever the provider returns; nothing refreshes them after
     * construction.
     */
    public CpuInfo() {
        coreNum = 1;
        maxFreq = 0;
        minFreq = 0;
        hardware = "unknown";
        coreNum = DeviceInfoProvider.getCoreNum();
        maxFreq = DeviceInfoProvider.getMaxFreq();
        minFreq = DeviceInfoProvider.getMinFreq();
        hardware = DeviceInfoProvider.getHardware();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 322, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 322, new Class[0], String.class);
        } else {
            return "CPUInfo{coreNum=" + coreNum + ", maxFreq=" + maxFreq + ", minFreq=" + minFreq + ", hardware='" + hardware + '\'' + '}';
        }
    }
}
