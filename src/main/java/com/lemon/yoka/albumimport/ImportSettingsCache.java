/*
 * Stores integer settings by slot number with fixed defaults: 50 for slots 90006 to 90009 and 0
 * for every other slot. getValue returns a stored value when one was set and the default
 * otherwise. Each getSlot accessor is a thin wrapper over getValue for one slot. isDefault
 * compares the given slot, slots 90002 to 90017 and slot 900018 against their expected defaults to
 * tell whether any of them changed. Values live only in this instance's SparseArray.
 */
package com.lemon.yoka.albumimport;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImportSettingsCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default for ordinary slots, and what isDefault expects from them.
     */
    private static final int DEFAULT_VALUE = 0;
    /**
     * Default for the four slots that isSpecialKey accepts.
     */
    private static final int DEFAULT_LIMIT = 50;

    /**
     * Only explicitly set slots have entries; a missing entry is what signals the default.
     */
    SparseArray<Integer> valueMap;

    public ImportSettingsCache() {
        valueMap = new SparseArray<>();
    }

    public int getValue(int slot) {
        if (PatchProxy.isSupport(new Object[]{new Integer(slot)}, this, changeQuickRedirect, false, 4946, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(slot)}, this, changeQuickRedirect, false, 4946, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        Integer value = valueMap.get(slot);
        // A slot never set falls back to getDefaultValue, so a fresh cache reads 0 for 90002 and
        // 50 for 90006.
        if (value == null) {
            return getDefaultValue(slot);
        }
        return value;
    }

    public void setValue(int slot, int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(slot), new Integer(value)}, this, changeQuickRedirect, false, 4947, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(slot), new Integer(value)}, this, changeQuickRedirect, false, 4947, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Storing a value equal to the default adds an entry, but getValue and isDefault then
        // behave as if the slot were unset.
        valueMap.put(slot, value);
    }

    public boolean isDefault(int slot) {
        if (PatchProxy.isSupport(new Object[]{new Integer(slot)}, this, changeQuickRedirect, false, 4948, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(slot)}, this, changeQuickRedirect, false, 4948, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // All eighteen reads go through getValue, so unset slots count as default. Example: on a
        // fresh cache isDefault(90001) is true; setValue(90007, 50) alone keeps it true; after
        // setValue(90003, 10) it is false.
        if (getSlot(slot) == DEFAULT_VALUE &&
                getSlot90002() == DEFAULT_VALUE &&
                getSlot90003() == DEFAULT_VALUE &&
                getSlot90004() == DEFAULT_VALUE &&
                getSlot90005() == DEFAULT_VALUE &&
                getSlot90006() == DEFAULT_LIMIT &&
                getSlot90007() == DEFAULT_LIMIT &&
                getSlot90008() == DEFAULT_LIMIT &&
                getSlot90009() == DEFAULT_LIMIT &&
                getSlot90010() == DEFAULT_VALUE &&
                getSlot90011() == DEFAULT_VALUE &&
                getSlot90012() == DEFAULT_VALUE &&
                getSlot90013() == DEFAULT_VALUE &&
                getSlot90014() == DEFAULT_VALUE &&
                getSlot90015() == DEFAULT_VALUE &&
                getSlot90016() == DEFAULT_VALUE &&
                getSlot90017() == DEFAULT_VALUE &&
                getSlot900018() == DEFAULT_VALUE) {
            return true;
        } else {
            return false;
        }
    }

    public int getDefaultValue(int slot) {
        if (PatchProxy.isSupport(new Object[]{new Integer(slot)}, this, changeQuickRedirect, false, 4949, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(slot)}, this, changeQuickRedirect, false, 4949, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Example: getDefaultValue(90008) is 50 and getDefaultValue(90010) is 0.
        if (isSpecialKey(slot)) {
            return DEFAULT_LIMIT;
        }
        return DEFAULT_VALUE;
    }

    public int getSlot90004() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4950, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4950, new Class[0], Integer.TYPE)).intValue();
        }
        // Reads through getValue, so an unset slot yields 0 and isDefault expects 0 here.
        return getValue(90004);
    }

    public int getSlot(int key) {
        if (PatchProxy.isSupport(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, 4951, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, 4951, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Same result as getValue(key); isDefault uses it for the caller's slot.
        return getValue(key);
    }

    public int getSlot90006() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4952, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4952, new Class[0], Integer.TYPE)).intValue();
        }
        // Slot 90006 is a special key, so an unset read gives 50, which matches isDefault's
        // expectation.
        return getValue(90006);
    }

    public int getSlot90005() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4953, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4953, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot: the default is 0.
        return getValue(90005);
    }

    public int getSlot90007() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4954, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4954, new Class[0], Integer.TYPE)).intValue();
        }
        // Special key: an unset read gives 50.
        return getValue(90007);
    }

    public int getSlot90002() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4955, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4955, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot, first in isDefault's fixed list.
        return getValue(90002);
    }

    public int getSlot90003() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4956, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4956, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot: the default is 0.
        return getValue(90003);
    }

    public int getSlot90008() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4957, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4957, new Class[0], Integer.TYPE)).intValue();
        }
        // Special key: an unset read gives 50.
        return getValue(90008);
    }

    public int getSlot90009() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4958, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4958, new Class[0], Integer.TYPE)).intValue();
        }
        // Last of the four special keys, so an unset read gives 50.
        return getValue(90009);
    }

    public int getSlot90011() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4959, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4959, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot: the default is 0.
        return getValue(90011);
    }

    public int getSlot90010() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4960, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4960, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot, even though it directly follows the special range.
        return getValue(90010);
    }

    public int getSlot90012() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4961, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4961, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot: the default is 0.
        return getValue(90012);
    }

    public int getSlot90013() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4962, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4962, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot: the default is 0.
        return getValue(90013);
    }

    public int getSlot90014() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4963, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4963, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot: the default is 0.
        return getValue(90014);
    }

    public int getSlot90015() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4964, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4964, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot: the default is 0.
        return getValue(90015);
    }

    public int getSlot90016() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4965, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4965, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot: the default is 0.
        return getValue(90016);
    }

    public int getSlot90017() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4966, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4966, new Class[0], Integer.TYPE)).intValue();
        }
        // Ordinary slot, the last of the consecutive run that isDefault checks.
        return getValue(90017);
    }

    public int getSlot900018() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4967, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4967, new Class[0], Integer.TYPE)).intValue();
        }
        // Key 900018 is outside the special set, so an unset read gives 0.
        return getValue(900018);
    }

    public boolean isSpecialKey(int key) {
        // Exactly 90006, 90007, 90008 and 90009 match. This set decides which slots default to 50
        // and has to agree with the DEFAULT_LIMIT checks in isDefault.
        return key == 90006 ||
                key == 90007 ||
                key == 90008 ||
                key == 90009;
    }
}
