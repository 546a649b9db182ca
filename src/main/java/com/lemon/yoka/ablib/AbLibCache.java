/*
 * Static helpers for the A/B lib. They check keys, parse JSON into entities through one shared
 * Gson, and save and read the last request time in SharedPrefs under request_ab_lib_time.
 * AbLibManager and AbLibParser call parseEntity, and AbTimeChecker reads the time that
 * saveRequestTime writes.
 */
package com.lemon.yoka.ablib;

import com.google.gson.Gson;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.prefs.SharedPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AbLibCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by getGson on first use and reused for every later parse.
     */
    private static Gson gson;
    public static final String REQUEST_TIME_KEY = "request_ab_lib_time";

    AbLibCache() {
    }

    static boolean isValidKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 4720, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 4720, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (key == null || key.equals("")) {
            // Null and "" are rejected. Any other string counts as valid, even a single space.
            return false;
        } else {
            return true;
        }
    }

    static AbEntity parseEntity(Class<? extends AbEntity> cls, String json) {
        if (PatchProxy.isSupport(new Object[]{cls, json}, null, changeQuickRedirect, true, 4721, new Class[]{Class.class, String.class}, AbEntity.class)) {
            return (AbEntity) PatchProxy.accessDispatch(new Object[]{cls, json}, null, changeQuickRedirect, true, 4721, new Class[]{Class.class, String.class}, AbEntity.class);
        }
        // Gson maps the JSON fields onto a new instance of cls, and the result is cast to
        // AbEntity.
        return (AbEntity) getGson().fromJson(json, cls);
    }

    private static Gson getGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4722, new Class[0], Gson.class)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4722, new Class[0], Gson.class);
        }
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    static void saveRequestTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4723, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4723, new Class[0], Void.TYPE);
        } else {
            // Stores the current wall-clock time in milliseconds; AbTimeChecker.isExpired measures
            // against this value.
            SharedPrefs.getInstance(FuCore.getInstance().getContext()).putLong(REQUEST_TIME_KEY, System.currentTimeMillis());
        }
    }

    static long getRequestTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4724, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4724, new Class[0], Long.TYPE)).longValue();
        }
        // Returns the millisecond timestamp last written by saveRequestTime.
        return SharedPrefs.getInstance(FuCore.getInstance().getContext()).getLong(REQUEST_TIME_KEY);
    }
}
