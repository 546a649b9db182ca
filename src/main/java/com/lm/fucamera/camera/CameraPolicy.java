/*
 * Reports whether device policy allows camera use, and treats a missing DevicePolicyManager as
 * allowed.
 */
package com.lm.fucamera.camera;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 包含一些相机的状态和策略
 */
public class CameraPolicy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取DevicePolicyManager判断相机是否被禁用
     *
     * @param context 上下文
     * @return 是否可用
     */
    public static boolean isCameraAvailable(Context context) {
        DevicePolicyManager dpm =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null) {
            // A null admin asks about all active admins, so any one admin disabling the camera
            // makes this false.
            return !dpm.getCameraDisabled(null);
        } else {
            return true;
        }
    }
}
