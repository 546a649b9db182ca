package com.lemon.faceu.sdk.config;

/**
 * Number of processor cores, used to size the ffmpeg thread counts.
 */
public class CpuConfig {
    public static int getCpuCount() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    public static int getThreadCount() {
        return getCpuCount();
    }
}
