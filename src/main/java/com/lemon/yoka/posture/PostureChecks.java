/*
 * Supplies three shared Availability policies: one that always reports available, one that never
 * does, and one that reports available only while NetworkUtil says Wi-Fi is connected. Each
 * factory builds its object on the first call and returns the cached one afterwards. Before that,
 * each method lets PatchProxy answer instead when it reports support for that method's id.
 */
package com.lemon.yoka.posture;

import com.lemon.ltcommon.permission.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PostureChecks {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Availability available;
    private static Availability unavailable;
    private static Availability wifiOnly;

    public static Availability available() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8582, new Class[0], Availability.class)) {
            return (Availability) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8582, new Class[0], Availability.class);
        }
        // Built on first use and kept in the static field, so later calls return the same object.
        if (available == null) {
            available = new Availability() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isAvailable() {
                    return true;
                }
            };
        }

        return available;
    }

    public static Availability unavailable() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8583, new Class[0], Availability.class)) {
            return (Availability) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8583, new Class[0], Availability.class);
        }
        // PostureFacade.getAvailability falls back to this object when no policy has been set, so
        // it acts as the default.
        if (unavailable == null) {
            unavailable = new Availability() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isAvailable() {
                    return false;
                }
            };
        }

        return unavailable;
    }

    public static Availability wifiOnly() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8584, new Class[0], Availability.class)) {
            return (Availability) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8584, new Class[0], Availability.class);
        }
        if (wifiOnly == null) {
            // Only this policy's isAvailable has its own PatchProxy check, because its answer is
            // computed rather than constant.
            wifiOnly = new Availability() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isAvailable() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8585, new Class[0], Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8585, new Class[0], Boolean.TYPE);
                    }
                    // The Wi-Fi state is read on every isAvailable call, not once when the object
                    // is built, so the cached object follows later connectivity changes.
                    if (NetworkUtil.INSTANCE.isWifiConnected()) {
                        return true;
                    }
                    return false;
                }
            };
        }

        return wifiOnly;
    }
}
