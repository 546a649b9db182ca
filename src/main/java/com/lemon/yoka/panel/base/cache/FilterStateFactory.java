/*
 * Builds a FilterRecord snapshot of the current filter, makeup, face-shape, body and beauty
 * settings. It reads selections from SelectedFilterStorage, effect details from the DataCenter
 * effect DAO and strengths from FilterStrengthManager. createFilterState creates the record and
 * passes it through three fill steps, each writing its own fields. The makeup step calls
 * createStrengthItem once for each type from 4 to 9, and that method uses resolveValue for the
 * rate. Each method first asks PatchProxy.isSupport; when it answers true, the method returns what
 * PatchProxy.accessDispatch gives instead of running its body.
 */
package com.lemon.yoka.panel.base.cache;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.config.BodyConfig;
import com.lemon.faceu.common.config.FaceAdjustConfigData;
import com.lemon.faceu.common.filter.FilterStrengthManager;
import com.lemon.yoka.report2.FilterRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FilterStateFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建当前滤镜状态
     */
    public static FilterRecord createFilterState() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8119, new Class[0], FilterRecord.class)) {
            return (FilterRecord) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8119, new Class[0], FilterRecord.class);
        }

        // The three fill steps write separate fields, so any field whose lookup finds nothing
        // stays at FilterRecord's default value.
        FilterRecord filterRecord = new FilterRecord();
        fillFilterInfo(filterRecord);
        fillMakeupMap(filterRecord);
        fillExtras(filterRecord);

        return filterRecord;
    }

    /**
     * 填充滤镜信息
     */
    private static void fillFilterInfo(FilterRecord filterRecord) {
        if (PatchProxy.isSupport(new Object[]{filterRecord}, null, changeQuickRedirect, true, 8120, new Class[]{FilterRecord.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterRecord}, null, changeQuickRedirect, true, 8120, new Class[]{FilterRecord.class}, Void.TYPE);
            return;
        }

        // getSavedId(15) returns NO_VALUE until the style flag in common prefs is nonzero, so the
        // name becomes "default" and the other style fields stay unset.
        long styleId = SelectedFilterStorage.getInstance().getSavedId(15);
        if (styleId == SelectedFilterStorage.NO_VALUE) {
            filterRecord.filterName = "default";
        } else {
            IEffectInfo styleEffect = DataCenter.getInstance().getEffectDao().getEffectById(styleId);
            // An id with no matching effect leaves every style field, filterName included, at its
            // default.
            if (styleEffect != null) {
                filterRecord.filterName = styleEffect.getRemarkName();
                filterRecord.selectedTime = styleId;

                // The none style gets a fixed 500 for both fields. Otherwise the strengths are
                // looked up with type 15 under a key made of a prefix and the id, e.g. id 123
                // gives "Sytle_Filter123" and "Sytle_Makeup123".
                if (styleEffect.isNone()) {
                    filterRecord.stickerId = 500;
                    filterRecord.makeupRate = 500;
                } else {
                    filterRecord.stickerId = FilterStrengthManager.getInstance().getStoredStrength("Sytle_Filter" + filterRecord.selectedTime, 15);
                    filterRecord.makeupRate = FilterStrengthManager.getInstance().getStoredStrength("Sytle_Makeup" + filterRecord.selectedTime, 15);
                }

            }
        }

    }

    /**
     * 填充妆容key-value表
     */
    private static void fillMakeupMap(FilterRecord filterRecord) {
        if (PatchProxy.isSupport(new Object[]{filterRecord}, null, changeQuickRedirect, true, 8121, new Class[]{FilterRecord.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterRecord}, null, changeQuickRedirect, true, 8121, new Class[]{FilterRecord.class}, Void.TYPE);
            return;
        }
        // One entry for each type from 4 to 9, keyed by that type and resolved independently by
        // createStrengthItem; the new map replaces any itemsByType already on the record.
        Map<Integer, FilterRecord.FilterItem> itemsByType = new HashMap<>();
        itemsByType.put(4, createStrengthItem(4));
        itemsByType.put(5, createStrengthItem(5));
        itemsByType.put(6, createStrengthItem(6));
        itemsByType.put(7, createStrengthItem(7));
        itemsByType.put(8, createStrengthItem(8));
        itemsByType.put(9, createStrengthItem(9));
        filterRecord.itemsByType = itemsByType;
    }

    /**
     * 填充脸型、身材和美颜参数
     */
    private static void fillExtras(FilterRecord filterRecord) {
        if (PatchProxy.isSupport(new Object[]{filterRecord}, null, changeQuickRedirect, true, 8122, new Class[]{FilterRecord.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterRecord}, null, changeQuickRedirect, true, 8122, new Class[]{FilterRecord.class}, Void.TYPE);
            return;
        }

        // Unlike getSavedId, getSelectedId also falls back to the id stored by cacheEffects, so
        // reshape params load when either a stored or a cached id exists for type 4; otherwise
        // reshapeParams is left untouched.
        long faceAdjustId = SelectedFilterStorage.getInstance().getSelectedId(4);
        if (faceAdjustId != SelectedFilterStorage.NO_VALUE) {
            filterRecord.reshapeParams = FaceAdjustConfigData.loadRawConfig(faceAdjustId);
        }

        long id = SelectedFilterStorage.getInstance().getSelectedId(21);
        // Body levels come from the saved config when a type 21 selection exists, and from
        // resolveLevels otherwise. A loaded set that is all zero is then passed through
        // resolveLevels as well.
        BodyConfig.BodyLevels bodyLevels = new BodyConfig.BodyLevels();
        if (id != SelectedFilterStorage.NO_VALUE) {
            bodyLevels.copyFrom(BodyConfig.loadLevels());
        } else {
            BodyConfig.resolveLevels(bodyLevels);
        }
        if (bodyLevels.isAllZero()) {
            BodyConfig.resolveLevels(bodyLevels);
        }
        filterRecord.bodyParams = bodyLevels;

        // Beauty strengths use an empty key with types 3 and 18, so they do not depend on any
        // selected effect id.
        filterRecord.buffingRate = FilterStrengthManager.getInstance().getStoredStrength("", 3);
        filterRecord.smoothRate = FilterStrengthManager.getInstance().getStoredStrength("", 18);
    }


    /**
     * Two-stage lookup: a saved id from preferences alone is preferred. Without one, the item is
     * named "default" and falls back to getSelectedId, which also consults the cacheEffects
     * defaults. Example: type 6 with no stored key but cached id 42 yields the name "default",
     * filterId 42 and the rate resolved for 42.
     */
    public static FilterRecord.FilterItem createStrengthItem(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 8123, new Class[]{Integer.TYPE}, FilterRecord.FilterItem.class)) {
            return (FilterRecord.FilterItem) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 8123, new Class[]{Integer.TYPE}, FilterRecord.FilterItem.class);
        }

        FilterRecord.FilterItem item = new FilterRecord.FilterItem();

        long savedId = SelectedFilterStorage.getInstance().getSavedId(type);
        if (savedId == SelectedFilterStorage.NO_VALUE) {
            item.name = "default";
            savedId = SelectedFilterStorage.getInstance().getSelectedId(type);
        }

        // With no id at all, filterId stays unset and the rate is the type's strength under an
        // empty key.
        if (savedId == SelectedFilterStorage.NO_VALUE) {
            item.rate = FilterStrengthManager.getInstance().getStoredStrength("", type);
            return item;
        }

        item.filterId = savedId;
        item.rate = resolveValue(savedId, type);
        IEffectInfo effectInfo = DataCenter.getInstance().getEffectDao().getEffectById(savedId);
        // An unknown id still returns the id and rate, with the name left as set so far.
        if (effectInfo == null) {
            return item;
        }

        // A none effect overrides the resolved rate with 500, whatever the type.
        if (effectInfo.isNone()) {
            item.rate = 500.0F;
        }
        // Items marked "default" keep that name even when an effect is found, so only saved
        // selections carry the effect's remark name.
        if (!"default".equals(item.name)) {
            item.name = effectInfo.getRemarkName();
        }
        return item;
    }

    /**
     * Type 4 reads the level from the face-adjust config loaded for this id, passing the id cast
     * to int. Every other type reads the stored strength keyed by the id as a decimal string, e.g.
     * 42 gives "42".
     */
    private static float resolveValue(long id, int type) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(type)}, null, changeQuickRedirect, true, 8124, new Class[]{Long.TYPE, Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(type)}, null, changeQuickRedirect, true, 8124, new Class[]{Long.TYPE, Integer.TYPE}, Float.TYPE)).floatValue();
        }

        if (type == 4) {
            return FaceAdjustConfigData.loadRawConfig(id).getLevel((int) id);
        }

        return FilterStrengthManager.getInstance().getStoredStrength(id + "", type);
    }

}
