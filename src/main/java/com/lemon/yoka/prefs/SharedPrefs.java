/*
 * Wraps a single private SharedPreferences file as a lazily created singleton. It offers typed
 * reads with fixed or caller-given defaults, and writes that each use their own editor with
 * apply(). Doubles, which SharedPreferences cannot hold, are stored as the raw bits of a long.
 * String sets are stored natively on Honeycomb and later; on older systems they are spread over an
 * indexed run of string entries plus a count entry, and remove() deletes that layout together with
 * the plain key. Every public method first asks PatchProxy whether a redirect is registered
 * through changeQuickRedirect and, if so, returns the dispatched result instead of running its own
 * body.
 */
package com.lemon.yoka.prefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashSet;
import java.util.Set;

public class SharedPrefs {
    /**
     * Shared by every method's PatchProxy.isSupport check. When that check succeeds, the method
     * passes its arguments, receiver and types to PatchProxy.accessDispatch and skips the code
     * below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The default return values of the methods.
     */
    private static final int DEFAULT_INT = -1;
    /**
     * Like DEFAULT_INT, these are what the one-argument getters return for a missing key, so a
     * stored -1 or false cannot be told apart from an absent entry without calling contains()
     * first.
     */
    private static final double DEFAULT_DOUBLE = -1.0;
    private static final float DEFAULT_FLOAT = -1.0f;
    private static final long DEFAULT_LONG = -1L;
    private static final boolean DEFAULT_BOOLEAN = false;

