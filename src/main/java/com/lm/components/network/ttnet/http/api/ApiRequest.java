/*
 * Base for API requests that passes an api name and priority to the c_2 superclass and provides
 * lenient JSON boolean readers for responses. Every constructor funnels into the (api, priority)
 * form, defaulting to a null api and NORMAL priority; is_low set to true selects LOW instead.
 */
package com.lm.components.network.ttnet.http.api;

import com.bytedance.frameworks.baselib.network.c.c_2;
import com.bytedance.frameworks.baselib.network.c.f;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class ApiRequest extends c_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ApiRequest() {
        this(null, f.a_2.NORMAL);
    }

    public ApiRequest(boolean is_low) {
        this(null, is_low ? f.a_2.LOW : f.a_2.NORMAL);
    }

    public ApiRequest(f.a_2 priority) {
        this(null, priority);
    }

    public ApiRequest(String api) {
        this(api, f.a_2.NORMAL);
    }

    public ApiRequest(String api, boolean is_low) {
        this(api, is_low ? f.a_2.LOW : f.a_2.NORMAL);
    }

    public ApiRequest(String api, f.a_2 priority) {
        super(api, priority);
    }

    /**
     * A null object, or a key that is missing or JSON null, gives defaultValue. optInt results of
     * 1 or more give true (2 gives true) and 0 gives false. Negative numbers and non-numeric
     * values, which optInt turns into -1, fall through to optBoolean, so "true" gives true and -3
     * gives defaultValue.
     */
    public static boolean optBoolean(JSONObject obj, String key, boolean defaultValue){
        if (PatchProxy.isSupport(new Object[]{obj, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11633, new Class[]{JSONObject.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11633, new Class[]{JSONObject.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if(obj == null || obj.isNull(key)) {
            return defaultValue;
        }
        int v = obj.optInt(key, -1);
        if (v >= 1) {
            return true;
        } else if (v == 0) {
            return false;
        }
        return obj.optBoolean(key, defaultValue);
    }

    /**
     * Reads has_more through optBoolean, so 1, true or "true" all give true, and a null data gives
     * def_value.
     */
    public static boolean getHasMore(JSONObject data, boolean def_value){
        if (PatchProxy.isSupport(new Object[]{data, new Byte(def_value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11634, new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data, new Byte(def_value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11634, new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return optBoolean(data, "has_more", def_value);
    }
}
