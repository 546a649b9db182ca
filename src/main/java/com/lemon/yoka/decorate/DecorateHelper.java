/*
 * Static helpers for the decorate package: camera-facing constants, two event hooks, and a private
 * check that reads the stored front-camera preference from account settings.
 */
package com.lemon.yoka.decorate;

import com.lemon.faceu.common.core.FuCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DecorateHelper {
    /**
     * Robust hot-patch slot: when PatchProxy reports a patch for a method's id, that patch runs in
     * place of the body and its result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final int CAMERA_BACK = 0;
    static final int CAMERA_FRONT = 1;

    static void trackEvent(String event, int value, boolean flag, String label) {
    }

    static void trackEventShort(String event, int value, boolean flag) {
    }

    private static boolean isFrontCameraPreferred() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6525, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6525, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True when the stored value is 1 or the setting is absent, since the default is 1; any
        // other stored value, such as 0, gives false.
        return FuCore.getInstance().getAccountInfoStorage().getSettings().getInt("USER_INFO_USE_FRONT_CAMERA", 1) == 1;
    }
}
