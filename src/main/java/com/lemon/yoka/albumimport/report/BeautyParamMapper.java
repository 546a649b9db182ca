/*
 * Turns the beauty state of an album import into flat string parameters for a report, and decides
 * whether any beauty setting is applied at all. The state comes from several places: a look preset
 * id, a SparseArray of per-category effects, ImportLimits strengths keyed by resource id,
 * ImportSettingsCache thin-face and reshape slots, and StrengthPresetAdapter colour adjustments.
 * Effect metadata is loaded from the DataCenter effect DAO. Every method first offers its call to
 * a Robust patch through PatchProxy and runs its own body only when no patch takes it. Apart from
 * the redirect field the class holds no state, so its static methods can be called in any order.
 */
package com.lemon.yoka.albumimport.report;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.dataprovider.effect.FilterCategoryManager;
import com.lemon.faceu.common.filter.FilterStrengthManager;
import com.lemon.yoka.albumimport.ImportLimits;
import com.lemon.yoka.albumimport.ImportSettingsCache;
import com.lemon.yoka.panel.adjust.StrengthPresetAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Static helpers only; callers pass in all state they need on each call.
 */
public class BeautyParamMapper {
    /**
     * Robust redirect hook passed to every PatchProxy.isSupport/accessDispatch pair below,
     * together with that method's own index from 5137 to 5144.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int FIRST_CODE = 70001;
    /**
     * hasEffect treats this look id the same as -1, meaning no look is chosen; buildParams only
     * skips the lookup for -1.
     */
    public static final int NONE_EFFECT_ID = 5000000;
    public static final int UNSET_ID = -1;
    /**
     * Report keys: each selectable category gets a name, id and rate key, while the reshape and
     * colour adjustment keys carry only a rate.
     */
    public static final String BLUSHER = "blusher";
    public static final String BLUSHER_ID = "blusher_id";
    public static final String BLUSHER_RATE = "blusher_rate";
    public static final String EYEBROW = "eyebrow";
    public static final String EYEBROW_ID = "eyebrow_id";
    public static final String EYEBROW_RATE = "eyebrow_rate";
    public static final String FILTER = "filter";
    public static final String FILTER_ID = "filter_id";
    public static final String FILTER_RATE = "filter_rate";
    public static final String LIPSTICK = "lipstick";
    public static final String LIPSTICK_ID = "lipstick_id";
    public static final String LIPSTICK_RATE = "lipstick_rate";
    public static final String LOOKS = "looks";
    public static final String LOOKS_ID = "looks_id";
    public static final String LOOKS_REPAIR_RATE = "looks_repair_rate";
    public static final String LOOKS_FILTER_RATE = "looks_filter_rate";
    public static final String REPAIR_FEATURES = "repair_features";
    public static final String REPAIR_FEATURES_ID = "repair_features_id";
    public static final String REPAIR_FEATURES_RATE = "repair_features_rate";
    public static final String RESHAPE_BIGEYE_RATE = "reshape_bigeye_rate";
    public static final String RESHAPE_BLACKEYE_RATE = "reshape_reshape_blackeye_rate";
    public static final String RESHAPE_BRIGHTEYE_RATE = "reshape_brighteye_rate";
    public static final String RESHAPE_BUFFING_RATE = "reshape_buffing_rate";
    public static final String RESHAPE_CANTHUS_RATE = "reshape_canthus_rate";
    public static final String RESHAPE_CHEEKBONE_RATE = "reshape_cheekbone_rate";
    public static final String RESHAPE_FOREHEAD_RATE = "reshape_forehead_rate";
    public static final String RESHAPE_JAW_RATE = "reshape_jaw_rate";
    public static final String RESHAPE_LEG_RATE = "reshape_leg_rate";
    public static final String RESHAPE_LONGNOSE_RATE = "reshape_longnose_rate";
    public static final String RESHAPE_MANDIBLE_RATE = "reshape_mandible_rate";
    public static final String RESHAPE_MOUTH_RATE = "reshape_mouth_rate";
    public static final String RESHAPE_NARROWFACE_RATE = "reshape_narrowface_rate";
    public static final String RESHAPE_PHILTRUM_RATE = "reshape_philtrum_rate";
    public static final String RESHAPE_SMALLFACE_RATE = "reshape_smallface_rate";
    public static final String RESHAPE_SMILE_RATE = "reshape_smile_rate";
    public static final String RESHAPE_THINNOSE_RATE = "reshape_thinnose_rate";
    public static final String RESHAPE_WHITENING_RATE = "reshape_whitening_rate";
    public static final String RESHAPE_WHITETEETH_RATE = "reshape_whiteteeth_rate";
    public static final String RESHAPE_WRINKLE_RATE = "reshape_wrinkle_rate";
    public static final String THINFACE = "thinface";
    public static final String THINFACE_ID = "thinface_id";
    public static final String THINFACE_RATE = "thinface_rate";
    public static final String BRIGHT_RATE = "bright_rate";
    public static final String COMPARISON_RATE = "comparison_rate";
    public static final String SATURABILITY_RATE = "saturability_rate";
    public static final String SHARPEN_RATE = "sharpen_rate";
    public static final String HIGHLIGHT_RATE = "highlight_rate";
    public static final String SHADOW_RATE = "shadow_rate";
    public static final String COLOR_TEM_RATE = "color_tem_rate";
    public static final String HUE_RATE = "hue_rate";
    public static final String FADING_RATE = "fading_rate";

