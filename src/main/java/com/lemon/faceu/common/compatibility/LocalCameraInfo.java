/*
 * Classifies the running device once, when the class is first loaded, by matching its model name,
 * CPU hardware string and GPU renderer against fixed lists. The static block sets six flags and
 * logs the CPU and GPU results. The getters only return those flags, so the flags do not change
 * while the class stays loaded. Model names are compared exactly but ignoring case, CPU entries
 * are matched as substrings of the uppercased hardware string, and GPU names must match exactly,
 * case included.
 */
package com.lemon.faceu.common.compatibility;

import android.os.Build;
import android.text.TextUtils;

import com.lemon.faceu.common.compatibility.egl.DeviceInfoProvider;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;

public class LocalCameraInfo {
    private static final String TAG = "LocalSvrCameraInfo";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every flag starts false and is only ever set to true by the static block.
     */
    private static boolean specialModel;
    private static boolean mixModel;
    private static boolean supportHDPicture;
    private static boolean highPerformanceCpu;
    private static boolean blacklistedPhone;
    private static boolean supportedGpu;

    private static String[] specialModels = {
            "SM-C5000",
            "SM-C5018",
            "SM-C5010",
    };

    private static String[] mixModels = {
            "MIX 2S",
            "vivo NEX A",
    };

    private static String[] highEndCpuModels = {
            "SDM632",
            "SDM636",
            "SDM638",
            "SDM660",
            "SDM670",
            "SDM710",
            "SDM720",
            "MSM8996",
            "MSM8998",
            "SDM845",
            "KIRIN980",
            "KIRIN970",
            "KIRIN710",
            "HI3660",
            "MT6771",
            "Exynos 9810",
            "Exynos 8895",
    };

    private static String[] blacklistedModels = {
            "ANE-AL00",
            "BAC-AL00",
            "HWI-AL00",
            "PAR-AL00",
            "INE-AL00",
            "PIC-AL00",
    };


    private static String[] supportedGpuNames = {
            "Adreno (TM) 430",
            "Adreno (TM) 508",
            "Adreno (TM) 509",
            "Adreno (TM) 510",
            "Adreno (TM) 512",
            "Adreno (TM) 530",
            "Adreno (TM) 540",
            "Adreno (TM) 615",
            "Adreno (TM) 616",
            "Adreno (TM) 630",
            "Mali-G51",
            "Mali-G71",
            "Mali-G72",
            "Mali-G72 MP3",
            "Mali-T880",
            "PowerVR Rogue GT7400 Plus",
    };

    static {
        // A null model skips the three model lists, leaving those flags false apart from the
        // separate blacklist check below.
        String model = Build.MODEL;
        if (model != null) {
            for (String s : specialModels) {
                if (model.equalsIgnoreCase(s)) {
                    specialModel = true;
                    break;
                }
            }

            for (String s : mixModels) {
                if (model.equalsIgnoreCase(s)) {
                    mixModel = true;
                    break;
                }
            }

            for (String s : blacklistedModels) {
                if (model.equalsIgnoreCase(s)) {
                    blacklistedPhone = true;
                    break;
                }
            }
        }

        // The blacklist flag is set if either the local list or DeviceModelBlacklist marks the
        // device.
        if (DeviceModelBlacklist.isBlacklistedModel()) {
            blacklistedPhone = true;
        }

        String cpuHardWare = DeviceInfoProvider.getCpuHardware();
        if (!TextUtils.isEmpty(cpuHardWare)) {
            // Uppercasing lets a hardware string such as "Qualcomm Technologies, Inc SDM845" match
            // the entry SDM845 by substring. One match sets the HD picture flag and the
            // high-performance flag together.
            cpuHardWare = cpuHardWare.toUpperCase();
            for (String s : highEndCpuModels) {
                if (cpuHardWare.contains(s)) {
                    supportHDPicture = true;
                    highPerformanceCpu = true;


                    break;
                }
            }
        }

        // Index 2 of the queried GPU info is the renderer name, the same slot GpuInfo reads. It
        // must equal an entry exactly, so "Mali-G72 MP3" needs its own entry next to "Mali-G72".
        String gpuHardWare = DeviceInfoProvider.queryGpuInfo()[2];
        if (!TextUtils.isEmpty(gpuHardWare)) {
            for (String s : supportedGpuNames) {
                if (s.equals(gpuHardWare)) {
                    supportedGpu = true;
                    break;
                }
            }
        }


        // The CPU string logged here is the uppercased one, not the raw hardware string.
        Logger2.info(TAG, "cpuHardware=%s,gpuHardWare=%s,supportHDPicture=%s,isHighPerformanceCpu=%s", cpuHardWare, gpuHardWare, supportHDPicture, highPerformanceCpu);
    }

    public static boolean isSpecialModel() {
        return specialModel;
    }

    public static boolean isMixModel() {
        return mixModel;
    }

    public static boolean isSupportHDPicture() {
        return supportHDPicture;
    }

    public static boolean isHighPerformanceCpu() {
        return highPerformanceCpu;
    }

    public static boolean isBlacklistedPhone() {
        return blacklistedPhone;
    }

    public static boolean isSupportedGpu() {
        return supportedGpu;
    }
}
