/*
 * Detects a screen notch through two device checks and reports a height in the notch constants.
 * getNotchHeight first checks for the OPPO feature flag through the package manager, then makes a
 * reflective FtFeature query. If either check is true it stores 100 in mHeight, otherwise 0.
 * firstQuery and mHeight are static state shared across calls and guarded by the synchronized
 * getter, so the probes run at most once unless a patch redirects the call.
 */
package com.lemon.faceu.common.config3;

import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class RomUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RomUtil";
    // oppo 标识
    private static final String OPPO_MANUFACTURER = "OPPO"; //厂商标识
    private static final String OPPO_NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism"; //刘海屏特性标识
    /**
     * Cleared on the first getNotchHeight call and never set back, so later calls always read the
     * cached mHeight.
     */
    private static volatile boolean firstQuery = true;
    private static volatile int mHeight;
    private static final int noNotchHeight = 0;
    private static final int notchDefaultHeight = 20;
    private static final int notchHeightAlt = 100;
    private static final int notchHeightPx = 100;


    private static boolean isOppoNotch(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1810, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1810, new Class[]{Context.class}, Boolean.TYPE);
        }
        if (context == null) {
            return false;
        }
        // equals is case-sensitive, so only a manufacturer of exactly "OPPO" is probed; every
        // other maker returns false without touching the package manager.
        if (OPPO_MANUFACTURER.equals(Build.MANUFACTURER)) {
            boolean isNotch = false;
            // Any exception from the package manager is swallowed and counts as no notch.
            try {
                isNotch = context.getPackageManager()
                        .hasSystemFeature(OPPO_NOTCH_FEATURE);
            } catch (Exception e) {
            }
            return isNotch;
        }
        return false;
    }

    private static boolean isFtNotch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1811, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1811, new Class[0], Boolean.TYPE);
        }
        try {
            // Loading the class by name lets this run on systems that lack it; a missing class or
            // method falls to the catch and yields false.
            Class FTFeature = Class.forName("android.util.FtFeature");

            Method get = FTFeature.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is called as a static method, so invoke ignores the receiver
            // argument.
            return (boolean) get.invoke(FTFeature, 0x00000020);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 首次查询后缓存结果，之后直接返回缓存值
     */
    public static synchronized int getNotchHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1812, new Class[]{Context.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1812, new Class[]{Context.class}, Integer.TYPE);
        }
        if (!firstQuery) {
            return mHeight;
        }
        // Cleared before probing, so a null context or a failed probe on the first call still
        // caches 0 for every later call.
        firstQuery = false;

        // The OPPO check runs first; a true result from either check gives notchHeightAlt, which
        // is 100.
        if (isOppoNotch(context)) {
            mHeight = notchHeightAlt; //缓存起来
            return mHeight;
        }

        if (isFtNotch()) {
            mHeight = notchHeightAlt; //缓存起来
            return mHeight;
        }
        mHeight = noNotchHeight;
        return noNotchHeight;
    }
}
