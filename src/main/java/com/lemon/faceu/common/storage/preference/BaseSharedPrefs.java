/*
 * Wraps the SharedPreferences held in prefs, which a subclass must assign before any call, with
 * typed get and put helpers. Each put opens a fresh Editor, stages one value and returns the
 * Editor uncommitted, so the caller must call commit or apply on it or the value is lost. Two
 * calls to these put methods use two separate editors, and each must be committed. The
 * one-argument getters fall back to 0, an empty string, false and 0.0f. Every method first offers
 * the call to a Robust patch through PatchProxy.
 */
package com.lemon.faceu.common.storage.preference;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public abstract class BaseSharedPrefs {
    /**
     * When a Robust patch sets this and isSupport returns true, the accessDispatch branch runs
     * instead of each method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by the subclass constructor; every method here reads it directly.
     */
    protected SharedPreferences prefs;

    /**
     * Nothing is stored until the returned editor is committed or applied, as in putInt(key,
     * 5).commit().
     */
    public SharedPreferences.Editor putInt(String key, int value) {
        return (!PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 1762, new Class[]{String.class, Integer.TYPE}, SharedPreferences.Editor.class)) ? this.prefs.edit().putInt(key, value) : (SharedPreferences.Editor) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 1762, new Class[]{String.class, Integer.TYPE}, SharedPreferences.Editor.class);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return (!PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 1763, new Class[]{String.class, String.class}, SharedPreferences.Editor.class)) ? this.prefs.edit().putString(key, value) : (SharedPreferences.Editor) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 1763, new Class[]{String.class, String.class}, SharedPreferences.Editor.class);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        // For the patch argument array the boolean is boxed as a Byte of 1 or 0, while the
        // declared type stays boolean.
        return (!PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1764, new Class[]{String.class, Boolean.TYPE}, SharedPreferences.Editor.class)) ? this.prefs.edit().putBoolean(key, value) : (SharedPreferences.Editor) PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1764, new Class[]{String.class, Boolean.TYPE}, SharedPreferences.Editor.class);
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        return (!PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 1765, new Class[]{String.class, Long.TYPE}, SharedPreferences.Editor.class)) ? this.prefs.edit().putLong(key, value) : (SharedPreferences.Editor) PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 1765, new Class[]{String.class, Long.TYPE}, SharedPreferences.Editor.class);
    }

    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        return (!PatchProxy.isSupport(new Object[]{key, values}, this, changeQuickRedirect, false, 1766, new Class[]{String.class, Set.class}, SharedPreferences.Editor.class)) ? this.prefs.edit().putStringSet(key, values) : (SharedPreferences.Editor) PatchProxy.accessDispatch(new Object[]{key, values}, this, changeQuickRedirect, false, 1766, new Class[]{String.class, Set.class}, SharedPreferences.Editor.class);
    }

    /**
     * Returns defValue when the key is absent. A key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return (!PatchProxy.isSupport(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, 1767, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) ? this.prefs.getInt(key, defValue) : ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, 1767, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
    }

    /**
     * A missing key gives 0, which cannot be told apart from a stored 0. The two-argument form
     * with a sentinel default separates the two cases.
     */
    public int getInt(String key) {
        return (!PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1768, new Class[]{String.class}, Integer.TYPE)) ? getInt(key, 0) : ((Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1768, new Class[]{String.class}, Integer.TYPE)).intValue();
    }

    public String getString(String key, String defValue) {
        return (!PatchProxy.isSupport(new Object[]{key, defValue}, this, changeQuickRedirect, false, 1769, new Class[]{String.class, String.class}, String.class)) ? this.prefs.getString(key, defValue) : (String) PatchProxy.accessDispatch(new Object[]{key, defValue}, this, changeQuickRedirect, false, 1769, new Class[]{String.class, String.class}, String.class);
    }

    /**
     * A missing key gives an empty string, so an absent key looks the same as a stored empty
     * string.
     */
    public String getString(String key) {
        return (!PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1770, new Class[]{String.class}, String.class)) ? getString(key, "") : (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1770, new Class[]{String.class}, String.class);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return (!PatchProxy.isSupport(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1771, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) ? this.prefs.getBoolean(key, defValue) : ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1771, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return (!PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1772, new Class[]{String.class}, Boolean.TYPE)) ? getBoolean(key, false) : ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1772, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
    }

    /**
     * This class has no matching float put, so float keys are written through prefs directly.
     */
    public float getFloat(String key, float defValue) {
        return (!PatchProxy.isSupport(new Object[]{key, new Float(defValue)}, this, changeQuickRedirect, false, 1773, new Class[]{String.class, Float.TYPE}, Float.TYPE)) ? this.prefs.getFloat(key, defValue) : ((Float) PatchProxy.accessDispatch(new Object[]{key, new Float(defValue)}, this, changeQuickRedirect, false, 1773, new Class[]{String.class, Float.TYPE}, Float.TYPE)).floatValue();
    }

    /**
     * A missing key reads as 0.0f.
     */
    public float getFloat(String key) {
        return (!PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1774, new Class[]{String.class}, Float.TYPE)) ? getFloat(key, 0.0f) : ((Float) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1774, new Class[]{String.class}, Float.TYPE)).floatValue();
    }
}
