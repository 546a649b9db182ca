/*
 * A process-wide singleton that holds the filter panel's mode, a dirty flag and the current filter
 * group id. The group id is read from the common prefs key user_filter_group_id when the instance
 * is created, with 3 as the default. saveGroupId writes it back whenever resetGroup or
 * setAdvancedGroup changes it, while mode and dirty live only in memory. isAdvancedGroupActive
 * combines the stored group id with StyleManager's selection state.
 */
package com.lemon.yoka.panel.pure;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.effect2.StyleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterGroupManager implements FilterGroupSettings {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MODE_DISABLED = 0;
    public static final int MODE_ENABLED = 1;

    private static final int DEFAULT_GROUP_ID = 3;

    private static final int NO_GROUP_ID = -1;

    private int mode = MODE_DISABLED;

    private boolean dirty = false;

    private int groupId;

    /**
     * Holder idiom: the instance and its prefs read are created on first access to
     * SingletonHolder, which getInstance triggers.
     */
    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final FilterGroupManager instance = new FilterGroupManager();
    }

    private FilterGroupManager() {
        // Prefs are read only here, so afterwards groupId changes only through resetGroup or
        // setAdvancedGroup.
        this.groupId = FuCore.getInstance().getCommonPrefs().getInt("user_filter_group_id", DEFAULT_GROUP_ID);
    }

    public static FilterGroupManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8431, new Class[0], FilterGroupManager.class)) {
            return (FilterGroupManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8431, new Class[0], FilterGroupManager.class);
        }

        return SingletonHolder.instance;
    }

    @Override
    public void setMode(int mode) {
        // Any int is accepted, but only MODE_ENABLED makes isEnabled true, so every other value
        // behaves as disabled.
        this.mode = mode;
    }

    @Override
    public boolean isEnabled() {
        return mode == MODE_ENABLED;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public void resetGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8432, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8432, new Class[0], Void.TYPE);
            return;
        }

        // The field is set before saveGroupId runs, because saveGroupId persists the field's
        // current value.
        this.groupId = DEFAULT_GROUP_ID;
        saveGroupId();
    }

    @Override
    public void setAdvancedGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8433, new Class[0], Void.TYPE);
            return;
        }

        // Group 10 is the value that isAdvancedGroupActive tests for.
        this.groupId = 10;
        saveGroupId();
    }

    private void saveGroupId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8434, new Class[0], Void.TYPE);
            return;
        }

        FuCore.getInstance().getCommonPrefs().setInt("user_filter_group_id", groupId);
    }

    @Override
    public boolean isAdvancedGroupActive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8435, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8435, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // True only when the group id is 10 and StyleManager reports a selected style; group 10
        // with no style gives false.
        boolean isAdvancedGroup = getGroupId() == 10;
        boolean selectedStyle = StyleManager.getInstance().hasSelectedStyle();
        return isAdvancedGroup && selectedStyle;
    }

    public void setDirty(boolean dirty) {
        // Only stored here; this class never clears the flag itself.
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
