/*
 * Holds one shared Gson instance, created when the class loads, and hands that same instance to
 * every caller.
 */
package com.lemon.faceu.common.faceutils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;

public class GsonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
