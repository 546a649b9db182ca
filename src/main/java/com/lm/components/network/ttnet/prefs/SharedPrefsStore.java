/*
 * Wraps the context's default SharedPreferences as a typed key-value store. It has scalar getters
 * and setters for String, float, long, int and boolean, and it stores lists and maps as JSON
 * strings built with Gson. Every method first asks PatchProxy whether a dispatch is registered
 * under the method's numeric id, and if so it returns that result instead of running its own body.
 * The preferences are looked up again on each call, so the context is the only state held. Scalar
 * saves use commit and return the write result, while list and map saves use apply.
 */
package com.lm.components.network.ttnet.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SharedPrefsStore {
    /**
     * Shared by every method's PatchProxy check; a method runs its own body only when
     * PatchProxy.isSupport returns false for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept exactly as passed in; each call resolves the default preferences from it, so instances
     * built on contexts of one app read and write the same store.
     */
    private final Context appContext;

    public SharedPrefsStore(Context context) {
        this.appContext = context;
    }


    /**
     * Returns false without writing when the key is null or empty, a check that only this setter
     * makes; otherwise commit writes synchronously and its result is returned.
     */
    public boolean saveString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 11589, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 11589, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (instance == null || TextUtils.isEmpty(key)) {
            return false;
        }
        Editor edit = instance.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /**
     * Falls back to defaultValue when the key is absent; as with every typed getter here, a key
     * stored under another type makes SharedPreferences throw ClassCastException, which is not
     * caught.
     */
    public float getFloat(String key, float defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(defaultValue)}, this, changeQuickRedirect, false, 11590, new Class[]{String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{key, new Float(defaultValue)}, this, changeQuickRedirect, false, 11590, new Class[]{String.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        return instance != null ? instance.getFloat(key, defaultValue) : defaultValue;
    }

    /**
     * Unlike saveString, accepts any key, including an empty one; commit blocks until written and
     * its boolean is returned.
     */
    public boolean saveFloat(String key, float value) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 11591, new Class[]{String.class, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 11591, new Class[]{String.class, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (instance == null) {
            return false;
        }
        Editor edit = instance.edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    /**
     * An absent key reads as 0, so a stored 0 and a missing key look the same; getLongWithDefault
     * with a sentinel such as -1 tells them apart.
     */
    public long getLong(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 11592, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 11592, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        return getLongWithDefault(key, 0);
    }

    public long getLongWithDefault(String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 11593, new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 11593, new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        return instance != null ? instance.getLong(key, defaultValue) : defaultValue;
    }

    public boolean saveLong(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 11594, new Class[]{String.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 11594, new Class[]{String.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (instance == null) {
            return false;
        }
        Editor edit = instance.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    public int getInt(String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 11595, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 11595, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        return instance != null ? instance.getInt(key, defaultValue) : defaultValue;
    }

    public boolean saveInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 11596, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 11596, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (instance == null) {
            return false;
        }
        Editor edit = instance.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    /**
     * The boolean default is boxed as a Byte holding 1 or 0 in the PatchProxy argument array,
     * while the declared parameter type stays Boolean.TYPE.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11597, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11597, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        return instance != null ? instance.getBoolean(key, defaultValue) : defaultValue;
    }

    public boolean saveBoolean(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11598, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11598, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (instance == null) {
            return false;
        }
        Editor edit = instance.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    /**
     * Serializes the list as a JSON array string under key and stores it with apply, so the return
     * value reports only whether serialization succeeded, not whether the disk write did. The list
     * must be non-null, and when it has elements the first must be non-null, because its class
     * picks the branch; both cases throw before the try. Example: [1, 2] of Integer gives simple
     * name Integer, code 4, and stores [1,2].
     */
    public <T> boolean saveList(String key, List<T> list) {
        Editor editor;
        char c;
        boolean success = true;
        if (PatchProxy.isSupport(new Object[]{key, list}, this, changeQuickRedirect, false, 11599, new Class[]{String.class, List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, list}, this, changeQuickRedirect, false, 11599, new Class[]{String.class, List.class}, Boolean.TYPE)).booleanValue();
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        // An empty list has no element type; it is stored as an empty array.
        String simpleName = list.isEmpty() ? "" : list.get(0).getClass().getSimpleName();
        // Obtained before the try so that apply below still runs when serialization fails.
        editor = instance.edit();
        JsonArray jsonArray = new JsonArray();
        try {
            // Maps the first element's simple class name to a branch code; any other name, such as
            // an application class, takes the default code.
            switch (simpleName) {
                case "String":
                    c = 3;
                    break;
                case "Integer":
                    c = 4;
                    break;
                case "Long":
                    c = 1;
                    break;
                case "Float":
                    c = 2;
                    break;
                case "Boolean":
                    c = 0;
                    break;
                default:
                    c = 65535;
                    break;
            }
            // Each branch casts every element to the first element's type, so a mixed list such as
            // [1, "a"] throws ClassCastException, which the catch below absorbs.
            switch (c) {
                case 0:
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((Boolean) list.get(i));
                    }
                    break;
                case 1:
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((Long) list.get(i));
                    }
                    break;
                case 2:
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((Float) list.get(i));
                    }
                    break;
                case 3:
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((String) list.get(i));
                    }
                    break;
                case 4:
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add((Integer) list.get(i));
                    }
                    break;
                // Other types are converted element by element with Gson, so each stored entry is
                // that object's JSON tree; an object with field a=1 becomes {"a":1}.
                default:
                    Gson gson = new Gson();
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(gson.toJsonTree(list.get(i)));
                    }
                    break;
            }
            // Reached only after every element converted, so a failed conversion leaves the key's
            // previous value in place.
            editor.putString(key, jsonArray.toString());
        } catch (Exception e) {
            // The failure is reported through the return value and a stack trace, not rethrown.
            success = false;
            e.printStackTrace();
        }
        // Runs on both paths; after a failure the editor holds no change, so nothing new is
        // written.
        editor.apply();
        return success;
    }

    /**
     * Reads a JSON array as written by saveList and converts each element to cls with Gson. A
     * missing key or an empty string yields an empty ArrayList, while a stored value that is not a
     * JSON array throws from getAsJsonArray without being caught. Example: stored [1,2] with
     * Integer.class gives [1, 2]. Elements are not checked against the type used when saving, so
     * cls alone decides the result.
     */
    public <T> List<T> getList(String key, Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{key, cls}, this, changeQuickRedirect, false, 11600, new Class[]{String.class, Class.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{key, cls}, this, changeQuickRedirect, false, 11600, new Class[]{String.class, Class.class}, List.class);
        }
        List<T> arrayList = new ArrayList();
        String string = PreferenceManager.getDefaultSharedPreferences(appContext).getString(key, "");
        if (!string.equals("") && string.length() > 0) {
            Gson gson = new Gson();
            Iterator it = new JsonParser().parse(string).getAsJsonArray().iterator();
            while (it.hasNext()) {
                arrayList.add(gson.fromJson((JsonElement) it.next(), cls));
            }
        }
        return arrayList;
    }

    /**
     * Stores the whole map as one Gson JSON object string, e.g. {a=1} becomes {"a":1}. success
     * turns true only once toJson returns, and apply writes asynchronously, so the result reflects
     * serialization only.
     */
    public <K, V> boolean saveMap(String key, Map<K, V> map) {
        Editor edit;
        boolean success = false;
        if (PatchProxy.isSupport(new Object[]{key, map}, this, changeQuickRedirect, false, 11601, new Class[]{String.class, Map.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, map}, this, changeQuickRedirect, false, 11601, new Class[]{String.class, Map.class}, Boolean.TYPE)).booleanValue();
        }
        edit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        try {
            edit.putString(key, new Gson().toJson(map));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a serialization failure, when the editor holds no change.
        edit.apply();
        return success;
    }

    /**
     * Parses the stored string as a JSON object and converts each value to cls with Gson, keeping
     * member names as String keys. A missing key gives an empty HashMap, and a stored value that
     * is not an object throws from getAsJsonObject. Example: {"a":1} with Integer.class yields
     * {a=1}; a map saved with non-String keys comes back keyed by their JSON names.
     */
    public <V> HashMap<String, V> getMap(String key, Class<V> cls) {
        if (PatchProxy.isSupport(new Object[]{key, cls}, this, changeQuickRedirect, false, 11602, new Class[]{String.class, Class.class}, HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{key, cls}, this, changeQuickRedirect, false, 11602, new Class[]{String.class, Class.class}, HashMap.class);
        }
        String string = PreferenceManager.getDefaultSharedPreferences(appContext).getString(key, "");
        HashMap<String, V> hashMap = new HashMap<>();
        if (string.length() == 0) {
            return hashMap;
        }
        Gson gson = new Gson();
        Iterator it = new JsonParser().parse(string).getAsJsonObject().entrySet().iterator();
        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            hashMap.put((String) entry.getKey(), gson.fromJson((JsonElement) entry.getValue(), cls));
        }
        return hashMap;
    }

    /**
     * Returns defaultValue for an absent key, but null rather than defaultValue in the branch
     * where no preferences instance is obtained.
     */
    public String getString(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 11603, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 11603, new Class[]{String.class, String.class}, String.class);
        }
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(appContext);
        return instance != null ? instance.getString(key, defaultValue) : null;
    }
}
