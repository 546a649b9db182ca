/*
 * Reports which camera features the device may use, based on server device info, a shared tracking
 * flag and a stored account preference.
 */
package com.lemon.faceu.plugin.camera.capture;

import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lm.fucamera.provider.FeatureFlags;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 检测并提供高级功能是否启用
 */
public class RenderCapability extends FeatureFlags {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so a single value applies to every instance; false until set.
     */
    public static boolean trackingEnabled;

    @Override
    public boolean isPreviewSupported() {
        return SvrDeviceInfo.cameraInfo.enabled;
    }

    @Override
    public boolean isCaptureSupported() {
        // Capture needs camera info enabled, a non-zero capture mode and trackingEnabled, all at
        // once.
        return SvrDeviceInfo.cameraInfo.enabled && SvrDeviceInfo.cameraInfo.captureMode != 0 && trackingEnabled;
    }

    @Override
    public boolean isRecordSupported() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2658, new Class[0], Boolean.TYPE)) {
           return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2658, new Class[0], Boolean.TYPE);
        }
        // Recording is supported only when the stored strategy is 0; a missing key reads as 0.
        return FuCore.getInstance().getAccountInfoStorage().getPreferences().getInt("USER_INFO_TRACK_STRATEGY", 0) == 0;
    }
}
