/*
 * Performs two checks: whether the last saved A/B request time is more than an hour away from now,
 * and whether FuCore reports a non-empty device ID.
 */
package com.lemon.yoka.ablib;

import com.lemon.faceu.common.core.FuCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AbTimeChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ONE_HOUR = 3600000;

    AbTimeChecker() {
    }

    boolean isExpired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4718, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4718, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // abs counts distance in either direction, so a saved time in the future also expires. A
        // gap of 3,600,001 ms is expired; exactly 3,600,000 ms is not.
        return Math.abs(System.currentTimeMillis() - AbLibCache.getRequestTime()) > 3600000;
    }

    boolean hasDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4719, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4719, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String deviceId = FuCore.getInstance().getDeviceId();
        // Null and "" both count as having no device ID.
        if (deviceId == null || deviceId.equals("")) {
            return false;
        }
        return true;
    }
}
