/*
 * Builds a GPU description when constructed. The vendor, version and renderer strings come from a
 * stored copy if one exists; otherwise they come from a fresh query, which is then stored. The
 * renderer name then drives the frequency and ALU lookups. Every field keeps its default
 * ("unknown", 0 or -1) when no usable info is found.
 */
package com.lemon.faceu.common.compatibility;

import android.content.Context;

import com.lemon.faceu.common.compatibility.egl.DeviceInfoProvider;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GpuInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String renderer = "unknown";
    public String version = "unknown";
    public String vendor = "unknown";
    public int maxFreq = 0;
    public int minFreq = 0;
    public int glVersion = -1;
    public double alusOrThroughput = -1;    // ALU count or throughput

    public GpuInfo(Context context) {
        String[] info = FuUtil.getGpuInfo();
        // A fresh query runs only when nothing is stored, and its result is handed to saveGpuInfo
        // before it is used.
        if (info == null) {
            info = DeviceInfoProvider.queryGpuInfo();
            FuUtil.saveGpuInfo(info);
        }

        // The array is read as vendor at index 0, version at 1 and renderer at 2, and an array
        // shorter than three leaves every field at its default. The frequencies are looked up by
        // renderer name with "max" and "min".
        if (info != null && info.length >= 3) {
            renderer = info[2];
            version = info[1];
            vendor = info[0];
            maxFreq = DeviceInfoProvider.getGpuFreq(renderer, "max");
            minFreq = DeviceInfoProvider.getGpuFreq(renderer, "min");
            glVersion = DeviceInfoProvider.getGlVersion(context);
            alusOrThroughput = DeviceInfoProvider.getAlusOrThroughput(renderer);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 410, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 410, new Class[0], String.class);
        }
        return "GPUInfo{" +
                "renderer='" + renderer + '\'' +
                ", version='" + version + '\'' +
                ", vendor='" + vendor + '\'' +
                ", maxFreq=" + maxFreq +
                ", minFreq=" + minFreq +
                ", glVer=" + glVersion +
                ", alusOrThroughput=" + alusOrThroughput +
                '}';
    }
}
