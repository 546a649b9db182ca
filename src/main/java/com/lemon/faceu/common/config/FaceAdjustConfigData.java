/*
 * Stores face adjustment levels in FaceAdjustItem objects and saves them in the
 * "face_adjust_config" SharedPreferences file, addressed by numeric key codes. Only the 90001
 * level is stored per item, as "<id>_90001". Every other level sits under one shared key, so
 * loading, saving or clearing any item reads or writes the same values for all items. Defaults
 * combine fixed numbers with four getters backed by the static provider, and the FaceAdjustItem
 * constructor reads those getters through reset(), so setProvider must run before items are built
 * for its values to reach them. saveBaseLevels, saveItemLevel and clearConfig each stamp a fresh
 * UUID into the same editor before apply(). importDecorateConfig copies levels once from an older
 * JSON string held in the common prefs.
 */
package com.lemon.faceu.common.config;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.effect.BeautyEffectItem;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceAdjustConfigData {
    /**
     * Robust patch hook. When it holds a patch for a method, PatchProxy.isSupport returns true and
     * accessDispatch's result replaces that method's body. Otherwise the body runs, and the same
     * guard opens most methods here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This blank final is assigned once by the static block at class load. getDefaultBigEyeLevel
     * returns it whenever no provider is set.
     */
    public static final int DEFAULT_BIG_EYE_LEVEL;
    public static final int DEFAULT_CHEEK_BONE_LEVEL = 0;
    public static final int DEFAULT_CUT_FACE_LEVEL = 0;
    public static final int DEFAULT_DECOR_LEVEL = 35;
    public static final int DEFAULT_EYE_CORNER_LEVEL = 0;
    public static final int DEFAULT_EYE_LEVEL = 50;
    public static final int DEFAULT_FACE_SHAPE_LEVEL = 50;
    public static final int DEFAULT_FOREHEAD_LEVEL = 50;
    public static final int DEFAULT_JAW_LEVEL = 50;
    public static final int DEFAULT_LONG_NOSE_LEVEL = 50;
    public static final int DEFAULT_LOWER_FACE_LEVEL = 35;
    public static final int DEFAULT_MANDIBLE_LEVEL = 0;
    public static final int DEFAULT_MOUTH_CORNER_LEVEL = 0;
    public static final int DEFAULT_MOUTH_LEVEL = 50;
    public static final int DEFAULT_NOSE_TIP_LEVEL = 50;
    public static final int DEFAULT_SHRUNK_LEVEL = 50;
    /**
     * Equals the fallback getDefaultThinNoseLevel returns when provider is null.
     */
    public static final int DEFAULT_THIN_NOSE_LEVEL = 12;
    /**
     * Same value as the literal 200 that loadRawConfig uses to mark keys absent from the prefs
     * file.
     */
    public static final int MAX_LEVEL = 200;
    private static final int MID_LEVEL = 50;
    private static final int MIN_LEVEL = 0;
    static final String TAG = "FaceAdjustChangeConfigData";
    public static final int ZERO_OFFSET = 0;
    /**
     * Static and shared by every item. It is null until setProvider is called, and while it is
     * null the four default getters use fixed fallbacks.
     */
    private static Bounds provider;

    /**
     * Holds eighteen level fields plus an id. The fields are public and callers may change them
     * directly; setLevel and getLevel reach the same fields through the numeric key codes.
     */
    public static class FaceAdjustItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int bigEyeLevel;
        public int cutFaceLevel;
        public int decorLevel;
        public int eyeCornersLevel;
        public int eyeLevel;
        public int faceLevel;
        public int faceShapeLevel;
        public int foreheadLevel;
        /**
         * Package-private. Only the constructor sets it, and copyItem reads it from the source.
         */
        int itemId;
        public int jawLevel;
        public int longNoseLevel;
        public int lowerFaceLevel;
        public int mouthCornersLevel;
        public int mouthLevel;
        public int shrunkLevel;
        public int smallFaceLevel;
        public int thinCheekBoneLevel;
        public int thinMandibleLevel;
        public int thinNoseLevel;

        /**
         * reset() runs before any factory method overwrites fields, so a bare instance carries
         * system defaults that reflect the provider as it is at construction time.
         */
        public FaceAdjustItem(int itemId) {
            this.itemId = itemId;
            reset();
        }

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 484, new Class[]{Object.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 484, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                // Compares exact classes, so a subclass instance never equals a FaceAdjustItem,
                // and null is never equal.
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                FaceAdjustItem faceAdjustItem = (FaceAdjustItem) o;
                // All eighteen levels and the id must match. Two items with identical levels but
                // different ids, for example 3 and 4, are not equal.
                if (this.faceLevel == faceAdjustItem.faceLevel && this.cutFaceLevel == faceAdjustItem.cutFaceLevel && this.smallFaceLevel == faceAdjustItem.smallFaceLevel && this.bigEyeLevel == faceAdjustItem.bigEyeLevel && this.thinNoseLevel == faceAdjustItem.thinNoseLevel && this.jawLevel == faceAdjustItem.jawLevel && this.foreheadLevel == faceAdjustItem.foreheadLevel && this.longNoseLevel == faceAdjustItem.longNoseLevel && this.mouthLevel == faceAdjustItem.mouthLevel && this.mouthCornersLevel == faceAdjustItem.mouthCornersLevel && this.eyeCornersLevel == faceAdjustItem.eyeCornersLevel && this.thinCheekBoneLevel == faceAdjustItem.thinCheekBoneLevel && this.thinMandibleLevel == faceAdjustItem.thinMandibleLevel && this.shrunkLevel == faceAdjustItem.shrunkLevel && this.eyeLevel == faceAdjustItem.eyeLevel && this.lowerFaceLevel == faceAdjustItem.lowerFaceLevel && this.faceShapeLevel == faceAdjustItem.faceShapeLevel && this.decorLevel == faceAdjustItem.decorLevel && this.itemId == faceAdjustItem.itemId) {
                    return true;
                }
                return false;
            }
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 485, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 485, new Class[0], Integer.TYPE)).intValue();
            }
            // Hashes the same nineteen values that equals compares, so equal items hash alike.
            // Changing any public level changes the hash, so an item must not be mutated while it
            // is a key in a hash-based collection.
            return Objects.hash(new Object[]{Integer.valueOf(this.faceLevel), Integer.valueOf(this.cutFaceLevel), Integer.valueOf(this.smallFaceLevel), Integer.valueOf(this.bigEyeLevel), Integer.valueOf(this.thinNoseLevel), Integer.valueOf(this.jawLevel), Integer.valueOf(this.foreheadLevel), Integer.valueOf(this.longNoseLevel), Integer.valueOf(this.mouthLevel), Integer.valueOf(this.mouthCornersLevel), Integer.valueOf(this.eyeCornersLevel), Integer.valueOf(this.thinCheekBoneLevel), Integer.valueOf(this.thinMandibleLevel), Integer.valueOf(this.shrunkLevel), Integer.valueOf(this.eyeLevel), Integer.valueOf(this.lowerFaceLevel), Integer.valueOf(this.faceShapeLevel), Integer.valueOf(this.decorLevel), Integer.valueOf(this.itemId)});
        }

        public int getId() {
            return this.itemId;
        }

        /**
         * Stores level without range checks, so setLevel(90004, 250) leaves bigEyeLevel at 250. An
         * unknown key changes nothing and raises no error.
         */
        public void setLevel(int key, int level) {
            switch (key) {
                case 90001:
                    this.faceLevel = level;
                    return;
                case 90002:
                    this.cutFaceLevel = level;
                    return;
                case 90003:
                    this.smallFaceLevel = level;
                    return;
                case 90004:
                    this.bigEyeLevel = level;
                    return;
                case 90005:
                    this.thinNoseLevel = level;
                    return;
                case 90006:
                    this.jawLevel = level;
                    return;
                case 90007:
                    this.foreheadLevel = level;
                    return;
                case 90008:
                    this.longNoseLevel = level;
                    return;
                case 90009:
                    this.mouthLevel = level;
                    return;
                case 90010:
                    this.mouthCornersLevel = level;
                    return;
                case 90011:
                    this.eyeCornersLevel = level;
                    return;
                case 90012:
                    this.thinCheekBoneLevel = level;
                    return;
                case 90013:
                    this.thinMandibleLevel = level;
                    return;
                case 90014:
                    this.shrunkLevel = level;
                    return;
                case 90015:
                    this.eyeLevel = level;
                    return;
                case 90016:
                    this.lowerFaceLevel = level;
                    return;
                case 90017:
                    this.faceShapeLevel = level;
                    return;
                // Decor uses the six-digit code 900018 here and in getLevel, loadConfig,
                // saveItemLevel and clearConfig. The code 90018 falls through to default.
                case 900018:
                    this.decorLevel = level;
                    return;
                default:
                    return;
            }
        }

        /**
         * Depends only on key: 50 for the four slim keys and 0 for every other key. It does not
         * use the per-key values that reset() assigns.
         */
        public int defaultLevelFor(int key) {
            if (PatchProxy.isSupport(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, 486, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, 486, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
            }
            return FaceAdjustConfigData.defaultLevelFor(key);
        }

        /**
         * Reads the field mapped to key by the same codes setLevel uses.
         */
        public int getLevel(int key) {
            switch (key) {
                case 90001:
                    return this.faceLevel;
                case 90002:
                    return this.cutFaceLevel;
                case 90003:
                    return this.smallFaceLevel;
                case 90004:
                    return this.bigEyeLevel;
                case 90005:
                    return this.thinNoseLevel;
                case 90006:
                    return this.jawLevel;
                case 90007:
                    return this.foreheadLevel;
                case 90008:
                    return this.longNoseLevel;
                case 90009:
                    return this.mouthLevel;
                case 90010:
                    return this.mouthCornersLevel;
                case 90011:
                    return this.eyeCornersLevel;
                case 90012:
                    return this.thinCheekBoneLevel;
                case 90013:
                    return this.thinMandibleLevel;
                case 90014:
                    return this.shrunkLevel;
                case 90015:
                    return this.eyeLevel;
                case 90016:
                    return this.lowerFaceLevel;
                case 90017:
                    return this.faceShapeLevel;
                case 900018:
                    return this.decorLevel;
                default:
                    // An unknown key yields 50, so the caller cannot tell it apart from a real
                    // level of 50.
                    return 50;
            }
        }

        /**
         * Sets the same values as newSystemConfig, field for field. The four provider-backed
         * fields are read at call time, so calling reset after setProvider picks up the new
         * provider.
         */
        public void reset() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 487, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 487, new Class[0], Void.TYPE);
                return;
            }
            this.faceLevel = 50;
            this.cutFaceLevel = FaceAdjustConfigData.getDefaultCutFaceLevel();
            this.smallFaceLevel = FaceAdjustConfigData.getDefaultSmallFaceLevel();
            this.bigEyeLevel = FaceAdjustConfigData.getDefaultBigEyeLevel();
            this.thinNoseLevel = FaceAdjustConfigData.getDefaultThinNoseLevel();
            this.jawLevel = 50;
            this.foreheadLevel = 50;
            this.longNoseLevel = 50;
            this.mouthLevel = 50;
            this.mouthCornersLevel = 0;
            this.eyeCornersLevel = 0;
            this.thinCheekBoneLevel = 0;
            this.thinMandibleLevel = 0;
            this.shrunkLevel = 50;
            this.eyeLevel = 50;
            this.lowerFaceLevel = 35;
            this.faceShapeLevel = 50;
            this.decorLevel = 35;
        }

        /**
         * Checks fourteen fields against the values newDefaultConfig assigns, so that factory's
         * result returns true. eyeLevel, lowerFaceLevel, faceShapeLevel and decorLevel are not
         * checked. A freshly constructed item returns false because reset() sets faceLevel and
         * shrunkLevel to 50.
         */
        public boolean isDefault() {
            if (this.faceLevel == 0 && this.cutFaceLevel == 0 && this.smallFaceLevel == 0 && this.bigEyeLevel == 0 && this.thinNoseLevel == 0 && this.jawLevel == 50 && this.foreheadLevel == 50 && this.longNoseLevel == 50 && this.mouthLevel == 50 && this.mouthCornersLevel == 0 && this.eyeCornersLevel == 0 && this.thinCheekBoneLevel == 0 && this.thinMandibleLevel == 0 && this.shrunkLevel == 0) {
                return true;
            }
            return false;
        }

        /**
         * Tests the same fourteen fields as isDefault, but against reset()'s values read live from
         * the provider. If the provider changes after an item was built, an untouched item can
         * start returning true.
         */
        public boolean isModified(int tag) {
            if (PatchProxy.isSupport(new Object[]{new Integer(tag)}, this, changeQuickRedirect, false, 488, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(tag)}, this, changeQuickRedirect, false, 488, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            // Returns true once any level differs from its system default.
            if (this.faceLevel != 50 || this.cutFaceLevel != FaceAdjustConfigData.getDefaultCutFaceLevel() || this.smallFaceLevel != FaceAdjustConfigData.getDefaultSmallFaceLevel() || this.bigEyeLevel != FaceAdjustConfigData.getDefaultBigEyeLevel() || this.thinNoseLevel != FaceAdjustConfigData.getDefaultThinNoseLevel() || this.jawLevel != 50 || this.foreheadLevel != 50 || this.longNoseLevel != 50 || this.mouthLevel != 50 || this.mouthCornersLevel != 0 || this.eyeCornersLevel != 0 || this.thinCheekBoneLevel != 0 || this.thinMandibleLevel != 0 || this.shrunkLevel != 50) {
                return true;
            }
            return false;
        }
    }

    static {
        int i;
        // isHighEndDevice returns false, so this block always assigns 30.
        if (isHighEndDevice()) {
            i = 40;
        } else {
            i = 30;
        }
        DEFAULT_BIG_EYE_LEVEL = i;
    }

    /**
     * The constructor's reset() runs first. This method then zeroes faceLevel, the four
     * provider-backed levels and shrunkLevel, and sets the rest to their usual values. The long id
     * is narrowed to int, keeping only its low 32 bits.
     */
    public static FaceAdjustItem newDefaultConfig(long itemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId)}, null, changeQuickRedirect, true, 464, new Class[]{Long.TYPE}, FaceAdjustItem.class)) {
            return (FaceAdjustItem) PatchProxy.accessDispatch(new Object[]{new Long(itemId)}, null, changeQuickRedirect, true, 464, new Class[]{Long.TYPE}, FaceAdjustItem.class);
        }
        FaceAdjustItem faceAdjustItem = new FaceAdjustItem((int) itemId);
        faceAdjustItem.faceLevel = 0;
        faceAdjustItem.cutFaceLevel = 0;
        faceAdjustItem.smallFaceLevel = 0;
        faceAdjustItem.bigEyeLevel = 0;
        faceAdjustItem.thinNoseLevel = 0;
        faceAdjustItem.jawLevel = 50;
        faceAdjustItem.foreheadLevel = 50;
        faceAdjustItem.longNoseLevel = 50;
        faceAdjustItem.mouthLevel = 50;
        faceAdjustItem.mouthCornersLevel = 0;
        faceAdjustItem.eyeCornersLevel = 0;
        faceAdjustItem.thinCheekBoneLevel = 0;
        faceAdjustItem.thinMandibleLevel = 0;
        faceAdjustItem.shrunkLevel = 0;
        faceAdjustItem.eyeLevel = 50;
        faceAdjustItem.lowerFaceLevel = 35;
        faceAdjustItem.faceShapeLevel = 50;
        faceAdjustItem.decorLevel = 35;
        return faceAdjustItem;
    }

    /**
     * Produces the same values the constructor's reset() already set, so the result equals new
     * FaceAdjustItem((int) itemId) built under the same provider. isModified returns false for it.
     */
    public static FaceAdjustItem newSystemConfig(long itemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId)}, null, changeQuickRedirect, true, 465, new Class[]{Long.TYPE}, FaceAdjustItem.class)) {
            return (FaceAdjustItem) PatchProxy.accessDispatch(new Object[]{new Long(itemId)}, null, changeQuickRedirect, true, 465, new Class[]{Long.TYPE}, FaceAdjustItem.class);
        }
        FaceAdjustItem faceAdjustItem = new FaceAdjustItem((int) itemId);
        faceAdjustItem.faceLevel = 50;
        faceAdjustItem.cutFaceLevel = getDefaultCutFaceLevel();
        faceAdjustItem.smallFaceLevel = getDefaultSmallFaceLevel();
        faceAdjustItem.bigEyeLevel = getDefaultBigEyeLevel();
        faceAdjustItem.thinNoseLevel = getDefaultThinNoseLevel();
        faceAdjustItem.jawLevel = 50;
        faceAdjustItem.foreheadLevel = 50;
        faceAdjustItem.longNoseLevel = 50;
        faceAdjustItem.mouthLevel = 50;
        faceAdjustItem.mouthCornersLevel = 0;
        faceAdjustItem.eyeCornersLevel = 0;
        faceAdjustItem.thinCheekBoneLevel = 0;
        faceAdjustItem.thinMandibleLevel = 0;
        faceAdjustItem.shrunkLevel = 50;
        faceAdjustItem.eyeLevel = 50;
        faceAdjustItem.lowerFaceLevel = 35;
        faceAdjustItem.faceShapeLevel = 50;
        faceAdjustItem.decorLevel = 35;
        return faceAdjustItem;
    }

    /**
     * Passing null restores the fixed fallbacks. Items built earlier keep the defaults they
     * received.
     */
    public static void setProvider(Bounds bounds) {
        provider = bounds;
    }

    /**
     * Reads each level and falls back to its reset() default when the key is absent. Only the face
     * level depends on the item: for itemId 7 it reads "7_90001". All other keys are shared by
     * every item.
     */
    public static FaceAdjustItem loadConfig(long itemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId)}, null, changeQuickRedirect, true, 466, new Class[]{Long.TYPE}, FaceAdjustItem.class)) {
            return (FaceAdjustItem) PatchProxy.accessDispatch(new Object[]{new Long(itemId)}, null, changeQuickRedirect, true, 466, new Class[]{Long.TYPE}, FaceAdjustItem.class);
        }
        FaceAdjustItem faceAdjustItem = new FaceAdjustItem((int) itemId);
        SharedPreferences prefs = getPrefs();
        faceAdjustItem.faceLevel = prefs.getInt(itemId + "_90001", 50);
        faceAdjustItem.cutFaceLevel = prefs.getInt("90002", getDefaultCutFaceLevel());
        faceAdjustItem.smallFaceLevel = prefs.getInt("90003", getDefaultSmallFaceLevel());
        faceAdjustItem.bigEyeLevel = prefs.getInt("90004", getDefaultBigEyeLevel());
        faceAdjustItem.thinNoseLevel = prefs.getInt("90005", getDefaultThinNoseLevel());
        faceAdjustItem.jawLevel = prefs.getInt("90006", 50);
        faceAdjustItem.foreheadLevel = prefs.getInt("90007", 50);
        faceAdjustItem.longNoseLevel = prefs.getInt("90008", 50);
        faceAdjustItem.mouthLevel = prefs.getInt("90009", 50);
        faceAdjustItem.mouthCornersLevel = prefs.getInt("90010", 0);
        faceAdjustItem.eyeCornersLevel = prefs.getInt("90011", 0);
        faceAdjustItem.thinCheekBoneLevel = prefs.getInt("90012", 0);
        faceAdjustItem.thinMandibleLevel = prefs.getInt("90013", 0);
        // The stored-or-50 shrunk value is handed with prefs to PrefMigrator.migrateValue, and
        // that method's result becomes shrunkLevel.
        faceAdjustItem.shrunkLevel = PrefMigrator.migrateValue(prefs, prefs.getInt("90014", 50));
        faceAdjustItem.eyeLevel = prefs.getInt("90015", 50);
        faceAdjustItem.lowerFaceLevel = prefs.getInt("90016", 35);
        faceAdjustItem.faceShapeLevel = prefs.getInt("90017", 50);
        faceAdjustItem.decorLevel = prefs.getInt("900018", 35);
        return faceAdjustItem;
    }

    /**
     * Unlike loadConfig, this applies no defaults and no PrefMigrator step, and it shifts the four
     * slim levels down by 50 after reading.
     */
    public static FaceAdjustItem loadRawConfig(long itemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId)}, null, changeQuickRedirect, true, 467, new Class[]{Long.TYPE}, FaceAdjustItem.class)) {
            return (FaceAdjustItem) PatchProxy.accessDispatch(new Object[]{new Long(itemId)}, null, changeQuickRedirect, true, 467, new Class[]{Long.TYPE}, FaceAdjustItem.class);
        }
        // 200 marks a level that has never been stored.
        FaceAdjustItem faceAdjustItem = new FaceAdjustItem((int) itemId);
        SharedPreferences prefs = getPrefs();
        faceAdjustItem.faceLevel = prefs.getInt(itemId + "_90001", 200);
        faceAdjustItem.cutFaceLevel = prefs.getInt("90002", 200);
        faceAdjustItem.smallFaceLevel = prefs.getInt("90003", 200);
        faceAdjustItem.bigEyeLevel = prefs.getInt("90004", 200);
        faceAdjustItem.thinNoseLevel = prefs.getInt("90005", 200);
        faceAdjustItem.jawLevel = prefs.getInt("90006", 200);
        faceAdjustItem.foreheadLevel = prefs.getInt("90007", 200);
        faceAdjustItem.longNoseLevel = prefs.getInt("90008", 200);
        faceAdjustItem.mouthLevel = prefs.getInt("90009", 200);
        faceAdjustItem.mouthCornersLevel = prefs.getInt("90010", 200);
        faceAdjustItem.eyeCornersLevel = prefs.getInt("90011", 200);
        faceAdjustItem.thinCheekBoneLevel = prefs.getInt("90012", 200);
        faceAdjustItem.thinMandibleLevel = prefs.getInt("90013", 200);
        faceAdjustItem.shrunkLevel = prefs.getInt("90014", 200);
        faceAdjustItem.eyeLevel = prefs.getInt("90015", 200);
        faceAdjustItem.lowerFaceLevel = prefs.getInt("90016", 200);
        faceAdjustItem.faceShapeLevel = prefs.getInt("90017", 200);
        faceAdjustItem.decorLevel = prefs.getInt("900018", 200);
        // Only present values shift. A stored jaw of 80 becomes 30, 50 becomes 0, 20 becomes -30,
        // and an absent key stays 200. A value stored as exactly 200 is read as absent and left
        // unshifted.
        if (faceAdjustItem.jawLevel != 200) {
            faceAdjustItem.jawLevel -= 50;
        }
        if (faceAdjustItem.foreheadLevel != 200) {
            faceAdjustItem.foreheadLevel -= 50;
        }
        if (faceAdjustItem.longNoseLevel != 200) {
            faceAdjustItem.longNoseLevel -= 50;
        }
        if (faceAdjustItem.mouthLevel != 200) {
            faceAdjustItem.mouthLevel -= 50;
        }
        return faceAdjustItem;
    }

    /**
     * Reads the provider on every call, so the result tracks the current provider. The next three
     * getters follow the same pattern with getTop, getRight and getBottom.
     */
    private static int getDefaultCutFaceLevel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 468, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 468, new Class[0], Integer.TYPE)).intValue();
        } else if (provider == null) {
            return 0;
        } else {
            return provider.getLeft();
        }
    }

    private static int getDefaultSmallFaceLevel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 469, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 469, new Class[0], Integer.TYPE)).intValue();
        } else if (provider == null) {
            return 0;
        } else {
            return provider.getTop();
        }
    }

    /**
     * With no provider this returns DEFAULT_BIG_EYE_LEVEL, fixed at 30 by the static block.
     */
    private static int getDefaultBigEyeLevel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 470, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 470, new Class[0], Integer.TYPE)).intValue();
        } else if (provider == null) {
            return DEFAULT_BIG_EYE_LEVEL;
        } else {
            return provider.getRight();
        }
    }

    private static int getDefaultThinNoseLevel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 471, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 471, new Class[0], Integer.TYPE)).intValue();
        } else if (provider == null) {
            return 12;
        } else {
            return provider.getBottom();
        }
    }

    /**
     * Writes the four shared base levels and a new UUID in one editor. apply() updates the
     * in-memory prefs at once and writes to disk asynchronously. Values are stored as given, with
     * no range check.
     */
    public static void saveBaseLevels(int cutFaceLevel, int smallFaceLevel, int bigEyeLevel, int thinNoseLevel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cutFaceLevel), new Integer(smallFaceLevel), new Integer(bigEyeLevel), new Integer(thinNoseLevel)}, null, changeQuickRedirect, true, 472, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cutFaceLevel), new Integer(smallFaceLevel), new Integer(bigEyeLevel), new Integer(thinNoseLevel)}, null, changeQuickRedirect, true, 472, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Editor editor = getPrefs().edit();
        editor.putInt(String.valueOf(90002), cutFaceLevel);
        editor.putInt(String.valueOf(90003), smallFaceLevel);
        editor.putInt(String.valueOf(90004), bigEyeLevel);
        editor.putInt(String.valueOf(90005), thinNoseLevel);
        refreshUuid(editor);
        editor.apply();
    }

    /**
     * An id of -1 leaves the prefs untouched. Any other id removes that item's "<id>_90001" key
     * plus every shared key, so the next loadConfig for any item falls back to defaults for the
     * shared levels. Other items' "_90001" keys remain.
     */
    public static void clearConfig(long itemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId)}, null, changeQuickRedirect, true, 473, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(itemId)}, null, changeQuickRedirect, true, 473, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (itemId != -1) {
            Editor edit = getPrefs().edit();
            edit.remove(itemId + "_90001");
            edit.remove("90002");
            edit.remove("90003");
            edit.remove("90004");
            edit.remove("90005");
            edit.remove("90006");
            edit.remove("90007");
            edit.remove("90008");
            edit.remove("90009");
            edit.remove("90010");
            edit.remove("90011");
            edit.remove("90012");
            edit.remove("90013");
            edit.remove("90014");
            edit.remove("90015");
            edit.remove("90016");
            edit.remove("90017");
            edit.remove("900018");
            refreshUuid(edit);
            edit.apply();
        }
    }

    /**
     * Saves only the one level selected by key. The face key is built from the id argument, not
     * from the item's own id, so id 7 with key 90001 writes "7_90001". A null item or id -1 writes
     * nothing.
     */
    public static void saveItemLevel(long id, int key, FaceAdjustItem faceAdjustChangeItem) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(key), faceAdjustChangeItem}, null, changeQuickRedirect, true, 474, new Class[]{Long.TYPE, Integer.TYPE, FaceAdjustItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(key), faceAdjustChangeItem}, null, changeQuickRedirect, true, 474, new Class[]{Long.TYPE, Integer.TYPE, FaceAdjustItem.class}, Void.TYPE);
            return;
        }
        if (faceAdjustChangeItem != null && id != -1) {
            Editor edit = getPrefs().edit();
            switch (key) {
                case 90001:
                    edit.putInt(id + "_90001", faceAdjustChangeItem.faceLevel);
                    break;
                case 90002:
                    edit.putInt("90002", faceAdjustChangeItem.cutFaceLevel);
                    break;
                case 90003:
                    edit.putInt("90003", faceAdjustChangeItem.smallFaceLevel);
                    break;
                case 90004:
                    edit.putInt("90004", faceAdjustChangeItem.bigEyeLevel);
                    break;
                case 90005:
                    edit.putInt("90005", faceAdjustChangeItem.thinNoseLevel);
                    break;
                case 90006:
                    edit.putInt("90006", faceAdjustChangeItem.jawLevel);
                    break;
                case 90007:
                    edit.putInt("90007", faceAdjustChangeItem.foreheadLevel);
                    break;
                case 90008:
                    edit.putInt("90008", faceAdjustChangeItem.longNoseLevel);
                    break;
                case 90009:
                    edit.putInt("90009", faceAdjustChangeItem.mouthLevel);
                    break;
                case 90010:
                    edit.putInt("90010", faceAdjustChangeItem.mouthCornersLevel);
                    break;
                case 90011:
                    edit.putInt("90011", faceAdjustChangeItem.eyeCornersLevel);
                    break;
                case 90012:
                    edit.putInt("90012", faceAdjustChangeItem.thinCheekBoneLevel);
                    break;
                case 90013:
                    edit.putInt("90013", faceAdjustChangeItem.thinMandibleLevel);
                    break;
                case 90014:
                    edit.putInt("90014", faceAdjustChangeItem.shrunkLevel);
                    break;
                case 90015:
                    edit.putInt("90015", faceAdjustChangeItem.eyeLevel);
                    break;
                case 90016:
                    edit.putInt("90016", faceAdjustChangeItem.lowerFaceLevel);
                    break;
                case 90017:
                    edit.putInt("90017", faceAdjustChangeItem.faceShapeLevel);
                    break;
                case 900018:
                    edit.putInt("900018", faceAdjustChangeItem.decorLevel);
                    break;
            }
            // Runs even when key matched no case, so an unknown key still stores a new UUID.
            // Putting the UUID in the same editor applies it together with the level.
            refreshUuid(edit);
            edit.apply();
        }
    }

    /**
     * Only stages the value in the caller's editor. Nothing is stored until that editor is
     * applied.
     */
    private static void refreshUuid(Editor e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, 475, new Class[]{Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, 475, new Class[]{Editor.class}, Void.TYPE);
            return;
        }
        e.putString("UUID", UUID.randomUUID().toString());
    }

    /**
     * Returns the UUID from the last saveBaseLevels, saveItemLevel or clearConfig, or an empty
     * string if none has run. importDecorateConfig does not change it.
     */
    public static String getUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 476, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 476, new Class[0], String.class);
        }
        return getPrefs().getString("UUID", "");
    }

    /**
     * Returns the same value reset() assigns for key, reading the provider getters at call time.
     * For example 90004 yields the current big-eye default, 90011 yields 0 and 90016 yields 35.
     * Any unknown code yields 50, and the result depends only on key and the current provider.
     */
    public static int resolveDefaultLevel(int itemId, int key, Bounds bounds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(itemId), new Integer(key), bounds}, null, changeQuickRedirect, true, 477, new Class[]{Integer.TYPE, Integer.TYPE, Bounds.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(itemId), new Integer(key), bounds}, null, changeQuickRedirect, true, 477, new Class[]{Integer.TYPE, Integer.TYPE, Bounds.class}, Integer.TYPE)).intValue();
        } else if (key == 900018) {
            return 35;
        } else {
            switch (key) {
                case 90002:
                    return getDefaultCutFaceLevel();
                case 90003:
                    return getDefaultSmallFaceLevel();
                case 90004:
                    return getDefaultBigEyeLevel();
                case 90005:
                    return getDefaultThinNoseLevel();
                case 90010:
                case 90011:
                case 90012:
                case 90013:
                    return 0;
                case 90016:
                    return 35;
                default:
                    return 50;
            }
        }
    }

    /**
     * Passes a null Bounds. The result still follows the static provider through the default
     * getters.
     */
    public static int getDefaultLevel(int itemId, int key) {
        if (PatchProxy.isSupport(new Object[]{new Integer(itemId), new Integer(key)}, null, changeQuickRedirect, true, 478, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(itemId), new Integer(key)}, null, changeQuickRedirect, true, 478, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return resolveDefaultLevel(itemId, key, null);
    }

    /**
     * source must be non-null, because its itemId is read first. Every field is an int, so the
     * copy equals source and later changes to either object do not affect the other.
     */
    public static FaceAdjustItem copyItem(FaceAdjustItem source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, true, 479, new Class[]{FaceAdjustItem.class}, FaceAdjustItem.class)) {
            return (FaceAdjustItem) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, true, 479, new Class[]{FaceAdjustItem.class}, FaceAdjustItem.class);
        }
        FaceAdjustItem faceAdjustItem = new FaceAdjustItem(source.itemId);
        faceAdjustItem.faceLevel = source.faceLevel;
        faceAdjustItem.cutFaceLevel = source.cutFaceLevel;
        faceAdjustItem.smallFaceLevel = source.smallFaceLevel;
        faceAdjustItem.bigEyeLevel = source.bigEyeLevel;
        faceAdjustItem.thinNoseLevel = source.thinNoseLevel;
        faceAdjustItem.jawLevel = source.jawLevel;
        faceAdjustItem.foreheadLevel = source.foreheadLevel;
        faceAdjustItem.longNoseLevel = source.longNoseLevel;
        faceAdjustItem.mouthLevel = source.mouthLevel;
        faceAdjustItem.mouthCornersLevel = source.mouthCornersLevel;
        faceAdjustItem.eyeCornersLevel = source.eyeCornersLevel;
        faceAdjustItem.thinCheekBoneLevel = source.thinCheekBoneLevel;
        faceAdjustItem.thinMandibleLevel = source.thinMandibleLevel;
        faceAdjustItem.shrunkLevel = source.shrunkLevel;
        faceAdjustItem.eyeLevel = source.eyeLevel;
        faceAdjustItem.lowerFaceLevel = source.lowerFaceLevel;
        faceAdjustItem.faceShapeLevel = source.faceShapeLevel;
        faceAdjustItem.decorLevel = source.decorLevel;
        return faceAdjustItem;
    }

    // Moves the old decorate filter config into this store once, guarded by a flag.
    public static void importDecorateConfig(List<BeautyEffectItem> filterConfigItemList) {
        if (PatchProxy.isSupport(new Object[]{filterConfigItemList}, null, changeQuickRedirect, true, 480, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterConfigItemList}, null, changeQuickRedirect, true, 480, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The flag defaults to 1, so the import runs until the end of this method sets it to 0. If
        // the old JSON string is empty the flag stays 1, and each later call checks again.
        if (FuCore.getInstance().getCommonPrefs().getInt("sys.face.adjust.config.data.flag", 1) == 1) {
            String adjustConfigJsonStr = FuCore.getInstance().getCommonPrefs().getString("SYS_INFO_DECORATE_FILTER_CONFIG", "");
            if (!StringUtils.isEmpty(adjustConfigJsonStr)) {
                Editor edit = getPrefs().edit();
                if (filterConfigItemList != null) {
                    for (BeautyEffectItem beautyEffectItem : filterConfigItemList) {
                        // Only type-4 effects are imported. For each one the whole JSON string is
                        // parsed again, and the object stored under that effect's id is read.
                        if (beautyEffectItem.type == 4) {
                            try {
                                JSONObject itemConfig = new JSONObject(adjustConfigJsonStr).optJSONObject(String.valueOf(beautyEffectItem.getEffectId()));
                                if (itemConfig != null) {
                                    // A missing thinFaceLevel reads as 50, and 50 is never
                                    // written. An effect with id 12 and thinFaceLevel 70 stores
                                    // "12_90001" = 70.
                                    int changeLevel = itemConfig.optInt("thinFaceLevel", 50);
                                    if (changeLevel != 50) {
                                        edit.putInt(beautyEffectItem.getEffectId() + "_90001", changeLevel);
                                    }
                                }
                            } catch (Exception e) {
                                Logger2.errorWithTrace(TAG, "transferSpStorage new JSONObject Exception", e);
                            }
                        }
                    }
                }
                // Shared levels come from the "4" object. Each is written only when it differs
                // from the value compared against, so unwritten keys stay absent and loadConfig
                // supplies its own defaults for them.
                FaceAdjustItem oldDecorateItemData = parseOldDecorateItem(adjustConfigJsonStr);
                if (oldDecorateItemData.cutFaceLevel != 0) {
                    edit.putInt("90002", oldDecorateItemData.cutFaceLevel);
                }
                if (oldDecorateItemData.smallFaceLevel != 0) {
                    edit.putInt("90003", oldDecorateItemData.smallFaceLevel);
                }
                // Because isHighEndDevice returns false, this compares against 30, the same value
                // as DEFAULT_BIG_EYE_LEVEL.
                if (oldDecorateItemData.bigEyeLevel != (isHighEndDevice() ? 40 : 30)) {
                    edit.putInt("90004", oldDecorateItemData.bigEyeLevel);
                }
                // Both 30 and 25 are skipped. Any other thin-nose value, including 12, is written.
                if (oldDecorateItemData.thinNoseLevel != 30 && oldDecorateItemData.thinNoseLevel != 25) {
                    edit.putInt("90005", oldDecorateItemData.thinNoseLevel);
                }
                if (oldDecorateItemData.jawLevel != 50) {
                    edit.putInt("90006", oldDecorateItemData.jawLevel);
                }
                if (oldDecorateItemData.foreheadLevel != 50) {
                    edit.putInt("90007", oldDecorateItemData.foreheadLevel);
                }
                if (oldDecorateItemData.longNoseLevel != 50) {
                    edit.putInt("90008", oldDecorateItemData.longNoseLevel);
                }
                if (oldDecorateItemData.mouthLevel != 50) {
                    edit.putInt("90009", oldDecorateItemData.mouthLevel);
                }
                if (oldDecorateItemData.mouthCornersLevel != 0) {
                    edit.putInt("90010", oldDecorateItemData.mouthCornersLevel);
                }
                if (oldDecorateItemData.eyeCornersLevel != 0) {
                    edit.putInt("90011", oldDecorateItemData.eyeCornersLevel);
                }
                if (oldDecorateItemData.thinCheekBoneLevel != 0) {
                    edit.putInt("90012", oldDecorateItemData.thinCheekBoneLevel);
                }
                if (oldDecorateItemData.thinMandibleLevel != 0) {
                    edit.putInt("90013", oldDecorateItemData.thinMandibleLevel);
                }
                if (oldDecorateItemData.shrunkLevel != 0) {
                    edit.putInt("90014", oldDecorateItemData.shrunkLevel);
                }
                // The staged levels are applied before the flag is cleared, and no UUID is
                // refreshed in this path.
                edit.apply();
                // With the flag at 0, the check at the top fails and later calls do nothing.
                FuCore.getInstance().getCommonPrefs().setInt("sys.face.adjust.config.data.flag", 0);
            }
        }
    }

    /**
     * Builds an item with id -1 from the object stored under key "4". Fields missing from that
     * object take the current defaults, and faceLevel, eyeLevel, lowerFaceLevel, faceShapeLevel
     * and decorLevel keep the values reset() gave them. If there is no "4" object, every field
     * keeps its reset() value.
     */
    private static FaceAdjustItem parseOldDecorateItem(String jsonStr) {
        if (PatchProxy.isSupport(new Object[]{jsonStr}, null, changeQuickRedirect, true, 481, new Class[]{String.class}, FaceAdjustItem.class)) {
            return (FaceAdjustItem) PatchProxy.accessDispatch(new Object[]{jsonStr}, null, changeQuickRedirect, true, 481, new Class[]{String.class}, FaceAdjustItem.class);
        }
        FaceAdjustItem faceAdjustItem = new FaceAdjustItem(-1);
        try {
            JSONObject jo = new JSONObject(jsonStr).optJSONObject(String.valueOf(4));
            if (jo != null) {
                faceAdjustItem.cutFaceLevel = jo.optInt("cutFaceLevel", getDefaultCutFaceLevel());
                faceAdjustItem.smallFaceLevel = jo.optInt("smallFaceLevel", getDefaultSmallFaceLevel());
                faceAdjustItem.bigEyeLevel = jo.optInt("bigEyeLevel", getDefaultBigEyeLevel());
                faceAdjustItem.thinNoseLevel = jo.optInt("thinNoseLevel", getDefaultThinNoseLevel());
                faceAdjustItem.jawLevel = jo.optInt("jawLevel", 50);
                faceAdjustItem.foreheadLevel = jo.optInt("foreheadLevel", 50);
                faceAdjustItem.longNoseLevel = jo.optInt("longNoseLevel", 50);
                faceAdjustItem.mouthLevel = jo.optInt("mouthLevel", 50);
                faceAdjustItem.mouthCornersLevel = jo.optInt("mouthCornersLevel", 0);
                faceAdjustItem.eyeCornersLevel = jo.optInt("eyeCornersLevel", 0);
                faceAdjustItem.thinCheekBoneLevel = jo.optInt("thinCheekBoneLevel", 0);
                faceAdjustItem.thinMandibleLevel = jo.optInt("thinMandibleLevel", 0);
                faceAdjustItem.shrunkLevel = jo.optInt("shrunkLevel", 50);
            }
        } catch (JSONException e) {
            Logger2.info(TAG, "getOldDecorateItemData error %s", e.getMessage());
        }
        return faceAdjustItem;
    }

    /**
     * For example, 90006 yields 50, 90004 yields 0 and 90016 yields 0, whereas resolveDefaultLevel
     * returns 35 for 90016.
     */
    public static int defaultLevelFor(int key) {
        if (PatchProxy.isSupport(new Object[]{new Integer(key)}, null, changeQuickRedirect, true, 482, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(key)}, null, changeQuickRedirect, true, 482, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (isSlimKey(key)) {
            return 50;
        } else {
            return 0;
        }
    }

    /**
     * Every level, the UUID and the per-item face keys live in this file. The import flag and the
     * old JSON string are read from FuCore's common prefs instead. The prefs are fetched through
     * FuCore's context on each call.
     */
    public static SharedPreferences getPrefs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 483, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 483, new Class[0], SharedPreferences.class);
        }
        return FuCore.getInstance().getContext().getSharedPreferences("face_adjust_config", 4);
    }

    /**
     * Package-private and constant false. It fixes DEFAULT_BIG_EYE_LEVEL at 30 and sets the
     * big-eye comparison value in importDecorateConfig.
     */
    static boolean isHighEndDevice() {
        return false;
    }

    /**
     * The slim keys are jaw, forehead, long nose and mouth. These are the same four levels that
     * loadRawConfig shifts by 50.
     */
    public static boolean isSlimKey(int key) {
        // Plain equality on four codes. The decor code 900018 and any unknown code return false,
        // so defaultLevelFor gives them 0.
        return key == 90006 || key == 90007 || key == 90008 || key == 90009;
    }
}
