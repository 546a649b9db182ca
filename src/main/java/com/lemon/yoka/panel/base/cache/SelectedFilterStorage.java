/*
 * Keeps which effect id is selected for each detail type. Most types are stored in the
 * "selected_filter" SharedPreferences under the type number as a string key, while type 15 lives
 * only in the in-memory selectedStyleId plus a flag in FuCore common prefs. Effects passed to
 * cacheEffects supply a default id per type, and reads fall back to it when preferences hold no
 * key. getSavedId looks only at preferences (and the flag for type 15), while getSelectedId and
 * the bulk getters also use the cache; the bulk getters return null until the cache has an entry.
 */
package com.lemon.yoka.panel.base.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SelectedFilterStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sentinel meaning no id is known. Callers compare it with primitive long values, so the
     * comparison is numeric.
     */
    public static final Long NO_VALUE = -1L;

    private static final String TAG = "SelectedFilterStorage";
    /**
     * Default id per detail type taken from cacheEffects. Only cacheEffects writes it, and it
     * skips type 21.
     */
    private Map<Integer, Long> cachedTypeIds = new ConcurrentHashMap<>();
    private SharedPreferences preferences = null;
    /**
     * Style selection kept only in memory. It starts as the none style's resource id and is reset
     * to that id whenever a type 5 effect is selected.
     */
    private long selectedStyleId = LocalStyleNoneEffectInfo.getInstance().getResourceId();

    private SelectedFilterStorage() {
    }

    public static SelectedFilterStorage getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8125, new Class[0], SelectedFilterStorage.class)) {
            return (SelectedFilterStorage) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8125, new Class[0], SelectedFilterStorage.class);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null entries and type 21 are skipped. When several effects share a type, the last one in the
     * list wins; entries are only added or overwritten, never removed.
     */
    public void cacheEffects(List<IEffectInfo> effects) {
        if (PatchProxy.isSupport(new Object[]{effects}, this, changeQuickRedirect, false, 8126, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effects}, this, changeQuickRedirect, false, 8126, new Class[]{List.class}, Void.TYPE);
            return;
        }

        for (IEffectInfo info : effects) {
            if (info == null || info.getDetailType() == 21) continue;
            cachedTypeIds.put(info.getDetailType(), info.getResourceId());
        }
    }

    /**
     * Type 15 returns the in-memory style id. Other types read the preference key equal to the
     * type in decimal, e.g. "6", with the cached id as default when one exists and NO_VALUE
     * otherwise. Taking the preferences as a parameter lets the bulk getters fetch them once.
     */
    private Long readSavedId(SharedPreferences preferences, int type) {
        if (PatchProxy.isSupport(new Object[]{preferences, new Integer(type)}, this, changeQuickRedirect, false, 8127, new Class[]{SharedPreferences.class, Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{preferences, new Integer(type)}, this, changeQuickRedirect, false, 8127, new Class[]{SharedPreferences.class, Integer.TYPE}, Long.class);
        }

        if (type == 15) {
            // 风格特殊存储
            return selectedStyleId;
        }
        if (cachedTypeIds.containsKey(type)) {
            return preferences.getLong(type+"", cachedTypeIds.get(type));
        } else {
            return preferences.getLong(type + "", NO_VALUE);
        }
    }

    private boolean isCacheEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8128, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8128, new Class[0], Boolean.TYPE)).booleanValue();
        }

        return cachedTypeIds.isEmpty();
    }

    /**
     * Unlike getSavedId, type 15 here ignores the has-chosen flag and returns the current style
     * id, and other types fall back to the cache.
     */
    public Long getSelectedId(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8129, new Class[]{Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8129, new Class[]{Integer.TYPE}, Long.class);
        }
        return readSavedId(getPreferences(), type);
    }

    public SparseArray<Long> getSelectedIds(int... types) {
        if (PatchProxy.isSupport(new Object[]{types}, this, changeQuickRedirect, false, 8130, new Class[]{int[].class}, SparseArray.class)) {
            return (SparseArray) PatchProxy.accessDispatch(new Object[]{types}, this, changeQuickRedirect, false, 8130, new Class[]{int[].class}, SparseArray.class);
        }

        // Returns null rather than an empty array until cacheEffects has stored at least one
        // entry, so callers must check for null.
        if (isCacheEmpty()) {
            return null;
        }

        SparseArray<Long> ids = new SparseArray<>();
        SharedPreferences pref = getPreferences();
        // Each int is boxed for the loop; a repeated type simply overwrites the same SparseArray
        // slot.
        for (Integer type : types) {
            ids.put(type, readSavedId(pref, type));
        }
        return ids;
    }

    public Map<Integer, Long> getAllSelectedIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8131, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8131, new Class[0], Map.class);
        }

        if (isCacheEmpty()) {
            return null;
        }

        // Covers types 4 to 9 plus 15, whose value is the style id read directly without the flag
        // check.
        Map<Integer, Long> all = new HashMap<>();
        SharedPreferences pref = getPreferences();
        all.put(4, readSavedId(pref, 4));
        all.put(5, readSavedId(pref, 5));
        all.put(9, readSavedId(pref, 9));
        all.put(6, readSavedId(pref, 6));
        all.put(7, readSavedId(pref, 7));
        all.put(8, readSavedId(pref, 8));
        all.put(15, selectedStyleId);        // 风格滤镜
        return all;
    }

    public void selectFilter(IEffectInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 8132, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 8132, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }

        // Type 15 updates memory and sets the has-chosen flag that getSavedId requires, and
        // nothing is written to selected_filter. Any other type is stored under its type key with
        // apply, which writes asynchronously, and a type 5 selection also resets the style to
        // none.
        if (info.getDetailType() == 15) {
            // 风格特殊存储
            selectedStyleId = info.getResourceId();
            FuCore.getInstance().getCommonPrefs().setInt("sys.has.choose.style.flag", 1);
        } else {
            if (info.getDetailType() == 5) {
                selectedStyleId = LocalStyleNoneEffectInfo.getInstance().getResourceId();
            }
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putLong(info.getDetailType() + "", info.getResourceId());
            editor.apply();
        }
        Logger2.i(TAG, "selectFilter type:" + info.getDetailType() + " id:" + info.getResourceId());
    }

    public boolean clearSpecialFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8133, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8133, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // commit writes synchronously and returns whether it succeeded. After removal, reads of
        // type 21 find no cache default and give NO_VALUE.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove("21");
        return editor.commit();
    }

    public boolean clearStyleFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8134, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8134, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // Removes only the stored type 5 entry; a cached default for type 5, if any, is still
        // returned by getSelectedId afterwards.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove("5");
        return editor.commit();
    }

    public boolean isFilterSelected(IEffectInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 8135, new Class[]{IEffectInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 8135, new Class[]{IEffectInfo.class}, Boolean.TYPE)).booleanValue();
        }

        // A style selection is compared only with the in-memory id.
        if (info.getDetailType() == 15) { // 风格
            return info.getResourceId() == selectedStyleId;
        }

        // Preferences take precedence over the cache, but a stored NO_VALUE counts as absent. With
        // key "6" absent and cached id 42, a type 6 effect with id 42 is reported selected.
        long id = NO_VALUE;
        if (getPreferences().contains(info.getDetailType() + "")) {
            id = getPreferences().getLong(info.getDetailType() + "", NO_VALUE);
        }
        if (id == NO_VALUE && cachedTypeIds.containsKey(info.getDetailType())) {
            id = cachedTypeIds.get(info.getDetailType());
        }
        boolean result = id == info.getResourceId();
        Logger2.i(TAG, "isFilterSelected type:" + info.getDetailType() + " id:" + info.getResourceId());
        return result;
    }

    /**
     * Checks preference keys only and ignores the cache; selectFilter does not write a type 15 key
     * here.
     */
    public boolean hasSavedId(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8136, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8136, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }

        SharedPreferences pref = getPreferences();
        return pref.contains(type + "");
    }

    public Long getSavedId(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8137, new Class[]{Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8137, new Class[]{Integer.TYPE}, Long.class);
        }

        // A style id is reported only after selectFilter has set the flag in common prefs. Before
        // that the result is NO_VALUE, even though selectedStyleId holds the none style.
        if (type == 15) {
            // 风格特殊存储
            if (FuCore.getInstance().getCommonPrefs().getInt("sys.has.choose.style.flag", 0) == 0) {
                return NO_VALUE;
            }
            return selectedStyleId;
        }
        SharedPreferences pref = getPreferences();
        return pref.getLong(type + "", NO_VALUE);
    }

    public SharedPreferences getPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8138, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8138, new Class[0], SharedPreferences.class);
        }

        // Created on first use from the FuCore context in private mode, then reused by every read
        // and write.
        if (preferences == null) {
            preferences = FuCore.getInstance().getContext().getSharedPreferences("selected_filter", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    //------------- inner class --------------

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The holder class is initialized on first access from getInstance, and the JVM runs that
         * initialization once, so the single instance is built lazily without explicit locking.
         */
        private static final SelectedFilterStorage INSTANCE = new SelectedFilterStorage();
    }
}
