/*
 * Keeps filter strengths in one lazily built instance, backed by a private SharedPreferences file
 * and an in-memory copy of its integer entries. Storage types 5 and 15 are keyed by a filter id,
 * and every other type by its type number, so filters of one such type share a value. Lookups try
 * the memory copy, then the preferences, then the static defaults. customStrengths maps a filter
 * type to a storage type; until setCustomStrengths fills it, getStrength and getKeyedStrength take
 * the type 5 path.
 */
package com.lemon.faceu.common.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import com.lemon.faceu.openglfilter.common.FilterCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FilterStrengthManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String PREFS_NAME = "filter_strength_dictionary";
    private static final Object LOCK = new Object();
    private static FilterStrengthManager instance = null;
    /**
     * Filled once in the static block. SparseIntArray.get returns 0 for a type never put, so an
     * unlisted type defaults to strength 0.
     */
    private static SparseIntArray defaultStrengths = new SparseIntArray();
    /**
     * Static, so it is shared for the life of the process; entries are only added or overwritten,
     * never removed here.
     */
    private static SparseIntArray customStrengths = new SparseIntArray();

    private SharedPreferences prefs = null;
    /**
     * Built once from the preferences and then updated alongside putStrength. It is never
     * reloaded, so preference changes that bypass putStrength are not seen for keys already
     * cached.
     */
    private HashMap<String, Integer> strengthCache;
    public static final int NONE = 0;

    static {
        // isExperimentEnabled returns false, so type 3 gets 40 and type 7 gets 30.
        defaultStrengths.put(3, isExperimentEnabled() ?
                FilterStrengthDefaults.TYPE3_STRENGTH_HIGH : FilterStrengthDefaults.TYPE3_STRENGTH_LOW);
        defaultStrengths.put(4, FilterStrengthDefaults.TYPE4_STRENGTH);
        defaultStrengths.put(13, FilterStrengthDefaults.TYPE13_STRENGTH);
        defaultStrengths.put(9, FilterStrengthDefaults.TYPE9_STRENGTH);
        defaultStrengths.put(6, FilterStrengthDefaults.TYPE6_STRENGTH);
        defaultStrengths.put(7, isExperimentEnabled() ?
                FilterStrengthDefaults.TYPE7_STRENGTH_HIGH : FilterStrengthDefaults.TYPE7_STRENGTH_LOW);
        defaultStrengths.put(8, FilterStrengthDefaults.TYPE8_STRENGTH);
        defaultStrengths.put(14, FilterStrengthDefaults.TYPE14_STRENGTH);
        defaultStrengths.put(5, FilterStrengthDefaults.TYPE5_STRENGTH);
        defaultStrengths.put(15, FilterStrengthDefaults.TYPE15_STRENGTH);
    }

    private FilterStrengthManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setCustomStrengths(HashMap<Integer, Integer> strengths) {
        if (PatchProxy.isSupport(new Object[]{strengths}, this, changeQuickRedirect, false, 1033, new Class[]{HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strengths}, this, changeQuickRedirect, false, 1033, new Class[]{HashMap.class}, Void.TYPE);
            return;
        }

        if (strengths == null) {
            return;
        }

        // A duplicate key replaces the earlier storage type, and a null key or value throws on
        // unboxing.
        for (Map.Entry<Integer, Integer> e : strengths.entrySet()) {
            customStrengths.put(e.getKey(), e.getValue());
        }
    }

    public HashMap<String, Integer> getAllStrengths() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1034, new Class[0], HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1034, new Class[0], HashMap.class);
        }

        // The preferences are loaded only once and non-Integer entries are skipped. The returned
        // map is the live cache, so a caller that changes it changes what get returns.
        if (strengthCache == null) {
            Map<String, ?> map = prefs.getAll();
            if (map != null) {
                strengthCache = new HashMap<>(map.size());

                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    if (entry.getValue() instanceof Integer) {
                        strengthCache.put(entry.getKey(), (Integer) entry.getValue());
                    }
                }
            } else {
                strengthCache = new HashMap<>();
            }
        }
        return strengthCache;
    }

    public static FilterStrengthManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1035, new Class[0], FilterStrengthManager.class)) {
            return (FilterStrengthManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1035, new Class[0], FilterStrengthManager.class);
        }

        synchronized (LOCK) {
            if (instance == null) {
                // The context comes from FilterCore on the first call only; later calls reuse the
                // instance.
                Context context = FilterCore.getContext();
                instance = new FilterStrengthManager(context);
            }

            return instance;
        }
    }

    public void putStrength(String filterId, int type, int strength, boolean apply) {
        if (PatchProxy.isSupport(new Object[]{filterId, new Integer(type), new Integer(strength), new Byte(apply ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1036, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterId, new Integer(type), new Integer(strength), new Byte(apply ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1036, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        SharedPreferences.Editor edit = prefs.edit();

        // types 15 and 5 are stored under the filter id, all others under the type
        HashMap<String, Integer> cachedStrengths = getAllStrengths();

        // For example, putStrength("abc", 7, 35, true) stores key "7", which changes the strength
        // of every type 7 filter.
        if (15 == type) {
            edit.putInt(filterId, strength);
            cachedStrengths.put(filterId, strength);
        } else if (5 == type) {
            edit.putInt(filterId, strength);
            cachedStrengths.put(filterId, strength);
        } else {
            edit.putInt(String.valueOf(type), strength);
            cachedStrengths.put(String.valueOf(type), strength);
        }

        // With apply false the editor is never applied, so the value lives only in the cache.
        // getStoredStrength reads the preferences and will not see it.
        if (apply) {
            edit.apply();
        }
    }

    public int get(String filterId, int type) {
        if (PatchProxy.isSupport(new Object[]{filterId, new Integer(type)}, this, changeQuickRedirect, false, 1037, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{filterId, new Integer(type)}, this, changeQuickRedirect, false, 1037, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        }

        HashMap<String, Integer> cachedStrengths = getAllStrengths();

        // With nothing stored, get("abc", 7) misses the cache and the preferences and returns the
        // type 7 default of 30.
        if (type != 5 && 15 != type) {
            Integer g = cachedStrengths.get(String.valueOf(type));
            return g != null ? g : prefs.getInt(String.valueOf(type), defaultStrengths.get(type));
        }

        Integer g = cachedStrengths.get(filterId);
        // With nothing stored under the id, type 5 gives 80 and type 15 gives 70.
        return g != null ? g : prefs.getInt(filterId, defaultStrengths.get(type));
    }

    public int getDefaultStrength(String filterId, int type) {
        if (PatchProxy.isSupport(new Object[]{filterId, new Integer(type)}, this, changeQuickRedirect, false, 1038, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{filterId, new Integer(type)}, this, changeQuickRedirect, false, 1038, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        }
        return defaultStrengths.get(type);
    }

    public int getStrength(int filterType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(filterType)}, this, changeQuickRedirect, false, 1039, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(filterType)}, this, changeQuickRedirect, false, 1039, new Class[]{Integer.TYPE}, Integer.TYPE);
        }

        // A result of 0 means no storage type was registered for this filter type.
        int type = customStrengths.get(filterType);
        if (type == 0) {
            // An unregistered filter type 42 reads key "42" as a type 5 entry, with default 80.
            return get(String.valueOf(filterType), 5);
        }

        // A registered storage type other than 5 or 15 keys on that type: 42 registered as 7 reads
        // key "7", default 30.
        return get(String.valueOf(filterType), type);
    }

    public int getKeyedStrength(String filterId, int filterType) {
        if (PatchProxy.isSupport(new Object[]{filterId, new Integer(filterType)}, this, changeQuickRedirect, false, 1040, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{filterId, new Integer(filterType)}, this, changeQuickRedirect, false, 1040, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        }

        int type = customStrengths.get(filterType);
        // Only storage type 15 keys on the id and the type joined as text, so id "abc" with type
        // 42 reads key "abc42", default 70.
        if (type == 15) {
            return get(filterId + String.valueOf(filterType), type);
        }

        // Every other case, registered or not, reads key filterType as a type 5 entry, default 80.
        return get(String.valueOf(filterType), 5);
    }

    public int getStoredStrength(String filterId, int filterType) {
        if (PatchProxy.isSupport(new Object[]{filterId, new Integer(filterType)}, this, changeQuickRedirect, false, 1041, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{filterId, new Integer(filterType)}, this, changeQuickRedirect, false, 1041, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        }

        // Reads the preferences directly, bypassing the cache, with the same key choice as get.
        if (filterType == 15 || filterType == 5) {
            if (prefs.contains(filterId))
                return prefs.getInt(filterId, defaultStrengths.get(filterType));
        } else {
            if (prefs.contains("" + filterType))
                return prefs.getInt("" + filterType, defaultStrengths.get(filterType));
        }

        // 200 marks that no strength has been stored
        return 200;
    }

    static boolean isExperimentEnabled() {
        return false;
    }
}
