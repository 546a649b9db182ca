package com.lm.cvlib;

/**
 * Process-wide detection defaults, set by the app at start-up and copied by CvlibManager.Builder.
 */
public class CvlibConfig {
    public static boolean detectFaceAction = true;
    public static boolean useFastFaceMode = false;
    public static boolean useSmallMatting = false;
    public static boolean useFaceBeautyV3 = false;
}
