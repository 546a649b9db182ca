package com.lm.fucamera.device;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GlCapabilities {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The manufacturer match ignores case, but the model substring match is case-sensitive.
     */
    public static boolean isOppoR7PlusModel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12375, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12375, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return Build.MANUFACTURER.equalsIgnoreCase("oppo") && Build.MODEL.contains("R7Plust");
    }

    /**
     * Checks the manufacturer only, ignoring case. The model is not consulted.
     */
    public static boolean isSamsungOrHuawei() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12376, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12376, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return Build.MANUFACTURER.equalsIgnoreCase("samsung") || Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }

    /** Set where the camera thread and the render thread share one GL context. */
    public static volatile boolean sharedGLContext;

    /** Set when preview frames come to the renderer as the camera's OES texture, not as NV21. */
    public static volatile boolean cameraTextureMode;

    /** The Oppo R7 Plus reports a focus distance but its autofocus does not settle. */
    public static boolean supportsAutoFocus() {
        return !isOppoR7PlusModel();
    }

    public static boolean keepsGLContext() {
        return sharedGLContext;
    }

    public static boolean isCameraTextureMode() {
        return cameraTextureMode;
    }
}