    /**
     * Private, so instances come only from getInstance(). The file is opened through the
     * application context, so the static prefs field does not keep the caller's Context, such as
     * an activity, alive.
     */
    private SharedPrefs(@NonNull Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8692, new Class[]{Context.class}, SharedPrefs.class)) {
            return (SharedPrefs) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8692, new Class[]{Context.class}, SharedPrefs.class);
        }
        // Created on the first call only; later calls return the same object and ignore their
        // context argument.
        if (instance == null) {
            instance = new SharedPrefs(context);
        }
        return instance;
    }

    /**
     * Returns DEFAULT_STRING when the key is absent. A key holding a non-string value makes
     * SharedPreferences.getString throw ClassCastException.
     */
    public String getString(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 8693, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 8693, new Class[]{String.class}, String.class);
        }
        return prefs.getString(key, DEFAULT_STRING);
    }

    public String getString(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 8694, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 8694, new Class[]{String.class, String.class}, String.class);
        }
        return prefs.getString(key, defaultValue);
    }

    /**
     * apply() updates the in-memory map at once, so a following getString sees the value, while
     * the disk write happens in the background with no result reported.
     */
    public void write(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 8695, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 8695, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Returns -1 for a missing key; use the two-argument overload when -1 is a legal stored value.
     */
    public int getInt(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 8696, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 8696, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        return prefs.getInt(key, DEFAULT_INT);
    }

    public int getInt(String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 8697, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 8697, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 8698, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 8698, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Reads the long written by putDouble and reinterprets its bits. The contains() check must
     * come first: getLong's fallback of -1L has every bit set, which decodes to NaN rather than
     * -1.0.
     */
    public double getDouble(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 8699, new Class[]{String.class}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 8699, new Class[]{String.class}, Double.TYPE)).doubleValue();
        } else if (!contains(key)) {
            return DEFAULT_DOUBLE;
        } else {
            return Double.longBitsToDouble(getLong(key));
        }
    }

    /**
     * Same decoding as getDouble(String). A key that exists but was stored by putInt or putFloat
     * rather than putLong makes getLong throw ClassCastException.
     */
    public double getDouble(String key, double defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Double(defaultValue)}, this, changeQuickRedirect, false, 8700, new Class[]{String.class, Double.TYPE}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{key, new Double(defaultValue)}, this, changeQuickRedirect, false, 8700, new Class[]{String.class, Double.TYPE}, Double.TYPE)).doubleValue();
        } else if (!contains(key)) {
            return defaultValue;
        } else {
            return Double.longBitsToDouble(getLong(key));
        }
    }

    /**
     * Stores the exact IEEE bit pattern in a long, so the value, including signed zero and NaN,
     * round-trips through getDouble; for example, 1.0 is kept as 0x3FF0000000000000.
     */
    public void putDouble(String key, double value) {
        if (PatchProxy.isSupport(new Object[]{key, new Double(value)}, this, changeQuickRedirect, false, 8701, new Class[]{String.class, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Double(value)}, this, changeQuickRedirect, false, 8701, new Class[]{String.class, Double.TYPE}, Void.TYPE);
            return;
        }
        putLong(key, Double.doubleToRawLongBits(value));
    }

    /**
     * Float is native to SharedPreferences, so no bit conversion is needed; a missing key gives
     * -1.0f.
     */
    public float getFloat(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 8702, new Class[]{String.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 8702, new Class[]{String.class}, Float.TYPE)).floatValue();
        }
        return prefs.getFloat(key, DEFAULT_FLOAT);
    }

    public float getFloat(String key, float defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(defaultValue)}, this, changeQuickRedirect, false, 8703, new Class[]{String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{key, new Float(defaultValue)}, this, changeQuickRedirect, false, 8703, new Class[]{String.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        return prefs.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 8704, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 8704, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        prefs.edit().putFloat(key, value).apply();
    }

    /**
     * Also the backing store of getDouble, so calling it on a double key returns the raw bits
     * rather than the number.
     */
    public long getLong(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 8705, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 8705, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        return prefs.getLong(key, DEFAULT_LONG);
    }

    public long getLong(String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 8706, new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 8706, new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 8707, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 8707, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 8708, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 8708, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return prefs.getBoolean(key, DEFAULT_BOOLEAN);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8709, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8709, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8710, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8710, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Chooses by running API level: Honeycomb and later store a real string set under key, older
     * systems use the indexed layout of putStringSetCompat. getStringSet makes the same choice, so
     * data is read back in the form it was written.
     */
    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB)
    public void putStringSet(String key, Set<String> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 8711, new Class[]{String.class, Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 8711, new Class[]{String.class, Set.class}, Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            prefs.edit().putStringSet(key, value).apply();
        } else {
            putStringSetCompat(key, value);
        }
    }

    /**
     * Stores value as key_length holding the element count and key[0], key[1], ... holding the
     * elements in the set's iteration order. The previous count is read before being overwritten
     * so that slots beyond the new size can be deleted: replacing 5 stored elements with 3 writes
     * key[0] to key[2] and removes key[3] and key[4]. Each entry is a separate apply().
     */
    public void putStringSetCompat(String key, Set<String> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 8712, new Class[]{String.class, Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 8712, new Class[]{String.class, Set.class}, Void.TYPE);
            return;
        }
        // Must run before the count is rewritten below; a missing count means there are no old
        // slots to clean up.
        int offset = prefs.contains(key + LENGTH_SUFFIX) ? getInt(key + LENGTH_SUFFIX) : 0;

        // Write new values
        putInt(key + LENGTH_SUFFIX, value.size());
        int value_i = 0;
        // value_i ends equal to value.size(), which is where the cleanup loop starts.
        for (String aValue : value) {
            write(key + "[" + value_i + "]", aValue);
            value_i++;
        }

        // Clean up removed values
        for (int i = value_i; i < offset; i++) {
            remove(key + "[" + i + "]");
        }
    }

    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 8713, new Class[]{String.class, Set.class}, Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 8713, new Class[]{String.class, Set.class}, Set.class);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return prefs.getStringSet(key, defaultValue);
        } else {
            return getStringSetCompat(key, defaultValue);
        }
    }

    /**
     * Rebuilds the set from the indexed layout into a LinkedHashSet, so elements come back in the
     * order they were written. A missing count returns defaultValue, a negative count gives an
     * empty set, and a missing slot contributes DEFAULT_STRING through getString.
     */
    public Set<String> getStringSetCompat(String key, Set<String> defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 8714, new Class[]{String.class, Set.class}, Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 8714, new Class[]{String.class, Set.class}, Set.class);
        } else if (contains(key + LENGTH_SUFFIX)) {
            LinkedHashSet<String> toReturn = new LinkedHashSet<>();
            int offset = getInt(key + LENGTH_SUFFIX);

            if (offset >= 0) {
                // Read from offset 0 to offset
                for (int i = 0; i < offset; i++) {
                    String value = getString(key + "[" + i + "]");
                    toReturn.add(value);
                }
            }

            return toReturn;
        } else {
            return defaultValue;
        }
    }

    /**
     * Deletes the plain key. When key_length exists with a non-negative count, it also deletes the
     * count and slots key[0] up to key[count-1]. With a negative count only the plain key is
     * removed and key_length stays. Each removal is its own edit and apply().
     */
    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 8715, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 8715, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (contains(key + LENGTH_SUFFIX)) {
            // Workaround for pre-HC's lack of StringSets
            int offset = getInt(key + LENGTH_SUFFIX);
            if (offset >= 0) {
                prefs.edit().remove(key + LENGTH_SUFFIX).apply();
                // Remove from i=[0..offset)
                for (int i = 0; i < offset; i++) {
                    prefs.edit().remove(key + "[" + i + "]").apply();
                }
            }
        }
        prefs.edit().remove(key).apply();
    }

    /**
     * Checks the plain key only; for a set written through putStringSetCompat, test key +
     * LENGTH_SUFFIX instead.
     */
    public boolean contains(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 8716, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 8716, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return prefs.contains(key);
    }

    /**
     * Empties the whole preferences file, including indexed set entries and double bit patterns,
     * through a single edit.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8717, new Class[0], Void.TYPE);
            return;
        }
        prefs.edit().clear().apply();
    }


    /**
     * Fallback of getString(String), and so of getStringSetCompat for a missing slot.
     */
    private static final String DEFAULT_STRING = "";
    /**
     * Appended to a set's key to name its element-count entry in the compat layout; slot names are
     * the key plus a bracketed index.
     */
    private static final String LENGTH_SUFFIX = "_length";
    /**
     * Name of the preference file opened in MODE_PRIVATE by the constructor.
     */
    private static final String PREFERENCES_NAME = "preferences";
    /**
     * Static and assigned by the constructor, so every method reads the file opened for the single
     * instance.
     */
    private static SharedPreferences prefs;
    /**
     * Singleton held for the process lifetime; getInstance fills it on first use.
     */
    private static SharedPrefs instance;
}
