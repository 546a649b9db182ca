/*
 * Builds entities from a JSON object. For each name-to-class entry in the map, it reads that
 * name's value and parses the value's string form with AbLibCache.parseEntity. An empty map yields
 * null instead of an empty list.
 */
package com.lemon.yoka.ablib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AbLibParser implements AbParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<AbEntity> parse(JSONObject obj, Map<String, Class<? extends AbEntity>> map) {
        if (PatchProxy.isSupport(new Object[]{obj, map}, this, changeQuickRedirect, false, 4726, new Class[]{JSONObject.class, Map.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{obj, map}, this, changeQuickRedirect, false, 4726, new Class[]{JSONObject.class, Map.class}, List.class);
        }
        List<AbEntity> list = new ArrayList();
        Set<Map.Entry<String, Class<? extends AbEntity>>> set = map.entrySet();
        if (set.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, Class<? extends AbEntity>> entry : set) {
            String key = (String) entry.getKey();
            try {
                // JSONObject.get throws JSONException for a missing name. That entry is printed
                // and skipped, so the list holds only names present in obj.
                Object value = obj.get(key);
                if (obj != null) {
                    list.add(AbLibCache.parseEntity((Class) entry.getValue(), value.toString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
