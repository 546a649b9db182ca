/*
 * Applies string key/value pairs to annotated fields of config objects by reflection. setValue
 * trims both strings and finds the field whose ConfigHandler key matches, using a per-class table
 * built by getConfigEntry. It then either parses the text for int, boolean, float, double or
 * String fields, or passes it with a region string to a converter method named by the annotation.
 * A key with an underscore addresses a nested config: the part before the first underscore selects
 * a field holding another SvrConfigBase, and the rest is applied to that object recursively.
 */
package com.lemon.faceu.common.compatibility;

import android.text.TextUtils;
import android.util.Pair;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SvrConfigBase {
    private static String TAG = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps a class name to that class's table of annotation key to annotation and field. Each
     * table is built lazily on first lookup and shared by every object of that class.
     */
    private static Map<String, Map<String, Pair<SvrDeviceInfo.ConfigHandler, Field>>> configCache = new HashMap<>();

    private static Pair<SvrDeviceInfo.ConfigHandler, Field> getConfigEntry(String key, Class cls) {
        if (PatchProxy.isSupport(new Object[]{key, cls}, null, changeQuickRedirect, true, 414, new Class[]{String.class, Class.class}, Pair.class)) {
            return (Pair<SvrDeviceInfo.ConfigHandler, Field>)PatchProxy.accessDispatch(new Object[]{key, cls}, null, changeQuickRedirect, true, 414, new Class[]{String.class, Class.class}, Pair.class);
        }
        // Only fields declared directly on cls are scanned, not inherited ones. If two fields
        // carry the same key, the one seen later replaces the earlier entry.
        Map<String, Pair<SvrDeviceInfo.ConfigHandler, Field>> cacheEntry = configCache.get(cls.getName());
        if (cacheEntry == null) {
            cacheEntry = new HashMap<>();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                SvrDeviceInfo.ConfigHandler annotation = field.getAnnotation(SvrDeviceInfo.ConfigHandler.class);
                if (annotation != null) {
                    field.setAccessible(true);
                    cacheEntry.put(annotation.key(), new Pair<SvrDeviceInfo.ConfigHandler, Field>(annotation, field));
                }
            }
            configCache.put(cls.getName(), cacheEntry);
        }
        // Returns null when no field in cls carries this key; setValue then ignores the pair
        // without logging.
        return cacheEntry.get(key);
    }

    static void setValue(String key, String val, Class cls, Object obj, String region) {
        if (PatchProxy.isSupport(new Object[]{key, val, cls, obj, region}, null, changeQuickRedirect, true, 415, new Class[]{String.class, String.class, Class.class, Object.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, val, cls, obj, region}, null, changeQuickRedirect, true, 415, new Class[]{String.class, String.class, Class.class, Object.class, String.class}, Void.TYPE);
            return;
        }
        // An empty key or value, or a null class, is ignored without logging.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val) || cls == null) {
            return;
        }

        // TAG is static, so the log lines below name the class of the most recent call.
        TAG = cls.getName();

        key = key.trim();
        val = val.trim();

        if (!key.contains("_")) {
            //如果key不是包含嵌套关系的key，则直接反射设置值
            Pair<SvrDeviceInfo.ConfigHandler, Field> handler = getConfigEntry(key, cls);
            if (handler == null) {
                return;
            }

            if (TextUtils.isEmpty(handler.first.converter())) {
                try {
                    handler.second.setAccessible(true);

                    Object currentValue = handler.second.get(obj);
                    Class fieldClass;
                    // Reading the current value gives a boxed type for primitive fields, for
                    // example Integer for an int, so each check below accepts both forms. A null
                    // value falls back to the declared type.
                    if (currentValue != null) {
                        fieldClass = currentValue.getClass();
                    } else {
                        fieldClass = handler.second.getType();
                    }

                    Object realValue = null;
                    if (fieldClass == int.class || fieldClass == Integer.class) {
                        realValue = Integer.parseInt(val);
                    } else if (fieldClass == boolean.class || fieldClass == Boolean.class) {
                        // "true" gives true and "false" gives false; any other text is parsed as
                        // an int and must be positive. So "2" gives true, "0" or "-1" give false,
                        // and "TRUE" throws and is logged by the catch below.
                        realValue = val.equals("true") || (!val.equals("false") && Integer.parseInt(val) > 0);
                    } else if (fieldClass == float.class || fieldClass == Float.class) {
                        realValue = Float.parseFloat(val);
                    } else if (fieldClass == double.class || fieldClass == Double.class) {
                        realValue = Double.parseDouble(val);
                    } else if (fieldClass == String.class) {
                        realValue = val;
                    }

                    handler.second.set(obj, realValue);
                } catch (Throwable throwable) {
                    // Parse and access errors are logged, and the field keeps its previous value.
                    Logger2.errorWithTrace(TAG, "auto convert value error: key =" + key + ",val=" + val, throwable);
                }

            } else {
                try {
                    // The converter must be declared on cls itself with two String parameters. It
                    // receives the region first and the raw value second, and its return value is
                    // stored in the field as is.
                    Method method = cls.getDeclaredMethod(handler.first.converter(), String.class, String.class);
                    method.setAccessible(true);
                    Object value = method.invoke(obj, region, val);
                    handler.second.set(obj, value);
                } catch (Throwable throwable) {
                    Logger2.errorWithTrace(TAG, "convert value error: key =" + key + ",val=" + val, throwable);
                }
            }
        } else {
            //如果key包含 "_" 那么就调用嵌套的赋值方法

            String[] keySplit = key.split("_");
            if (keySplit.length < 1) {
                return;
            }

            Pair<SvrDeviceInfo.ConfigHandler, Field> handler = getConfigEntry(keySplit[0], cls);
            if (handler == null) {
                return;
            }

            try {
                handler.second.setAccessible(true);
                Object value = handler.second.get(obj);
                // A nested key applies only when the field currently holds an SvrConfigBase; a
                // null field or any other type drops the value silently.
                if (value != null && value instanceof SvrConfigBase) {
                    // Drops the first segment and its underscore, so "render_useSharpen" becomes
                    // "useSharpen". "a_b_c" becomes "b_c", which recurses again on the nested
                    // object's own class.
                    String nextKey = key.substring(keySplit[0].length() + 1);

                    setValue(nextKey, val, value.getClass(), value, region);
                }
            } catch (Throwable throwable) {
                Logger2.errorWithTrace(TAG, "next handle error: key =" + key + ",val=" + val, throwable);
            }
        }
    }

    static void clear() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 416, new Class[0], Void.TYPE);
            return;
        }
        // Makes getConfigEntry rescan the fields of every class on its next lookup.
        configCache.clear();
    }
}
