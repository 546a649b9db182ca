/*
 * Builds analytics events for the photo-effect panels (filters and their categories, beauty, body,
 * fine-tuning, repair, looks, panel put-away, album edit) and hands each one to StatsManager.
 * Every public method turns its arguments into a map of string keys and values, sometimes adding
 * data looked up in FilterCategoryManager or in DataCenter's template store, then calls one
 * StatsManager entry point (reportWithChannels, reportMap, reportEvent or reportKeyValue). Most
 * methods first ask PatchProxy whether changeQuickRedirect takes the call; if it does, they
 * dispatch to it and return without running their own body. The only shared state is the static
 * changeQuickRedirect field plus constant keys and values, and the methods can be called in any
 * order.
 */
package com.lemon.yoka.effect.report;

import android.text.TextUtils;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.dataprovider.effect.FilterCategoryManager;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only reporter: methods build a fresh parameter map per call and keep nothing between
 * calls, so they can be called independently from any screen.
 */
public class EffectEventReporter {
    /**
     * Read by every guarded method below, each of which passes it with its own number and argument
     * array to PatchProxy.isSupport; when that returns true, the same values go to accessDispatch
     * and the method's own reporting code is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int unitValue = 1;
    private static final String repairIdKey = "repair_id";
    private static final String repairKey = "repair";
    private static final String clickWayKey = "click_way";
    public static final String repairValue = "repair";
    private static final String repairEvent = "click_special_effect_repair";
    private static final String repairOptionEvent = "click_special_effect_repair_option";

    private static final String looksIdKey = "looks_id";
    private static final String looksKey = "looks";
    public static final String looksValue = "looks";
    private static final String looksEvent = "click_special_effect_looks";

    private static final String finetuningIdKey = "finetuning_id";
    private static final String finetuningName = "finetuning";
    public static final String finetuningValue = "finetuning";
    private static final String finetuningEvent = "click_special_effect_finetuning";
    private static final String finetuningOptionEvent = "click_special_effect_finetuning_option";

    /**
     * Filled from the resourceType argument of the two panel put-away reports; the public values
     * after it are strings callers can share with this class.
     */
    private static final String resourceTypeKey = "resource_type";
    public static final String beautyValue = "beauty";
    public static final String filterValue = "filter";
    public static final String bodyValue = "body";

    private static final String switchFilterWithSlideEvent = "switch_filter_with_slide";
    private static final String useLooksSwitchFilterEvent = "use_looks_switch_filter";
    private static final String boardKey = "board";
    private static final String foldValue = "fold";
    private static final String unfoldValue = "unfold";

    public static final String normalValue = "normal";

    private static final String filterKey = "filter";
    private static final String filterIdKey = "filter_id";
    private static final String filterEvent = "click_special_effect_filter";
    private static final String filterCategoryEvent = "click_special_effect_filter_category";
    private static final String filterOptionEvent = "click_special_effect_filter_option";

    private static final String looksFilterButtonEvent = "click_looks_filter_button";
    private static final String looksRepairButtonEvent = "click_looks_repair_button";

    private static final String beautyOptionEvent = "click_special_effect_beauty_option";
    private static final String finetuningRestoreEvent = "click_special_effect_finetuning_restore";
    private static final String finetuningRestorePopupEvent = "click_special_effect_finetuning_restore_popup";

    public static final String filterRecValue = "filter_rec";
    public static final String bodyOptionEvent = "click_special_effect_body_option";

    public static final String poseValue = "pose";

    private static final String originalComparisonSettingEvent = "click_original_comparision_setting";

    public static final String filterTypeValue = "filter";
    private static final String panelPutawayOptionEvent = "click_panel_putaway_option";

    public static final String adjustValue = "adjust";

