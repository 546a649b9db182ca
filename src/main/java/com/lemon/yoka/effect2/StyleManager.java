/*
 * Holds the currently selected style id and seeds the built-in default style. The selection lives
 * in memory in selectedStyleId; resetToDefault sets it to ORIGINAL_ID, switches FilterGroupManager
 * to its advanced group and persists the id under user_style_select_id in the common prefs.
 * prepareDefaultStyle runs an IO task that makes sure the effect DB has the default style entry,
 * raising an old entry to MIN_VERSION. It then loads the entry with LocalFilterLoader and stores
 * the loaded item when its md5 differs. registerStyleTypes maps the default style id to custom
 * strength type 15 in FilterStrengthManager.
 */
package com.lemon.yoka.effect2;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.effect.BeautyEffectItem;
import com.lemon.faceu.common.filter.FilterStrengthManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.filter.LocalFilterLoader;
import com.lemon.yoka.panel.pure.FilterGroupManager;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

public class StyleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile StyleManager instance;

    /**
     * Sentinel ids: NO_STYLE_ID and ORIGINAL_ID both mean no style is selected, as
     * hasSelectedStyle shows; DEFAULT_ONE_ID is the built-in style seeded below.
     */
    public static final long NO_STYLE_ID = 0L;
    public static final long ORIGINAL_ID = 5000000L;
    public static final long DEFAULT_ONE_ID = 500001L;
    /**
     * Plain field, neither volatile nor synchronized; setSelectedStyleId only changes memory, and
     * resetToDefault is the one path in this class that also writes it to prefs.
     */
    private long selectedStyleId;
    public void setSelectedStyleId(long selectedStyleId) {
        this.selectedStyleId = selectedStyleId;
    }
    public long getSelectedStyleId() {
        return selectedStyleId;
    }
    private StyleManager() {}
    /**
     * Double-checked locking; the volatile instance field makes the lazily built singleton visible
     * to all threads.
     */
    public static StyleManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7900, new Class[0], StyleManager.class)) {
            return (StyleManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7900, new Class[0],
                    StyleManager.class);
        }
        if (instance == null) {
            synchronized (StyleManager.class) {
                if (instance == null) {
                    instance = new StyleManager();
                }
            }
        }
        return instance;
    }
    public void resetToDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7901, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7901, new Class[0], Void.TYPE);
            return;
        }
        setSelectedStyleId(ORIGINAL_ID);
        FilterGroupManager.getInstance().setAdvancedGroup();
        // Persists the id as its decimal string, e.g. "5000000" for ORIGINAL_ID; this runs after
        // setSelectedStyleId, so the new value is the one written.
        FuCore.getInstance().getCommonPrefs().setString("user_style_select_id", String.valueOf(selectedStyleId));
    }

    /**
     * 是否有风格被选中
     */
    public boolean hasSelectedStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7902, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7902, new Class[0],
                    Boolean.TYPE)).booleanValue();
        } else {
            // Examples: 0 or 5000000 yield false; 500001 or any other id yields true.
            long sureId = getSelectedStyleId();
            if (sureId == StyleManager.ORIGINAL_ID || sureId == StyleManager.NO_STYLE_ID) {
                return false;
            }
            return true;
        }
    }

    private static final String TAG = "StyleUpdateExecutor";
    /**
     * Lowest version the default style entry may have; an existing entry below it is raised to
     * this value and saved.
     */
    private static final int MIN_VERSION = 4;

    public long getStyleTypeLimit() {
        return 10;
    }

    public static void prepareDefaultStyle(String md5) {
        if (PatchProxy.isSupport(new Object[]{md5}, null, changeQuickRedirect, true, 7903, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{md5}, null, changeQuickRedirect, true, 7903, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The DB work runs on a background IO-typed task named default_style, so the caller
        // returns at once and the entry may not exist yet when this method returns.
        ThreadCenter.postTaskWithPriority(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7905, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7905, new Class[0], Void.TYPE);
                } else {
                    BeautyEffectItem beautyEffectItem = FuCore.getInstance().getEffectResManager().getEffectById(DEFAULT_ONE_ID);
                    // With no entry yet, one is built from fixed values (zip path, localized
                    // display name, version 1, type 15) and inserted through the writable effect
                    // DB.
                    if (beautyEffectItem == null) {
                        ArrayList<BeautyEffectItem> arrayList = new ArrayList<>();
                        beautyEffectItem = new BeautyEffectItem();
                        beautyEffectItem.setEffectId(DEFAULT_ONE_ID);
                        beautyEffectItem.setZipRelUrl("500001.zip");
                        beautyEffectItem.setDisplayName(FuCore.getInstance().getContext().getString(R.string.str_style_charisma));
                        beautyEffectItem.setVersion(1);
                        beautyEffectItem.setType(15);
                        arrayList.add(beautyEffectItem);
                        SQLiteDatabase db = FuCore.getInstance().getEffectResDb().getWritableDatabase();
                        FuCore.getInstance().getEffectResManager().insertEffectsInDb(db, arrayList);
                    } else if (beautyEffectItem.getVersion() < MIN_VERSION) {
                        beautyEffectItem.setVersion(MIN_VERSION);
                        FuCore.getInstance().getEffectResManager().saveEffect(beautyEffectItem);
                    }
                    // Effectively final copy so the anonymous callback can compare its md5 with
                    // the loaded item.
                    BeautyEffectItem localItem = beautyEffectItem;
                    new LocalFilterLoader().load(beautyEffectItem, new LocalFilterLoader.LoadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoadFinished(BeautyEffectItem item, boolean success) {
                            if (PatchProxy.isSupport(new Object[]{item, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7906, new Class[]{BeautyEffectItem.class, Boolean.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{item, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7906, new Class[]{BeautyEffectItem.class, Boolean.TYPE}, Void.TYPE);
                                return;
                            }
                            Logger2.error("StyleUpdateExecutor", "FilterLoaderLocalData " + success);
                            if (success && item != null) {
                                String localMd5 = localItem.getMd5();
                                String onlineMd5 = item.getMd5();
                                // The loaded item is saved when the stored md5 is empty or differs
                                // from it; equal md5 values skip the write, and a failed load or
                                // null item saves nothing.
                                if (TextUtils.isEmpty(localMd5) || !localMd5.equals(onlineMd5)) {
                                    FuCore.getInstance().getEffectResManager().saveEffect(item);
                                }
                            }
                        }
                    });
                }
            }
        }, "default_style", TaskType.IO);
    }

    public static void registerStyleTypes() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7904, new Class[0], Void.TYPE);
            return;
        }

        HashMap<Integer, Integer> map = new HashMap<>();
        // The long id 500001 fits in an int, so the cast keeps its value.
        map.put((int) DEFAULT_ONE_ID, 15);// 默认风格
        FilterStrengthManager.getInstance().setCustomStrengths(map);
    }


}
