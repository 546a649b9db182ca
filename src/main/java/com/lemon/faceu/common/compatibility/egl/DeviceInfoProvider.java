package com.lemon.faceu.common.compatibility.egl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import com.lemon.faceu.sdk.utils.Logger2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Reads CPU, GPU and memory facts from the system: /proc and /sys files, the ActivityManager, and
 * the GL strings of a small offscreen context. What cannot be read gives 0, -1 or "unknown".
 */
public class DeviceInfoProvider {
    private static final String TAG = "DeviceInfoProvider";
    private static final String UNKNOWN = "unknown";
    private static String[] gpuInfo;

    /**
     * The GPU's vendor, version and renderer strings, in that order; queried once.
     */
    public static synchronized String[] queryGpuInfo() {
        if (gpuInfo == null) {
            String[] info = new String[]{UNKNOWN, UNKNOWN, UNKNOWN};
            CameraSettingCallback glContext = null;
            try {
                glContext = new CameraSettingCallback();
                GL10 gl = glContext.create(1, 1).getGL();
                if (gl != null) {
                    info[0] = valueOrUnknown(gl.glGetString(GL10.GL_VENDOR));
                    info[1] = valueOrUnknown(gl.glGetString(GL10.GL_VERSION));
                    info[2] = valueOrUnknown(gl.glGetString(GL10.GL_RENDERER));
                }
            } catch (Throwable t) {
                Logger2.e(TAG, "query gpu info failed: " + t);
            } finally {
                try {
                    if (glContext != null) {
                        glContext.destroy();
                    }
                } catch (Throwable t) {
                    Logger2.e(TAG, "release gl context failed: " + t);
                }
            }
            gpuInfo = info;
        }
        return gpuInfo.clone();
    }

    public static String[] getHardwareInfo() {
        return queryGpuInfo();
    }

    /**
     * The OpenGL ES major version the device declares, or -1.
     */
    public static int getGlVersion(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager == null ? null : manager.getDeviceConfigurationInfo();
        return info == null ? -1 : info.reqGlEsVersion >> 16;
    }

    /**
     * The GPU clock limit in Hz ("max" or "min") from the Adreno kgsl node, or 0.
     */
    public static int getGpuFreq(String renderer, String which) {
        return (int) readLong("/sys/class/kgsl/kgsl-3d0/" + which + "_gpuclk", 0);
    }

    /**
     * No table of GPU ALU counts ships with the app: -1, the value GpuInfo uses for unknown.
     */
    public static double getAlusOrThroughput(String renderer) {
        return -1;
    }

    public static int getCoreNum() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    public static int getCpuCoreCount() {
        return getCoreNum();
    }

    /**
     * CPU clock limits in kHz, or 0.
     */
    public static int getMaxFreq() {
        return (int) readLong("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", 0);
    }

    public static int getMinFreq() {
        return (int) readLong("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq", 0);
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getCpuHardware() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (IOException e) {
            Logger2.w(TAG, "read cpuinfo failed: " + e.getMessage());
        }
        return Build.HARDWARE == null ? UNKNOWN : Build.HARDWARE;
    }

    public static String getHardware() {
        return getCpuHardware();
    }

    /**
     * Total and available memory in bytes.
     */
    public static long[] getMemoryInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return new long[]{info.totalMem, info.availMem};
    }

    private static String valueOrUnknown(String value) {
        return value == null || value.isEmpty() ? UNKNOWN : value;
    }

    private static long readLong(String path, long defaultValue) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? defaultValue : Long.parseLong(line.trim());
        } catch (IOException | NumberFormatException e) {
            return defaultValue;
        }
    }
}
