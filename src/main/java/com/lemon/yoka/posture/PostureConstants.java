/*
 * Shared ints: -1 marks no version, and 0 is the default config version.
 */
package com.lemon.yoka.posture;

public class PostureConstants {
    public static final int NO_VERSION = -1;
    public static final int DEFAULT_CONFIG_VERSION = 0;
}
