package com.lemon.faceu.common.core;

import com.lemon.faceu.sdk.utils.Logger2;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Loads the app's named plugins ("externalshare", "camera", "scanner") once each. The plugins are
 * built into the app here, so loading one records it as loaded.
 */
public class PluginLoader {
    private static final String TAG = "PluginLoader";

    private static final Set<String> loadedPlugins = new LinkedHashSet<>();

    public static synchronized boolean loadPlugin(String name) {
        if (!loadedPlugins.add(name)) {
            return false;
        }
        Logger2.info(TAG, "plugin loaded: " + name);
        return true;
    }
}
