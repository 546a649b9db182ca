/*
 * Holds per-type integer limits, with built-in defaults and caller overrides. Types 5 and 15 are
 * overridden per resource id. Every other type is overridden once for all resources, keyed by the
 * type's decimal string. getValue prefers an override and falls back to the default table, while
 * getDefaultValue reads only the table.
 */
package com.lemon.yoka.albumimport;

import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ImportLimits {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int UNSET_VALUE = 0;

    /**
     * Types missing from this table read as 0 through SparseIntArray.get.
     */
    private static SparseIntArray DEFAULT_LIMITS = new SparseIntArray();

    static {
        DEFAULT_LIMITS.put(3, UNSET_VALUE);
        DEFAULT_LIMITS.put(4, UNSET_VALUE);
        DEFAULT_LIMITS.put(13, UNSET_VALUE);
        DEFAULT_LIMITS.put(9, 30);
        DEFAULT_LIMITS.put(6, 30);
        DEFAULT_LIMITS.put(7, 30);
        DEFAULT_LIMITS.put(8, 30);
        DEFAULT_LIMITS.put(14, UNSET_VALUE);
        DEFAULT_LIMITS.put(5, 80);
        DEFAULT_LIMITS.put(15, 70);
    }

    /**
     * One map holds both key forms: resource ids for types 5 and 15, and type numbers as strings
     * for every other type.
     */
    private Map<String, Integer> customValues;

    public ImportLimits() {
        customValues = new HashMap<>();
    }

    public int getValue(String resourceId, int type) {
        if (PatchProxy.isSupport(new Object[]{resourceId, new Integer(type)}, this, changeQuickRedirect, false, 4971, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{resourceId, new Integer(type)}, this, changeQuickRedirect, false, 4971, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (type == 5 || 15 == type) {
            // Example: after putValue("a", 5, 60), getValue("a", 5) gives 60 and getValue("b", 5)
            // gives the default 80.
            if (customValues.containsKey(resourceId)) {
                return customValues.get(resourceId);
            } else {
                return DEFAULT_LIMITS.get(type);
            }
        } else {
            // resourceId is ignored on this branch: after putValue(x, 9, 45), every caller asking
            // for type 9 gets 45 whatever id it passes.
            if (customValues.containsKey(String.valueOf(type))) {
                return customValues.get(String.valueOf(type));
            } else {
                return DEFAULT_LIMITS.get(type);
            }
        }
    }

    public void putValue(String resourceId, int type, int value) {
        if (PatchProxy.isSupport(new Object[]{resourceId, new Integer(type), new Integer(value)}, this, changeQuickRedirect, false, 4972, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resourceId, new Integer(type), new Integer(value)}, this, changeQuickRedirect, false, 4972, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The key choice must match getValue's branches exactly, or a stored override would never
        // be read back.
        if (15 == type || 5 == type) {
            customValues.put(resourceId, value);
        } else {
            customValues.put(String.valueOf(type), value);
        }
    }

    public int getDefaultValue(String resourceId, int type) {
        if (PatchProxy.isSupport(new Object[]{resourceId, new Integer(type)}, this, changeQuickRedirect, false, 4973, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{resourceId, new Integer(type)}, this, changeQuickRedirect, false, 4973, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Ignores both resourceId and any override, returning only the table entry, or 0 for an
        // unknown type.
        return DEFAULT_LIMITS.get(type);
    }
}