    public static void reportFinetuningOptionClick() {
        // The guard for a method with no arguments passes empty Object and Class arrays, null as
        // the instance because the method is static, true for static and Void.TYPE as the return
        // type.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6156, new Class[0], Void.TYPE);
            return;
        }
        // buildNormalParams supplies a new map holding only click_way = "normal".
        StatsManager.reportWithChannels(finetuningOptionEvent, buildNormalParams(), ReportChannel.TOUTIAO);
    }

    public static void reportBodyOptionClick() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6157, new Class[0], Void.TYPE);
            return;
        }
        StatsManager.reportWithChannels(bodyOptionEvent, buildNormalParams(), ReportChannel.TOUTIAO);
    }

    /**
     * category and its effect-info id list must be non-null, since both are dereferenced without
     * checks; fromAlbum only decides the enter_from value.
     */
    public static void reportFilterCategory(CategoryGroupInfo category, boolean fromAlbum) {
        // The boolean argument is boxed as a Byte of 1 or 0 for the guard, and its Class entry
        // stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{category, new Byte((byte) (fromAlbum ? 1 : 0))}, null, changeQuickRedirect, true, 6158, new Class[]{CategoryGroupInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, new Byte((byte) (fromAlbum ? 1 : 0))}, null, changeQuickRedirect, true, 6158, new Class[]{CategoryGroupInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("enter_from", fromAlbum ? "album" : "camera");
        param.put("filter_category", category.getDisplayName());
        param.put("filter_category_id", String.valueOf(category.getId()));

        StringBuilder filterNames = new StringBuilder();
        StringBuilder filterResourceIds = new StringBuilder();
        List<Integer> filterIdList = category.getEffectInfoIdList();
        for (int i = 0; i < filterIdList.size(); i++) {
            Integer filterResourceId = filterIdList.get(i);
            // Null ids in the list are skipped without a separator, so they leave no empty slot in
            // the joined strings.
            if (filterResourceId == null) {
                continue;
            }
            // An id that the template store cannot resolve is skipped as well. Because names and
            // ids are appended only together, position n in filters always matches position n in
            // filter_ids.
            IEffectInfo effectInfo = DataCenter.getInstance().getTemplateStore().getEffectById(filterResourceId);
            if (effectInfo != null) {
                // A separator goes before every appended entry after the first. For
                // ids 4, 9 and 12 that all resolve, filter_ids is "4,9,12".
                if (filterResourceIds.length() > 0) {
                    filterResourceIds.append(",");
                    filterNames.append(",");
                }
                filterResourceIds.append(filterResourceId);
                filterNames.append(effectInfo.getDisplayName());
            }
        }

        // If no id resolves, both values are empty strings but the keys are still sent.
        param.put("filters", filterNames.toString());
        param.put("filter_ids", filterResourceIds.toString());
        // Sent through reportMap with no channel argument, unlike reportFilter, which names
        // ReportChannel.TOUTIAO.
        StatsManager.reportMap(filterCategoryEvent, param);
    }

    public static void reportFilter(long filterId, String filterName) {
        // A long argument is boxed as Long for the guard, and its Class entry is Long.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Long(filterId), filterName}, null, changeQuickRedirect, true, 6159, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(filterId), filterName}, null, changeQuickRedirect, true, 6159, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Starts from enter_from = "camera", filter_id and filter, then adds the category keys
        // below.
        Map<String, String> param = buildFilterParams(filterId, filterName);
        String categoryDisplayName = "";
        String categoryId = "";
        // The category is looked up with the filter id itself. If no category is found, both
        // category values stay "", so the event always carries filter_category and
        // filter_category_id.
        CategoryGroupInfo categoryGroupInfo = FilterCategoryManager.INSTANCE.findCategoryById(filterId);
        if (categoryGroupInfo != null) {
            categoryDisplayName = categoryGroupInfo.getDisplayName();
            categoryId = String.valueOf(categoryGroupInfo.getId());
        }
        param.put("filter_category", categoryDisplayName);
        param.put("filter_category_id", categoryId);
        StatsManager.reportWithChannels(filterEvent, param, ReportChannel.TOUTIAO);
    }

    public static void reportFinetuning(long resourceId, boolean isFaceType, String resourcePath) {
        if (PatchProxy.isSupport(new Object[]{new Long(resourceId), new Byte(isFaceType ? (byte) 1 : (byte) 0), resourcePath}, null, changeQuickRedirect, true, 6160, new Class[]{Long.TYPE, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(resourceId), new Byte(isFaceType ? (byte) 1 : (byte) 0), resourcePath}, null, changeQuickRedirect, true, 6160, new Class[]{Long.TYPE, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Capacity 3 matches the three keys put below.
        Map<String, String> param = new HashMap<>(3);
        param.put(finetuningIdKey, resourceId + "");
        // For face types the id is cast to int and mapped by getFaceTypeName, so an id with no
        // case gives an empty label; otherwise the caller's resourcePath is the label. For
        // example, resourceId 90004 with isFaceType true takes the label of case 90004.
        String finetuningLabel = isFaceType ? getFaceTypeName((int) resourceId) : resourcePath;
        param.put(finetuningName, finetuningLabel);
        param.put(clickWayKey, normalValue);
        StatsManager.reportWithChannels(finetuningEvent, param, ReportChannel.TOUTIAO);
    }

    public static void reportRepair(long resourceId, String resourcePath) {
        if (PatchProxy.isSupport(new Object[]{new Long(resourceId), resourcePath}, null, changeQuickRedirect, true, 6161, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(resourceId), resourcePath}, null, changeQuickRedirect, true, 6161, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Three keys: the path under repair, click_way = "normal", and the id as a decimal string
        // under repair_id.
        Map<String, String> param = new HashMap<>(3);
        param.put(repairKey, resourcePath);
        param.put(clickWayKey, normalValue);
        param.put(repairIdKey, String.valueOf(resourceId));
        StatsManager.reportWithChannels(repairEvent, param, ReportChannel.TOUTIAO);
    }

    public static void reportLooks(long looksId, String looksName) {
        if (PatchProxy.isSupport(new Object[]{new Long(looksId), looksName}, null, changeQuickRedirect, true, 6162, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(looksId), looksName}, null, changeQuickRedirect, true, 6162, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Same three-key pattern as reportRepair. The raw (Map) cast in the call only converts the
        // HashMap-typed variable to the parameter type.
        HashMap<String, String> looksParams = new HashMap<>(3);
        looksParams.put(looksKey, looksName);
        looksParams.put(looksIdKey, String.valueOf(looksId));
        looksParams.put(clickWayKey, normalValue);
        StatsManager.reportWithChannels(looksEvent, (Map) looksParams, ReportChannel.TOUTIAO);
    }

    public static void reportFinetuningRestore() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6163, new Class[0], Void.TYPE);
            return;
        }
        // Event-only report: no parameter map, just the event name and channel.
        StatsManager.reportEvent(finetuningRestoreEvent, ReportChannel.TOUTIAO);
    }

    public static void reportBodyRestore() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6164, new Class[0], Void.TYPE);
            return;
        }
        StatsManager.reportEvent("click_special_effect_body_restore", ReportChannel.TOUTIAO);
    }

    public static void reportBodyDetail(int bodyType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bodyType)}, null, changeQuickRedirect, true, 6165, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bodyType)}, null, changeQuickRedirect, true, 6165, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only body_name is sent. Its value comes from getBodyPartName, so an unknown bodyType
        // reports "".
        Map<String, String> map = new HashMap<>(1);
        map.put("body_name", getBodyPartName(bodyType));
        StatsManager.reportWithChannels("enter_special_effect_body_detail", map, ReportChannel.TOUTIAO);
    }

    public static void reportBodyRestorePopup(boolean isContinue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isContinue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6166, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isContinue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6166, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Map<String, String> map = new HashMap<>(1);
        // The single click value tells the two popup answers apart: true gives "continue", false
        // gives "cancel".
        map.put("click", isContinue ? "continue" : "cancel");
        StatsManager.reportWithChannels("click_special_effect_body_restore_popup", map, ReportChannel.TOUTIAO);
    }

    public static void reportFinetuningRestorePopup(boolean isContinue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isContinue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6167, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isContinue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6167, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Map<String, String> map = new HashMap<>(1);
        // Same continue/cancel mapping as reportBodyRestorePopup, sent under the fine-tuning popup
        // event.
        map.put("click", isContinue ? "continue" : "cancel");
        StatsManager.reportWithChannels(finetuningRestorePopupEvent, map, ReportChannel.TOUTIAO);
    }

    public static void reportLooksOption() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6168, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6168, new Class[0], Void.TYPE);
            return;
        }
        // looksOptionEvent is declared below this method; that is fine because a static final
        // String constant does not depend on field order.
        StatsManager.reportMap(looksOptionEvent, buildNormalParams());
    }

    private static final String looksOptionEvent = "click_special_effect_looks_option";

    public static void reportFilterOption(String clickWay) {
        if (PatchProxy.isSupport(new Object[]{clickWay}, null, changeQuickRedirect, true, 6169, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickWay}, null, changeQuickRedirect, true, 6169, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("click_way", clickWay);

        // Reports every category the manager currently lists, not just the one the user touched,
        // so the values change whenever the category list changes.
        List<CategoryGroupInfo> categoryList = FilterCategoryManager.INSTANCE.getCategoryList();
        StringBuilder categoryNames = new StringBuilder();
        StringBuilder categoryIds = new StringBuilder();
        // Each entry is dereferenced without a null check, so the list must hold no null
        // categories.
        for (int i = 0; i < categoryList.size(); i++) {
            categoryIds.append(categoryList.get(i).getId());
            categoryNames.append(categoryList.get(i).getDisplayName());

            // The separator goes after every item except the last. For categories with ids 3, 5
            // and 8 the ids value is "3,5,8"; an empty list gives "".
            if (i != categoryList.size() - 1) {
                categoryIds.append(",");
                categoryNames.append(",");
            }
        }
        // Key spelling filter_categorys is part of the event contract; renaming it changes the
        // reported field.
        map.put("filter_categorys", categoryNames.toString());
        map.put("filter_category_ids", categoryIds.toString());
        StatsManager.reportMap(filterOptionEvent, map);
    }

    public static void reportBeautyOption() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6170, new Class[0], Void.TYPE);
            return;
        }
        StatsManager.reportMap(beautyOptionEvent, buildNormalParams());
    }

    public static void reportSwitchFilterWithSlide(String enterFrom, IEffectInfo iEffectInfo) {
        if (PatchProxy.isSupport(new Object[]{enterFrom, iEffectInfo}, null, changeQuickRedirect, true, 6171, new Class[]{String.class, IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enterFrom, iEffectInfo}, null, changeQuickRedirect, true, 6171, new Class[]{String.class, IEffectInfo.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("enter_from", enterFrom);

        // With a null iEffectInfo only enter_from is sent; the filter and category keys are left
        // out entirely rather than sent empty.
        if (iEffectInfo != null) {
            params.put("filter", iEffectInfo.getDisplayName());
            params.put("filter_id", String.valueOf(iEffectInfo.getResourceId()));

            String categoryDisplayName = "";
            String categoryId = "";
            // The category lookup uses the effect's resource id, the same way reportFilter does
            // with its filter id, and falls back to empty strings when nothing is found.
            CategoryGroupInfo categoryGroupInfo = FilterCategoryManager.INSTANCE.findCategoryById(iEffectInfo.getResourceId());
            if (categoryGroupInfo != null) {
                categoryDisplayName = categoryGroupInfo.getDisplayName();
                categoryId = String.valueOf(categoryGroupInfo.getId());
            }

            params.put("filter_category", categoryDisplayName);
            params.put("filter_category_id", categoryId);
        }
        StatsManager.reportWithChannels(switchFilterWithSlideEvent, params, ReportChannel.TOUTIAO);
    }

    public static void reportUseLooksSwitchFilter(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6172, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6172, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Sends one key, board: true gives "unfold" and false gives "fold".
        StatsManager.reportKeyValue(useLooksSwitchFilterEvent, boardKey, isShow ? unfoldValue : foldValue);
    }

    public static void reportLooksButton(boolean isFilter, long looksId, String looksName) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFilter ? (byte) 1 : (byte) 0), new Long(looksId), looksName}, null, changeQuickRedirect, true, 6173, new Class[]{Boolean.TYPE, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFilter ? (byte) 1 : (byte) 0), new Long(looksId), looksName}, null, changeQuickRedirect, true, 6173, new Class[]{Boolean.TYPE, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The literals match looksIdKey and looksKey, so both looks button events share key names
        // with reportLooks.
        Map<String, String> params = new HashMap<>(2);
        params.put("looks_id", String.valueOf(looksId));
        params.put("looks", looksName);
        // The flag only picks the event name; the parameters are identical for both buttons.
        if (isFilter) {
            StatsManager.reportMap(looksFilterButtonEvent, params);
        } else {
            StatsManager.reportMap(looksRepairButtonEvent, params);
        }
    }

    public static void reportOriginalComparisonSetting() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6174, new Class[0], Void.TYPE);
            return;
        }
        StatsManager.reportEvent(originalComparisonSettingEvent, ReportChannel.TOUTIAO);
    }

    public static void reportBodyContrast() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6175, new Class[0], Void.TYPE);
            return;
        }
        StatsManager.reportEvent("click_special_effect_body_contrast", ReportChannel.TOUTIAO);
    }

    public static void reportPanelPutawayByButton(String resourceType) {
        if (PatchProxy.isSupport(new Object[]{resourceType}, null, changeQuickRedirect, true, 6176, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resourceType}, null, changeQuickRedirect, true, 6176, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either one skips the report with
        // nothing sent.
        if (TextUtils.isEmpty(resourceType)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(2);
        params.put(resourceTypeKey, resourceType);
        params.put(clickWayKey, "click_button");
        // An empty ReportChannel array is passed, so no channel is named for this event, unlike
        // the TOUTIAO reports above.
        StatsManager.reportWithChannels(panelPutawayOptionEvent, (Map) params, new ReportChannel[0]);
    }

    public static void reportPanelPutawayByScreen(String resourceType) {
        if (PatchProxy.isSupport(new Object[]{resourceType}, null, changeQuickRedirect, true, 6177, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resourceType}, null, changeQuickRedirect, true, 6177, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(resourceType)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(2);
        params.put(resourceTypeKey, resourceType);
        // Differs from reportPanelPutawayByButton only in click_way, "click_screen" instead of
        // "click_button", so both share one event name.
        params.put(clickWayKey, "click_screen");
        StatsManager.reportWithChannels(panelPutawayOptionEvent, (Map) params, new ReportChannel[0]);
    }

    private static Map<String, String> buildFilterParams(long filterId, String filterName) {
        if (PatchProxy.isSupport(new Object[]{new Long(filterId), filterName}, null, changeQuickRedirect, true, 6178, new Class[]{Long.TYPE, String.class}, Map.class)) {
            // When patched, the guard's return value is cast to Map and returned in place of a
            // newly built map.
            return (Map) PatchProxy.accessDispatch(new Object[]{new Long(filterId), filterName}, null, changeQuickRedirect, true, 6178, new Class[]{Long.TYPE, String.class}, Map.class);
        }
        // A new mutable map each call lets reportFilter add its category keys without affecting
        // other calls. filter_id is the decimal form of the long, for example 1024 gives "1024".
        Map<String, String> params = new HashMap<>();
        params.put("enter_from", "camera");
        params.put("filter_id", filterId + "");
        params.put(filterKey, filterName);
        return params;
    }

    private static Map<String, String> buildNormalParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6179, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6179, new Class[0], Map.class);
        }
        // Also built per call. Callers pass it straight to StatsManager, so nothing is shared
        // between events.
        Map<String, String> params = new HashMap<>(1);
        params.put(clickWayKey, normalValue);
        return params;
    }

    public static void reportAlbumEdit(String albumEdit) {
        if (PatchProxy.isSupport(new Object[]{albumEdit}, null, changeQuickRedirect, true, 6180, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{albumEdit}, null, changeQuickRedirect, true, 6180, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HashMap<String, String> params = new HashMap<>(1);
        // The caller's string is sent under click_album_edit unchanged; no empty or null check is
        // made here.
        params.put("click_album_edit", albumEdit);
        StatsManager.reportWithChannels("click_album_edit_page_edit", (Map) params, new ReportChannel[0]);
    }

    // Maps a face adjustment resource id to its report label; unknown ids give "".
    private static String getFaceTypeName(int type) {
        String faceEvent = "";
        // An int switch with one six-digit case and seventeen five-digit cases. Any other value,
        // including a long id that was truncated by the caller's cast, falls to default and
        // returns "".
        switch (type) {
            case 900018:
                faceEvent = "\u795b\u6cd5\u4ee4\u7eb9";
                break;
            case 90001:
                faceEvent = "\u7626\u8138";
                break;
            case 90002:
                faceEvent = "peelface";
                break;
            case 90003:
                faceEvent = "\u5c0f\u8138";
                break;
            case 90004:
                faceEvent = "\u5927\u773c";
                break;
            case 90005:
                faceEvent = "\u7626\u9f3b";
                break;
            case 90006:
                faceEvent = "\u4e0b\u5df4";
                break;
            case 90007:
                faceEvent = "\u53d1\u9645\u7ebf";
                break;
            case 90008:
                faceEvent = "\u957f\u9f3b";
                break;
            case 90009:
                faceEvent = "\u5634\u5f62";
                break;
            case 90010:
                faceEvent = "\u5fae\u7b11\u5634\u89d2";
                break;
            case 90011:
                faceEvent = "\u5f00\u773c\u89d2";
                break;
            case 90012:
                faceEvent = "\u7626\u98a7\u9aa8";
                break;
            case 90013:
                faceEvent = "\u7626\u4e0b\u988c\u9aa8";
                break;
            case 90014:
                faceEvent = "\u7f29\u4eba\u4e2d";
                break;
            case 90015:
                faceEvent = "\u4eae\u773c";
                break;
            case 90016:
                faceEvent = "\u767d\u7259";
                break;
            case 90017:
                faceEvent = "\u9ed1\u773c\u5708";
                break;
            default:
                break;
        }
        return faceEvent;
    }

    // Maps a body part id to its report label; unknown ids give "".
    private static String getBodyPartName(int index) {
        String bodyName;
        // For example, 70009 gives "leg" and 700012 gives "chest", while any value without a case
        // reaches default and is reported as "".
        switch (index) {
            case 700012:
                bodyName = "chest";
                break;
            case 70007:
                bodyName = "whole";
                break;
            case 70008:
                bodyName = "head";
                break;
            case 70009:
                bodyName = "leg";
                break;
            case 70010:
                bodyName = "thinleg";
                break;
            case 70011:
                bodyName = "waist";
                break;
            default:
                bodyName = "";
        }
        return bodyName;
    }

    /**
     * The entrances of the camera screen's filter and beauty panels, the panels' tabs, and the album
     * editor's source: each an event under click_way (or its own key).
     */
    public static void reportFilterEntranceClick(String clickWay) {
        // Like the four methods after it, this one has no PatchProxy guard, so it always builds
        // and sends its event.
        Map<String, String> params = new HashMap<>(1);
        params.put(clickWayKey, clickWay);
        StatsManager.reportWithChannels("click_special_effect_filter_entrance", params, ReportChannel.TOUTIAO);
    }

    /**
     * Both this and the two tab reports send only the click_way = "normal" map from
     * buildNormalParams.
     */
    public static void reportBeautyEntranceClick() {
        StatsManager.reportWithChannels("click_special_effect_beauty_entrance", buildNormalParams(), ReportChannel.TOUTIAO);
    }

    public static void reportBodyTabSelected() {
        StatsManager.reportWithChannels("click_special_effect_body_tab", buildNormalParams(), ReportChannel.TOUTIAO);
    }

    public static void reportFinetuningTabSelected() {
        StatsManager.reportWithChannels("click_special_effect_finetuning_tab", buildNormalParams(), ReportChannel.TOUTIAO);
    }

    /**
     * The caller's source string is sent as-is under source, with the enter_album_edit event name.
     */
    public static void reportSource(String source) {
        Map<String, String> params = new HashMap<>(1);
        params.put("source", source);
        StatsManager.reportWithChannels("enter_album_edit", params, ReportChannel.TOUTIAO);
    }

}
