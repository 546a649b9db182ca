package com.lemon.faceu.sdk.device;

/**
 * Number of processor cores, used to size the decoder thread counts.
 */
public class CpuConfig {
    public static int getCoreCount() {
        return com.lemon.faceu.sdk.config.CpuConfig.getCpuCount();
    }

    public static int getCpuCoreCount() {
        return getCoreCount();
    }
}
