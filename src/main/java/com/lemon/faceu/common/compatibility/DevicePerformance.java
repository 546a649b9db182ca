/*
 * Classifies the GPU from its renderer string and caches each verdict in a static Boolean that
 * stays null until an answer is found. isLowPerformanceDevice compares GpuInfo.alusOrThroughput
 * with a per-vendor limit, while isMaliT4Gpu and isLegacyGpu test the third entry of
 * DeviceInfoProvider.getHardwareInfo(). detectGpuFromGl can fill the Mali-T4 cache from a live GL
 * context instead. Errors are logged or swallowed and answered with false.
 */
package com.lemon.faceu.common.compatibility;

import android.content.Context;
import android.text.TextUtils;

import com.lemon.faceu.common.compatibility.egl.DeviceInfoProvider;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

/**
 * Device performance
 */

public class DevicePerformance {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DevicePerformance";

    /**
     * Each cache is null until computed; paths that find no answer leave it null so the next call
     * tries again, and a stored value is never reset here.
     */
    private static Boolean lowPerformanceGpu;
    private static Boolean maliT4Gpu;
    private static Boolean legacyGpu;

    /**
     * Gets low performance device info
     *
     * @return true for low performance device, false otherwise
     */
    public static boolean isLowPerformanceDevice(Context context) {
        // When PatchProxy finds a replacement for this method through changeQuickRedirect, its
        // result is returned and the logic below is skipped; every method in this class starts the
        // same way.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 393, new Class[]{Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 393, new Class[]{Context.class}, Boolean.TYPE);
        }

        // A cached verdict wins even when context is null; without one, a null context answers
        // false and caches nothing.
        if (lowPerformanceGpu != null) {
            return lowPerformanceGpu;
        } else if (context == null) {
            return false;
        }

        try {
            GpuInfo gpuInfo = DeviceInfo.getGpuInfo(context);
            Logger2.error(TAG, "device gpu info: " + gpuInfo);
            final String renderer = gpuInfo.renderer;
            if (TextUtils.isEmpty(renderer)) {
                return false;
            }
            String lowerCaseRender = renderer.toLowerCase();
            // Limits differ by vendor: a Mali at 4.0 is low (4.0 < 5.2) and one at 6.0 is not, an
            // Adreno at 40 is low (40 < 48); a value of 0 or less falls through to the else
            // branch.
            if (lowerCaseRender.contains("mali") && gpuInfo.alusOrThroughput > 0) {
                lowPerformanceGpu = gpuInfo.alusOrThroughput < 5.2f;
            } else if (lowerCaseRender.contains("adreno") && gpuInfo.alusOrThroughput > 0) {
                lowPerformanceGpu = gpuInfo.alusOrThroughput < 48f;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        }

        return lowPerformanceGpu;
    }

    public static boolean isMaliT4Gpu() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 394, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 394, new Class[0], Boolean.TYPE);
        }

        // Whichever of this method and detectGpuFromGl stores a value first decides the answer
        // from then on.
        if (maliT4Gpu == null) {
            try {
                String[] hardwareInfo = DeviceInfoProvider.getHardwareInfo();
                // An array with fewer than three entries throws here; the catch logs it and the
                // cache stays null.
                if (hardwareInfo != null && !TextUtils.isEmpty(hardwareInfo[2])) {
                    maliT4Gpu = matchesMaliT4(hardwareInfo[2]);
                }
            } catch (Throwable t) {
                Logger2.errorWithTrace(TAG, "get gpu info error", t);
            }
        }
        return maliT4Gpu != null && maliT4Gpu;
    }

    public static void detectGpuFromGl(GL10 gl) {
        if(PatchProxy.isSupport(new Object[]{gl}, null, changeQuickRedirect, true, 395, new Class[]{GL10.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{gl}, null, changeQuickRedirect, true, 395, new Class[]{GL10.class}, Void.TYPE);
            return;
        }

        // glGetString needs a current GL context, so callers must pass the GL10 of the thread that
        // owns one; an empty renderer leaves the cache for a later attempt.
        if (maliT4Gpu == null && null != gl) {
            final String GL_RENDERER = gl.glGetString(GL10.GL_RENDERER);
            if (!TextUtils.isEmpty(GL_RENDERER)) {
                maliT4Gpu = matchesMaliT4(GL_RENDERER);
            }
        }
    }

    /**
     * sample wanted model id:
     * (1) Mali-T4xx
     * (2) MALI-T4xx
     * (3) Mali-4xx
     * (4) MALI-4xx
     */
    private static boolean matchesMaliT4(String GL_RENDERER) {
        if(PatchProxy.isSupport(new Object[]{GL_RENDERER}, null, changeQuickRedirect, true, 396, new Class[]{String.class}, Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{GL_RENDERER}, null, changeQuickRedirect, true, 396, new Class[]{String.class}, Boolean.TYPE);
        }

        // find() searches anywhere in the lowercased text and the t is optional: "Mali-T450 MP4"
        // and "Mali-400 MP" match, while "Mali-G72" and a bare "Mali-T4" with no digit after the 4
        // do not.
        final String pattern = "mali-t?4\\d+";
        return Pattern.compile(pattern).matcher(GL_RENDERER.toLowerCase()).find();
    }

    public static boolean isLegacyGpu() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 397, new Class[0], Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 397, new Class[0], Boolean.TYPE);
        }

        if (legacyGpu == null) {
            try {
                String[] hardwareInfo = DeviceInfoProvider.getHardwareInfo();
                if (hardwareInfo != null && !TextUtils.isEmpty(hardwareInfo[2])) {
                    legacyGpu = matchesLegacyGpu(hardwareInfo[2]);
                }
            } catch (Throwable t) {
                Logger2.errorWithTrace(TAG, "get gpu info error", t);
            }
        }
        return legacyGpu != null && legacyGpu;
    }

    private static boolean matchesLegacyGpu(String renderer) {
        if(PatchProxy.isSupport(new Object[]{renderer}, null, changeQuickRedirect, true, 398, new Class[]{String.class}, Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{renderer}, null, changeQuickRedirect, true, 398, new Class[]{String.class}, Boolean.TYPE);
        }

        // The vendor must open the trimmed text and the model is a plain substring test: "Adreno
        // (TM) 306" and "Mali-T450" are legacy, but "ARM Mali-400" is not because it does not
        // start with mali.
        String lowerCase = renderer.toLowerCase().trim();
        if (lowerCase.startsWith("adreno")) {
            return lowerCase.contains("308") || lowerCase.contains("306") || lowerCase.contains("305") || lowerCase.contains("405");
        } else if (lowerCase.startsWith("mali")) {
            return lowerCase.contains("400") || lowerCase.contains("450");
        }
        return false;
    }
}
