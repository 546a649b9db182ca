/*
 * Keeps the started lifecycle modules in one static list. init fills the list and starts the
 * modules once, and release stops them and empties the list so init can run again.
 */
package com.lemon.yoka.data;

import com.lemon.faceu.common.core.LifecycleModule;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.effect2.EffectSubCore;
import com.lemon.yoka.scoreguide.DailyActiveRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's lifecycle modules once at startup (InitializeService) and releases them again.
 */
public class ModuleLifecycle {
    private static final String TAG = "ModuleLifecycle";
    private static final List<LifecycleModule> modules = new ArrayList<>();

    public static synchronized void init() {
        // A non-empty list means the modules are already started, so repeated init calls do
        // nothing until release.
        if (!modules.isEmpty()) {
            return;
        }
        modules.add(DailyActiveRecorder.getInstance());
        modules.add(new EffectSubCore());
        for (LifecycleModule module : modules) {
            module.init();
        }
        Logger2.i(TAG, "modules started: " + modules.size());
    }

    public static synchronized void release() {
        // Modules are released in the order they were started.
        for (LifecycleModule module : modules) {
            module.release();
        }
        modules.clear();
    }
}
