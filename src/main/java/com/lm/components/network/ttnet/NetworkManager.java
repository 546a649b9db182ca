/*
 * Static holder for the one active NetworkConfig. Call install before getConfig, because the field
 * stays null until then.
 */
package com.lm.components.network.ttnet;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.lm.components.network.ttnet.log2.TtnetLog;

public class NetworkManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static NetworkConfig config;

    public static void install(@NonNull NetworkConfig networkConfig) {
        if (PatchProxy.isSupport(new Object[]{networkConfig}, null, changeQuickRedirect, true, 11573, new Class[]{NetworkConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{networkConfig}, null, changeQuickRedirect, true, 11573, new Class[]{NetworkConfig.class}, Void.TYPE);
            return;
        }
        // A later install replaces the earlier config.
        config = networkConfig;
        // Routes TtnetLog output through the Logger2 that the config provides.
        TtnetLog.setDelegate(config.getRequestConfig());
    }

    @NonNull
    public static NetworkConfig getConfig() {
        return config;
    }
}
