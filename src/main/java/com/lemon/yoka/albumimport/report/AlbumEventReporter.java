/*
 * Turns album-import UI events into StatsManager analytics calls, each under a fixed event name
 * with string parameters. Most events carry click_way set to album, built by small private map
 * builders. The filter event instead uses enter_from and adds category details looked up through
 * FilterCategoryManager. Each builder returns a new HashMap, so callers can add entries without
 * affecting other reports. Each method with a body first offers the call to PatchProxy and skips
 * its own code when the patch handles it.
 */
package com.lemon.yoka.albumimport.report;

import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.dataprovider.effect.FilterCategoryManager;
import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AlbumEventReporter implements EventReporter {

    /**
     * Redirect handed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Event names and parameter keys sent to StatsManager. Reports carry these string values, so
     * renaming a constant changes nothing reported, but changing its value changes the data.
     */
    public static final String ALBUM_CHOICE_OPTION_EVENT = "click_album_choice_option";
    public static final String CLICK_ACTION = "click";
    public static final String SAVE_ACTION = "save";
    public static final String CANCEL_ACTION = "cancel";

    public static final String FILTER_EVENT = "click_special_effect_filter";
    public static final String LOOKS_OPTION_EVENT = "click_special_effect_looks_option";
    public static final String LOOKS_EVENT = "click_special_effect_looks";

    public static final String CLICK_WAY_KEY = "click_way";
    public static final String ENTER_FROM_KEY = "enter_from";
    public static final String ALBUM_SOURCE = "album";

    public static final String FILTER_KEY = "filter";
    public static final String FILTER_ID_KEY = "filter_id";

    public static final String FINETUNING_KEY = "fineturning";
    public static final String FINETUNING_ID_KEY = "finetuning_id";

    public static final String REPAIR_KEY = "repair";
    public static final String REPAIR_ID_KEY = "repair_id";

    public static final String LOOKS_KEY = "looks";
    public static final String LOOKS_ID_KEY = "looks_id";

    public static final String ALBUM_COMPILE_OPTION_EVENT = "click_special_effect_album_compile_option";
    public static final String ALBUM_COMPILE_EVENT = "click_special_effect_album_compile";
    public static final String COMPILE_KEY = "compile";


    public static final String FINETUNING_OPTION_EVENT = "click_special_effect_finetuning_option";
    public static final String REPAIR_OPTION_EVENT = "click_special_effect_repair_option";
    public static final String FINETUNING_EVENT = "click_special_effect_finetuning";
    public static final String REPAIR_EVENT = "click_special_effect_repair";
    public static final String ALBUM_EDIT_EVENT = "click_album_edit";
    public static final String SAVE_VALUE = "save";
    public static final String RETURN_ACTION = "return";

    /**
     * Used here only as the initial HashMap capacity for the single-entry album and compile maps.
     */
    public static final int DEFAULT_FLAG = 1;
    public static final String ALBUM_EDIT_PAGE_OPTION_EVENT = "click_album_edit_page_option";

    /**
     * Initial capacity for the map from buildLooksParams, which starts with two entries before
     * onLooksSelected adds a third.
     */
    public static final int INITIAL_CAPACITY = 2;

    @Override
    public void onAlbumChoiceClicked(boolean isSave) {
        // For the PatchProxy argument list the boolean is boxed as a Byte of 1 or 0, while the
        // class array names Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(isSave ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5121, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSave ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5121, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Sent as one key-value pair: click maps to save or cancel, depending on isSave.
        StatsManager.reportKeyValue(ALBUM_CHOICE_OPTION_EVENT,
                CLICK_ACTION, isSave ? SAVE_ACTION : CANCEL_ACTION);
    }

    @Override
    public void onFilterSelected(long id, String tagName) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), tagName}, this, changeQuickRedirect, false, 5122, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), tagName}, this, changeQuickRedirect, false, 5122, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Capacity 5 matches the five entries put below.
        Map<String, String> data = new HashMap<>(5);

        String catName = "";
        String catId = "";
        // An id with no category still sends both category keys with empty strings. For example,
        // id 7 reports filter_category "", filter_category_id "", enter_from album, filter and
        // filter_id "7".
        CategoryGroupInfo categoryInfo = FilterCategoryManager.INSTANCE.findCategoryById(id);
        if (categoryInfo != null) {
            catName = categoryInfo.getDisplayName();
            catId = String.valueOf(categoryInfo.getId());
        }
        data.put("filter_category", catName);
        data.put("filter_category_id", catId);

        // This event marks its source with enter_from rather than the click_way key the other
        // events use.
        data.put(ENTER_FROM_KEY, ALBUM_SOURCE);
        data.put(FILTER_KEY, tagName);
        data.put(FILTER_ID_KEY, String.valueOf(id));


        StatsManager.reportMap(FILTER_EVENT, data);
    }

    @Override
    public void onAlbumCompileOptionClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5123, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5123, new Class[0], Void.TYPE);
            return;
        }
        StatsManager.reportEvent(ALBUM_COMPILE_OPTION_EVENT);
    }

    @Override
    public void onAlbumCompileSelected(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 5124, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 5124, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The title is the only parameter, stored under compile.
        StatsManager.reportMap(ALBUM_COMPILE_EVENT, buildCompileParams(title));
    }


    @Override
    public void onFineTuningOptionClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5125, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5125, new Class[0], Void.TYPE);
            return;
        }
        StatsManager.reportMap(FINETUNING_OPTION_EVENT, buildAlbumParams());
    }

    @Override
    public void onFineTuningSelected(String type, String id, long flag) {
        if (PatchProxy.isSupport(new Object[]{type, id, new Long(flag)}, this, changeQuickRedirect, false, 5126, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, id, new Long(flag)}, this, changeQuickRedirect, false, 5126, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // The three entries are built directly here rather than through buildAlbumParams, and the
        // result still ends with the same click_way album pair.
        Map<String, String> data = new HashMap<>(3);
        data.put(FINETUNING_KEY, type);
        data.put(FINETUNING_ID_KEY, id);
        data.put(CLICK_WAY_KEY, ALBUM_SOURCE);
        StatsManager.reportMap(FINETUNING_EVENT, data);
    }

    @Override
    public void onRepairOptionClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5127, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5127, new Class[0], Void.TYPE);
            return;
        }
        StatsManager.reportMap(REPAIR_OPTION_EVENT, buildAlbumParams());
    }

    @Override
    public void onRepairSelected(long detailId, String displayName) {
        if (PatchProxy.isSupport(new Object[]{new Long(detailId), displayName}, this, changeQuickRedirect, false, 5128, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(detailId), displayName}, this, changeQuickRedirect, false, 5128, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // buildAlbumParams gives a new map, so adding the repair id and name leaves other reports
        // untouched. The event carries three entries.
        Map<String, String> params = buildAlbumParams();
        params.put(REPAIR_ID_KEY, String.valueOf(detailId));
        params.put(REPAIR_KEY, displayName);
        StatsManager.reportMap(REPAIR_EVENT, params);
    }

    @Override
    public void onLooksOptionClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5129, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5129, new Class[0], Void.TYPE);
            return;
        }
        StatsManager.reportMap(LOOKS_OPTION_EVENT, buildAlbumParams());
    }


    @Override
    public void onLooksSelected(String tagName, long id) {
        if (PatchProxy.isSupport(new Object[]{tagName, new Long(id)}, this, changeQuickRedirect, false, 5130, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagName, new Long(id)}, this, changeQuickRedirect, false, 5130, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Starts from click_way album plus looks_id as a decimal string, then adds the looks name.
        Map<String, String> data = buildLooksParams(LOOKS_ID_KEY, id);
        data.put(LOOKS_KEY, tagName);
        StatsManager.reportMap(LOOKS_EVENT, data);
    }

    /**
     * New map holding click_way album and the given key with id in decimal. Key looks_id with id
     * 12 yields looks_id "12".
     */
    private Map<String, String> buildLooksParams(String key, long id) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(id)}, this, changeQuickRedirect, false, 5131, new Class[]{String.class, Long.TYPE}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{key, new Long(id)}, this, changeQuickRedirect, false, 5131, new Class[]{String.class, Long.TYPE}, Map.class);
        }
        Map<String, String> data = new HashMap<>(INITIAL_CAPACITY);

        data.put(CLICK_WAY_KEY, ALBUM_SOURCE);
        data.put(key, String.valueOf(id));
        return data;
    }

    /**
     * New map per call holding only click_way album; callers may add entries to it.
     */
    private Map<String, String> buildAlbumParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5132, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5132, new Class[0], Map.class);
        }
        Map<String, String> data = new HashMap<>(DEFAULT_FLAG);
        data.put(CLICK_WAY_KEY, ALBUM_SOURCE);
        return data;
    }

    /**
     * New map holding only the compile title; HashMap stores a null title as a null value.
     */
    private Map<String, String> buildCompileParams(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 5133, new Class[]{String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 5133, new Class[]{String.class}, Map.class);
        }
        Map<String, String> data = new HashMap<>(DEFAULT_FLAG);
        data.put(COMPILE_KEY, title);
        return data;
    }

    @Override
    public void onAlbumEditPageClicked(Map<String, String> extraMap) {
        if (PatchProxy.isSupport(new Object[]{extraMap}, this, changeQuickRedirect, false, 5134, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extraMap}, this, changeQuickRedirect, false, 5134, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // The caller's map is reported as given, with no click_way or other album entry added.
        StatsManager.reportMap(ALBUM_EDIT_PAGE_OPTION_EVENT, extraMap);
    }

    /**
     * Dismissal produces no report.
     */
    @Override
    public void onEditDismissed() {
    }

}
