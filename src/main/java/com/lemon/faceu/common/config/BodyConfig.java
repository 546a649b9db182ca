/*
 * Persists six body-shape levels in the "body_config" shared preferences and keeps, in the same
 * file, one boolean flag per level marking whether it has been changed. saveLevels and loadLevels
 * move a whole BodyLevels to and from storage, with 0 for any level never saved. resolveLevels
 * ignores the stored levels and builds each one from its flag instead, so a flag must be set
 * through markChanged for its level to resolve to LEVEL_CHANGED_VALUE.
 */
package com.lemon.faceu.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lemon.faceu.common.compatibility.LocalCameraInfo;
import com.lemon.faceu.common.core.FuCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BodyConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int DEFAULT_WHOLE_LEVEL = 0;
    public static final int DEFAULT_SMALL_HEAD_LEVEL = 0;
    public static final int DEFAULT_LONG_LEG_LEVEL = 0;
    public static final int DEFAULT_THIN_LEG_LEVEL = 0;
    public static final int DEFAULT_THIN_WAIST_LEVEL = 0;
    public static final int DEFAULT_CHEST_LEVEL = 0;

    /**
     * Values resolveLevels assigns: 500 for a level whose changed flag is set, 200 for one whose
     * flag is not.
     */
    public static final int LEVEL_CHANGED_VALUE = 500;
    public static final int LEVEL_UNCHANGED_VALUE = 200;

    private static final String PREFS_NAME = "body_config";
    /**
     * Level keys stay private and are used only by saveLevels and loadLevels, while the flag keys
     * below are public because callers pass them to markChanged and getChangedFlag.
     */
    private static final String KEY_WHOLE_LEVEL = "body_whole_level";
    private static final String KEY_SMALL_HEAD_LEVEL = "body_small_head_level";
    private static final String KEY_LONG_LEG_LEVEL = "body_long_leg_level";
    private static final String KEY_THIN_LEG_LEVEL = "body_thin_leg_level";
    private static final String KEY_THIN_WAIST_LEVEL = "body_thin_waist_level";
    private static final String KEY_CHEST_LEVEL = "body_chest_level";
    public static final String KEY_WHOLE_LEVEL_CHANGED = "has_whole_level_changed";
    public static final String KEY_SMALL_HEAD_LEVEL_CHANGED = "has_small_head_level_changed";
    public static final String KEY_LONG_LEG_CHANGED = "has_long_leg_changed";
    public static final String KEY_THIN_LEG_LEVEL_CHANGED = "has_thin_leg_level_changed";
    public static final String KEY_THIN_WAIST_LEVEL_CHANGED = "has_thin_waist_level_changed";
    public static final String KEY_BIG_CHEST_LEVEL_CHANGED = "has_big_chest_level_changed";

    private BodyConfig() {
    }

    public static void saveLevels(BodyLevels levels) {
        if (PatchProxy.isSupport(new Object[]{levels}, null, changeQuickRedirect, true, 456, new Class[]{BodyLevels.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{levels}, null, changeQuickRedirect, true, 456, new Class[]{BodyLevels.class}, Void.TYPE);
        } else {
            // All six values go into one editor and are committed together by a single apply,
            // which updates memory at once and writes the file in the background; levels must be
            // non-null or the first read throws.
            SharedPreferences.Editor editor = FuCore.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

            editor.putInt(KEY_WHOLE_LEVEL, levels.wholeLevel);
            editor.putInt(KEY_SMALL_HEAD_LEVEL, levels.smallHeadLevel);
            editor.putInt(KEY_LONG_LEG_LEVEL, levels.longLegLevel);
            editor.putInt(KEY_THIN_LEG_LEVEL, levels.thinLegLevel);
            editor.putInt(KEY_THIN_WAIST_LEVEL, levels.thinWaistLevel);
            editor.putInt(KEY_CHEST_LEVEL, levels.chestLevel);

            editor.apply();
        }
    }

    public static BodyLevels loadLevels() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 457, new Class[0], BodyLevels.class)) {
            return (BodyLevels) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 457, new Class[0], BodyLevels.class);
        } else {
            SharedPreferences prefs = FuCore.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Starts from the field defaults, and each getInt falls back to the same 0 when its
            // key was never saved, so with nothing saved every level loads as 0 and isAllZero is
            // true.
            BodyLevels levels = new BodyLevels();

            levels.wholeLevel = prefs.getInt(KEY_WHOLE_LEVEL, DEFAULT_WHOLE_LEVEL);
            levels.smallHeadLevel = prefs.getInt(KEY_SMALL_HEAD_LEVEL, DEFAULT_SMALL_HEAD_LEVEL);
            levels.longLegLevel = prefs.getInt(KEY_LONG_LEG_LEVEL, DEFAULT_LONG_LEG_LEVEL);
            levels.thinLegLevel = prefs.getInt(KEY_THIN_LEG_LEVEL, DEFAULT_THIN_LEG_LEVEL);
            levels.thinWaistLevel = prefs.getInt(KEY_THIN_WAIST_LEVEL, DEFAULT_THIN_WAIST_LEVEL);
            levels.chestLevel = prefs.getInt(KEY_CHEST_LEVEL, DEFAULT_CHEST_LEVEL);

            return levels;
        }
    }

    public static void resolveLevels(BodyLevels levels) {
        if (PatchProxy.isSupport(new Object[]{levels}, null, changeQuickRedirect, true, 458, new Class[]{BodyLevels.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{levels}, null, changeQuickRedirect, true, 458, new Class[]{BodyLevels.class}, Void.TYPE);
        } else {
            // Every level is overwritten from its flag alone: with only has_whole_level_changed
            // set, wholeLevel becomes 500 and the other five become 200. The chest level reads
            // KEY_BIG_CHEST_LEVEL_CHANGED.
            levels.wholeLevel = getChangedFlag(KEY_WHOLE_LEVEL_CHANGED) ? LEVEL_CHANGED_VALUE : LEVEL_UNCHANGED_VALUE;
            levels.smallHeadLevel = getChangedFlag(KEY_SMALL_HEAD_LEVEL_CHANGED) ? LEVEL_CHANGED_VALUE : LEVEL_UNCHANGED_VALUE;
            levels.longLegLevel = getChangedFlag(KEY_LONG_LEG_CHANGED) ? LEVEL_CHANGED_VALUE : LEVEL_UNCHANGED_VALUE;
            levels.thinLegLevel = getChangedFlag(KEY_THIN_LEG_LEVEL_CHANGED) ? LEVEL_CHANGED_VALUE : LEVEL_UNCHANGED_VALUE;
            levels.thinWaistLevel = getChangedFlag(KEY_THIN_WAIST_LEVEL_CHANGED) ? LEVEL_CHANGED_VALUE : LEVEL_UNCHANGED_VALUE;
            levels.chestLevel = getChangedFlag(KEY_BIG_CHEST_LEVEL_CHANGED) ? LEVEL_CHANGED_VALUE : LEVEL_UNCHANGED_VALUE;
        }
    }

    public static boolean getChangedFlag(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 459, new Class[]{String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 459, new Class[]{String.class}, Boolean.TYPE);
        } else {
            SharedPreferences prefs = FuCore.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // A flag never written reads as false.
            return prefs.getBoolean(key, false);
        }
    }

    public static void markChanged(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 460, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 460, new Class[]{String.class}, Void.TYPE);
        } else {
            SharedPreferences prefs = FuCore.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Nothing in this class sets a flag back to false, so once marked a level stays
            // changed in storage.
            prefs.edit().putBoolean(key, true).apply();
        }
    }

    /**
     * Body tips go with body beauty, which a device without a supported GPU does not get.
     */
    public static boolean isBodyTipsDisabled() {
        return !LocalCameraInfo.isSupportedGpu();
    }

    public static class BodyLevels {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Each field starts at its DEFAULT_ constant, all 0, so a new BodyLevels matches what
         * loadLevels returns when nothing is saved.
         */
        public int wholeLevel = DEFAULT_WHOLE_LEVEL;
        public int smallHeadLevel = DEFAULT_SMALL_HEAD_LEVEL;
        public int longLegLevel = DEFAULT_LONG_LEG_LEVEL;
        public int thinLegLevel = DEFAULT_THIN_LEG_LEVEL;
        public int thinWaistLevel = DEFAULT_THIN_WAIST_LEVEL;
        public int chestLevel = DEFAULT_CHEST_LEVEL;

        public boolean isAllZero() {

            // Compares with the literal 0, which equals each DEFAULT_ value; a BodyLevels after
            // resolveLevels is never all zero, since it only assigns 500 or 200.
            return wholeLevel == 0
                    && smallHeadLevel == 0
                    && longLegLevel == 0
                    && thinLegLevel == 0
                    && thinWaistLevel == 0
                    && chestLevel == 0;

        }

        public void copyFrom(BodyLevels other) {
            // Copying onto itself would change nothing, so it returns early; other must be
            // non-null or the first read throws.
            if (this == other) {
                return;
            }

            this.wholeLevel = other.wholeLevel;
            this.smallHeadLevel = other.smallHeadLevel;
            this.longLegLevel = other.longLegLevel;
            this.thinLegLevel = other.thinLegLevel;
            this.thinWaistLevel = other.thinWaistLevel;
            this.chestLevel = other.chestLevel;
        }
    }

}