    public static boolean hasEffect(@NonNull SparseArray<IEffectInfo> effects, ImportSettingsCache settings,
                                    ImportLimits limits, long presetId) {
        // When a Robust patch is installed for index 5137 its result is returned and the body
        // below is skipped; the same pattern opens every method here.
        if (PatchProxy.isSupport(new Object[]{effects, settings, limits, new Long(presetId)}, null, changeQuickRedirect, true, 5137, new Class[]{SparseArray.class, ImportSettingsCache.class, ImportLimits.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{effects, settings, limits, new Long(presetId)}, null, changeQuickRedirect, true, 5137, new Class[]{SparseArray.class, ImportSettingsCache.class, ImportLimits.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int size = effects.size();
        // A real look id is checked first, so an applied look with any strength answers true
        // before single effects are examined.
        if (!(presetId == -1 || presetId == NONE_EFFECT_ID)) {
            IEffectInfo info = getEffectInfo(presetId);
            if (info != null) {
                // Strengths are read under a prefix plus the look's resource id, e.g. id 123 reads
                // "Sytle_Filter123" and "Sytle_Makeup123", each with 15 as the second argument;
                // either being non-zero means the look is in effect.
                int filter = limits.getValue("Sytle_Filter" + info.getResourceId(), 15);
                int repair = limits.getValue("Sytle_Makeup" + info.getResourceId(), 15);
                if (filter != 0 || repair != 0) {
                    return true;
                }
            }
        }
        // Returns true on the first qualifying effect, so order in the SparseArray does not change
        // the answer.
        for (int i = 0; i < size; i++) {
            IEffectInfo info2 = effects.valueAt(i);
            // Single effects only count while no look preset is applied
            if (info2 != null && !(info2.getDetailType() == 6 && info2.isNone()) && !(info2.getDetailType() == 7 && info2.isNone())
                    && !(info2.getDetailType() == 8 && info2.isNone()) && !(info2.getDetailType() == 9 && info2.isNone())
                    && !(info2.getDetailType() == 5 && info2.isNone()) && (presetId == -1 || presetId == NONE_EFFECT_ID)) {
                // Strength is looked up by the resource id as a decimal string with the detail
                // type as second argument; any non-zero value counts as an applied effect.
                if (limits.getValue(idToString(info2.getResourceId()), info2.getDetailType()) != 0) {
                    return true;
                }
                // A detail type 4 entry also counts when its settings slot is not at its default,
                // even if its ImportLimits strength is 0.
                if (info2.getDetailType() == 4 && settings != null && !settings.isDefault((int) info2.getResourceId())) {
                    return true;
                }
            }
        }
        // Nothing found so far: the answer then depends only on whether settings exist and are
        // non-default for the look id cast to int, so with presetId -1 this asks isDefault(-1).
        if (settings == null || settings.isDefault((int) presetId)) {
            return false;
        }
        return true;
    }

    /**
     * Collects report parameters into a string map: look name, id and strengths, then one group of
     * keys per recognised effect, then reshape slots when settings is non-null, then colour
     * adjustments when presets is non-null.
     */
    public static Map<String, String> buildParams(@NonNull SparseArray<IEffectInfo> effects, ImportSettingsCache settings,
                                                  ImportLimits limits, StrengthPresetAdapter presets, long presetId) {
        if (PatchProxy.isSupport(new Object[]{effects, settings, limits, presets, new Long(presetId)}, null, changeQuickRedirect, true, 5138, new Class[]{SparseArray.class, ImportSettingsCache.class, ImportLimits.class, StrengthPresetAdapter.class, Long.TYPE}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{effects, settings, limits, presets, new Long(presetId)}, null, changeQuickRedirect, true, 5138, new Class[]{SparseArray.class, ImportSettingsCache.class, ImportLimits.class, StrengthPresetAdapter.class, Long.TYPE}, Map.class);
        }
        ParamsBuilder<String, String> builder = new ParamsBuilder<>();
        // Only -1 skips the lookup, so NONE_EFFECT_ID is passed to the DAO; when it returns null
        // no looks keys are written.
        if (presetId != -1) {
            IEffectInfo preset = getEffectInfo(presetId);
            if (preset != null) {
                builder.put(LOOKS, preset.getDisplayName());
                builder.put(LOOKS_ID, String.valueOf(preset.getResourceId()));
                // Both look strengths are written even when 0, unlike putEffect, which drops zero
                // rates.
                int filter = limits.getValue("Sytle_Filter" + preset.getResourceId(), 15);
                int repair = limits.getValue("Sytle_Makeup" + preset.getResourceId(), 15);
                builder.put(LOOKS_FILTER_RATE, rateToString(filter));
                builder.put(LOOKS_REPAIR_RATE, rateToString(repair));
            }
        }
        int size = effects.size();
        // Each entry is routed by detail type: types 5 to 9 are skipped when isNone, while the
        // rate-only types 3, 13, 14 and 18 are written whatever their value.
        for (int i = 0; i < size; i++) {
            IEffectInfo info = effects.valueAt(i);
            if (info.getDetailType() == 6 && !info.isNone()) {
                putEffect(limits, builder, info, LIPSTICK, LIPSTICK_ID, LIPSTICK_RATE);
            }
            if (info.getDetailType() == 9 && !info.isNone()) {
                putEffect(limits, builder, info, REPAIR_FEATURES, REPAIR_FEATURES_ID, REPAIR_FEATURES_RATE);
            }
            if (info.getDetailType() == 7 && !info.isNone()) {
                putEffect(limits, builder, info, BLUSHER, BLUSHER_ID, BLUSHER_RATE);
            }
            if (info.getDetailType() == 8 && !info.isNone()) {
                putEffect(limits, builder, info, EYEBROW, EYEBROW_ID, EYEBROW_RATE);
            }
            if (info.getDetailType() == 14) {
                putRate(RESHAPE_LEG_RATE, limits, builder, info);
            }
            if (info.getDetailType() == 5 && !info.isNone()) {
                builder.put(FILTER, info.getDisplayName());
                builder.put(FILTER_ID, String.valueOf(info.getResourceId()));
                // Filter strength comes from FilterStrengthManager, keyed by the resource id
                // string with 5 as second argument, not from ImportLimits.
                builder.put(FILTER_RATE, String.valueOf(FilterStrengthManager.getInstance().get(String.valueOf(info.getResourceId()), 5)));
                String category = "";
                // filter_category is written for every non-none filter, as an empty string when no
                // category group matches the id.
                CategoryGroupInfo group = FilterCategoryManager.INSTANCE.findCategoryById(info.getResourceId());
                if (group != null) {
                    category = group.getDisplayName();
                }
                builder.put("filter_category", category);
                // putEffect then writes the same three filter keys again from ImportLimits, but
                // only when that strength is non-zero.
                putEffect(limits, builder, info, FILTER, FILTER_ID, FILTER_RATE);
            }
            if (info.getDetailType() == 3) {
                putRate(RESHAPE_BUFFING_RATE, limits, builder, info);
            }
            if (info.getDetailType() == 13) {
                putRate(RESHAPE_LEG_RATE, limits, builder, info);
            }
            if (info.getDetailType() == 18) {
                putRate(RESHAPE_WHITENING_RATE, limits, builder, info);
            }
            // Thin face takes its rate from the settings slot for its resource id, so it needs
            // settings; without settings no thinface keys are written.
            if (info.getDetailType() == 4 && settings != null) {
                builder.put(THINFACE, info.getDisplayName());
                builder.put(THINFACE_ID, idToString(info.getResourceId()));
                builder.put(THINFACE_RATE, rateToString(settings.getSlot((int) info.getResourceId())));
            }
        }
        // Reshape values come straight from fixed settings slots, independent of which effects are
        // in the array.
        if (settings != null) {
            builder.put(RESHAPE_SMILE_RATE, rateToString(settings.getSlot90010()));
            builder.put(RESHAPE_THINNOSE_RATE, rateToString(settings.getSlot90005()));
            // These four slots are reported relative to 50: a slot value of 80 becomes "30", 50
            // becomes "0" and 20 becomes "-30".
            builder.put(RESHAPE_JAW_RATE, rateToString(settings.getSlot90006() - 50));
            builder.put(RESHAPE_FOREHEAD_RATE, rateToString(settings.getSlot90007() - 50));
            builder.put(RESHAPE_LONGNOSE_RATE, rateToString(settings.getSlot90008() - 50));
            builder.put(RESHAPE_MOUTH_RATE, rateToString(settings.getSlot90009() - 50));
            builder.put(RESHAPE_CANTHUS_RATE, rateToString(settings.getSlot90011()));
            builder.put(RESHAPE_BIGEYE_RATE, rateToString(settings.getSlot90004()));
            builder.put(RESHAPE_CHEEKBONE_RATE, rateToString(settings.getSlot90012()));
            builder.put(RESHAPE_MANDIBLE_RATE, rateToString(settings.getSlot90013()));
            builder.put(RESHAPE_SMALLFACE_RATE, rateToString(settings.getSlot90003()));
            builder.put(RESHAPE_PHILTRUM_RATE, rateToString(settings.getSlot90014()));
            builder.put(RESHAPE_NARROWFACE_RATE, rateToString(settings.getSlot90002()));
            builder.put(RESHAPE_BRIGHTEYE_RATE, rateToString(settings.getSlot90015()));
            builder.put(RESHAPE_BLACKEYE_RATE, rateToString(settings.getSlot90017()));
            builder.put(RESHAPE_WRINKLE_RATE, rateToString(settings.getSlot900018()));
            builder.put(RESHAPE_WHITETEETH_RATE, rateToString(settings.getSlot90016()));
        }
        // Strength levels do not follow key order, e.g. sharpen reads level 9 and hue reads level
        // 4; keep each key paired with its level when editing.
        if (presets != null) {
            builder.put(BRIGHT_RATE, rateToString(presets.getStrengthLevel1()));
            builder.put(COMPARISON_RATE, rateToString(presets.getStrengthLevel2()));
            builder.put(SATURABILITY_RATE, rateToString(presets.getStrengthLevel3()));
            builder.put(SHARPEN_RATE, rateToString(presets.getStrengthLevel9()));
            builder.put(HIGHLIGHT_RATE, rateToString(presets.getStrengthLevel6()));
            builder.put(SHADOW_RATE, rateToString(presets.getStrengthLevel8()));
            builder.put(COLOR_TEM_RATE, rateToString(presets.getStrengthLevel5()));
            builder.put(HUE_RATE, rateToString(presets.getStrengthLevel4()));
            builder.put(FADING_RATE, rateToString(presets.getStrengthLevel7()));
        }
        // Keys whose source was null or skipped are simply absent from the returned map.
        return builder.getMap();
    }

    /**
     * Writes one rate key from ImportLimits, even when the strength is 0, so rate-only types
     * always appear in the report.
     */
    private static void putRate(String key, ImportLimits limits, ParamsBuilder<String, String> builder, IEffectInfo info) {
        if (PatchProxy.isSupport(new Object[]{key, limits, builder, info}, null, changeQuickRedirect, true, 5139, new Class[]{String.class, ImportLimits.class, ParamsBuilder.class, IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, limits, builder, info}, null, changeQuickRedirect, true, 5139, new Class[]{String.class, ImportLimits.class, ParamsBuilder.class, IEffectInfo.class}, Void.TYPE);
            return;
        }
        // e.g. resource id 42 with detail type 3 reads limits.getValue("42", 3) and stores the
        // result as a decimal string.
        builder.put(key, rateToString(limits.getValue(idToString(info.getResourceId()), info.getDetailType())));
    }

    /**
     * Writes the name, id and rate keys for one effect; tip, idTip and rateTip choose which
     * category's keys are filled.
     */
    private static void putEffect(ImportLimits limits, ParamsBuilder<String, String> builder, IEffectInfo effectInfo,
                                  String tip, String idTip, String rateTip) {
        if (PatchProxy.isSupport(new Object[]{limits, builder, effectInfo, tip, idTip, rateTip}, null, changeQuickRedirect, true, 5140, new Class[]{ImportLimits.class, ParamsBuilder.class, IEffectInfo.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{limits, builder, effectInfo, tip, idTip, rateTip}, null, changeQuickRedirect, true, 5140, new Class[]{ImportLimits.class, ParamsBuilder.class, IEffectInfo.class, String.class, String.class, String.class}, Void.TYPE);
        } else if (effectInfo != null) {
            // Zero strength means the effect is not applied, so nothing is written and earlier
            // values under these keys stay as they were; a null effectInfo is ignored.
            int rate = limits.getValue(idToString(effectInfo.getResourceId()), effectInfo.getDetailType());
            if (rate != 0) {
                builder.put(tip, effectInfo.getDisplayName());
                builder.put(idTip, idToString(effectInfo.getResourceId()));
                builder.put(rateTip, rateToString(rate));
            }
        }
    }

    /**
     * Plain decimal form that keeps the sign, e.g. -30 becomes "-30".
     */
    private static String rateToString(int rate) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rate)}, null, changeQuickRedirect, true, 5141, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(rate)}, null, changeQuickRedirect, true, 5141, new Class[]{Integer.TYPE}, String.class);
        }
        return String.valueOf(rate);
    }

    /**
     * Decimal form of an id; ImportLimits lookups rely on this exact string as their key.
     */
    private static String idToString(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 5142, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 5142, new Class[]{Long.TYPE}, String.class);
        }
        return String.valueOf(id);
    }

    /**
     * Loads effect metadata by id from the DataCenter effect DAO; callers check for a null result
     * before using it.
     */
    private static IEffectInfo getEffectInfo(long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, null, changeQuickRedirect, true, 5143, new Class[]{Long.TYPE}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, null, changeQuickRedirect, true, 5143, new Class[]{Long.TYPE}, IEffectInfo.class);
        }
        return DataCenter.getInstance().getEffectDao().getEffectById(effectId);
    }

    /**
     * Same DAO lookup as getEffectInfo, under its own patch index 5144.
     */
    private static IEffectInfo findEffectInfo(long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, null, changeQuickRedirect, true, 5144, new Class[]{Long.TYPE}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, null, changeQuickRedirect, true, 5144, new Class[]{Long.TYPE}, IEffectInfo.class);
        }
        return DataCenter.getInstance().getEffectDao().getEffectById(effectId);
    }
}
