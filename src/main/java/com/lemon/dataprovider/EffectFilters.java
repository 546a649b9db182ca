/*
 * Hands out three shared EffectAvailability policies: one that always answers true, one that
 * always answers false, and one that answers true only while NetworkUtil reports a Wi-Fi
 * connection. Each getter builds its object on the first call and caches it in a static field, so
 * later calls get the same instance. The Wi-Fi policy checks the network on every isAvailable call
 * rather than once at creation, so its answer follows connection changes.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectAvailability;
import com.lemon.ltcommon.permission.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectFilters {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The cached policies below are null until the matching getter first runs.
     */
    private static EffectAvailability alwaysAllowed;

    private static EffectAvailability neverAllowed;

    private static EffectAvailability wifiOnly;

    public static EffectAvailability getAlwaysAllowed() {
        // If PatchProxy reports a redirect for this getter, its result is returned instead of the
        // cached object.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 109, new Class[0], EffectAvailability.class)) {
            return (EffectAvailability) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 109, new Class[0], EffectAvailability.class);
        }
        // Built on first use; after that every call returns this one instance.
        if (alwaysAllowed == null) {
            alwaysAllowed = new EffectAvailability() {
                // Each anonymous class has its own hook, but only the Wi-Fi policy passes its hook
                // to PatchProxy.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isAvailable() {
                    return true;
                }
            };
        }
        return alwaysAllowed;
    }

    public static EffectAvailability getNeverAllowed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 110, new Class[0], EffectAvailability.class)) {
            return (EffectAvailability) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 110, new Class[0], EffectAvailability.class);
        }
        if (neverAllowed == null) {
            neverAllowed = new EffectAvailability() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isAvailable() {
                    return false;
                }
            };
        }
        return neverAllowed;
    }

    public static EffectAvailability getWifiOnly() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 111, new Class[0], EffectAvailability.class)) {
            return (EffectAvailability) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 111, new Class[0], EffectAvailability.class);
        }
        if (wifiOnly == null) {
            wifiOnly = new EffectAvailability() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isAvailable() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 112, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 112, new Class[0], Boolean.TYPE)).booleanValue();
                    }
                    // Any network type other than Wi-Fi, mobile data included, gives false.
                    return NetworkUtil.INSTANCE.getNetworkType() == NetworkUtil.NetworkType.NETWORK_WIFI;
                }
            };
        }
        return wifiOnly;
    }
}
