package com.lemon.faceu.openglfilter.common;

import android.content.Context;

import com.lemon.faceu.sdk.cache.DiskCache;

/**
 * The filter library's process state, given by the app at start-up: the application context and
 * the resource cache.
 */
public class FilterCore {
    private static Context sContext;
    private static DiskCache sResCache;

    public static void initialize(Context context, DiskCache resCache) {
        sContext = context.getApplicationContext();
        sResCache = resCache;
    }

    public static Context getContext() {
        return sContext;
    }

    public static DiskCache getResCache() {
        return sResCache;
    }
}
