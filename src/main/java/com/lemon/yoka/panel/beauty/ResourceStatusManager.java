/*
 * Keeps three id-keyed LongSparseArray maps for the beauty panel: download status per resource,
 * the selected item per group, and a status override per item. updateGroupStatus and
 * updateGroupsStatus copy the download status of each group's own item and of its children into
 * statusMap through updateItemStatus. updateGroupsStatus also records the selection of each
 * non-empty group through updateGroupSelection, taken either from the group's own items or from
 * SelectedFilterStorage. The getters read values back with fallbacks: 0 for an unknown status or
 * selection, and 1 for an unset override.
 */
package com.lemon.yoka.panel.beauty;

import android.util.LongSparseArray;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 道具状态管理器
 */
public class ResourceStatusManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "ResourceStatus";

    /**
     * 道具下载状态
     */
    private LongSparseArray<Integer> statusMap = new LongSparseArray<>();

    /**
     * 当前组内选中项
     */
    private LongSparseArray<Long> selectedIdMap = new LongSparseArray<>();

    /**
     * 单独设置的状态，默认为1
     */
    private LongSparseArray<Integer> statusOverrideMap = new LongSparseArray<>();

    static boolean enabled = true;

    /**
     * Stores the item's current download status under its id and replaces any earlier value. A
     * null item is ignored, so callers can pass a group's own item without checking it first.
     */
    private void updateItemStatus(PanelItem item) {

        // When PatchProxy.isSupport accepts the call, accessDispatch handles it and the body is
        // skipped; every method below opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8284, new Class[]{PanelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8284, new Class[]{PanelItem.class}, Void.TYPE);
            return;
        }
        if (item == null) {
            return;
        }

        Logger2.info(TAG, String.format(Locale.getDefault(), "updateSingleStatus id %d,update status %d", item.getId(), item.getDownloadStatus()));

        statusMap.put(item.getId(), item.getDownloadStatus());
    }

    /**
     * 更新组内状态信息，初始化panel使用
     *
     * @param group 分组
     */
    void updateGroupStatus(BeautyItem group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 8285, new Class[]{BeautyItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 8285, new Class[]{BeautyItem.class}, Void.TYPE);
            return;
        }

        // The group's own entry is stored next to its children, so the group id also gets a
        // status. group itself must be non-null, because this method does no null check of its
        // own.
        updateItemStatus(group.getItem());

        // An empty group skips the loop, so getItems() is never touched for it.
        if (group.getItemCount() > 0) {

            for (PanelItem item : group.getItems()) {
                updateItemStatus(item);
            }
        }
    }

    int getItemStatus(PanelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8286, new Class[]{PanelItem.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8286, new Class[]{PanelItem.class}, Integer.TYPE)).intValue();
        }

        // A null item and an unrecorded id both read as 0, so this cannot tell "never stored" from
        // a stored 0; hasStatus can.
        if (item == null) {
            return 0;
        }
        return statusMap.get(item.getId(), 0);
    }

    boolean hasStatus(long resId) {
        if (PatchProxy.isSupport(new Object[]{new Long(resId)}, this, changeQuickRedirect, false, 8287, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(resId)}, this, changeQuickRedirect, false, 8287, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }

        // The one-argument get returns null for an absent key, so an id whose stored status is 0
        // still counts as present.
        return statusMap.get(resId) != null;
    }

    int getStatus(long resId) {
        if (PatchProxy.isSupport(new Object[]{new Long(resId)}, this, changeQuickRedirect, false, 8288, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(resId)}, this, changeQuickRedirect, false, 8288, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }

        return statusMap.get(resId, 0);
    }

    long getSelectedId(long resId) {
        if (PatchProxy.isSupport(new Object[]{new Long(resId)}, this, changeQuickRedirect, false, 8289, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(resId)}, this, changeQuickRedirect, false, 8289, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        }

        // Keyed by group id, as written by setSelectedId or updateGroupSelection; the result is 0
        // when nothing was recorded.
        return selectedIdMap.get(resId, 0L);
    }

    void setSelectedId(long groupId, long selectedId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(selectedId)}, this, changeQuickRedirect, false, 8290, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(selectedId)}, this, changeQuickRedirect, false, 8290, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        // Overwrites any earlier selection for the group, including one made by
        // updateGroupSelection.
        selectedIdMap.put(groupId, selectedId);
    }

    void updateGroupsStatus(@NotNull List<BeautyItem> list, boolean saved) {

        if (PatchProxy.isSupport(new Object[]{list, new Byte(saved ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8291, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(saved ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8291, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Runs the same status walk as updateGroupStatus for every group in the list. For each
        // non-empty group, the selection is decided before its children's statuses are written.
        for (BeautyItem group : list) {

            updateItemStatus(group.getItem());

            if (group.getItemCount() > 0) {

                /*
                保存选中状态
                 */
                updateGroupSelection(group, saved);

                for (PanelItem item : group.getItems()) {
                    updateItemStatus(item);
                }
            }
        }
    }

    void setStatusOverride(long itemId, int status) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId), new Integer(status)}, this, changeQuickRedirect, false, 8292, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(itemId), new Integer(status)}, this, changeQuickRedirect, false, 8292, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        statusOverrideMap.put(itemId, status);
    }

    int getStatusOverride(long itemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId)}, this, changeQuickRedirect, false, 8293, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(itemId)}, this, changeQuickRedirect, false, 8293, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }

        // Returns 1 for any id that was never passed to setStatusOverride.
        return statusOverrideMap.get(itemId, 1);
    }

    /**
     * 更新当前选中项
     *
     * @param group 分组
     * @param saved 是否使用默认选中
     */
    private void updateGroupSelection(BeautyItem group, boolean saved) {
        if (PatchProxy.isSupport(new Object[]{group, new Byte(saved ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8294, new Class[]{BeautyItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, new Byte(saved ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8294, new Class[]{BeautyItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        int beautyEffectType;

        // 分组ID映射为效果类型
        switch ((int) group.getId().longValue()) {
            case 90001:
                beautyEffectType = 4;
                break;
            case 201:
                beautyEffectType = 6;
                break;
            case 202:
                beautyEffectType = 9;
                break;
            case 203:
                beautyEffectType = 7;
                break;
            case 204:
                beautyEffectType = 8;
                break;

            default:
                beautyEffectType = 0;
        }


        // With saved true, nothing is read from SelectedFilterStorage, and the selection comes
        // from the group's own items only.
        if (saved) {

            // Only type 4 (group 90001) first selects its first child, or 0 when it has none.
            if (beautyEffectType == 4) {

                /*
                选中组内第一项，没有子项时为0
                 */

                if (group.getItems() != null && group.getItems().size() > 0) {

                    PanelItem first = group.getItems().get(0);
                    selectedIdMap.put(group.getId(), first.getId());
                } else {
                    selectedIdMap.put(group.getId(), 0L);
                }
            }

            /*
            遍历子项，找到“无”的ID，保存
             */
            if (group.getItems() != null) {

                for (PanelItem item : group.getItems()) {

                    if (item.isNone()) {
                        selectedIdMap.put(group.getId(), item.getId());
                    }
                }
            }

        } else {
            // 从设备上取 选中
            Long selectedId = SelectedFilterStorage.getInstance().getSelectedId(beautyEffectType);

            // This path uses getItems() without a null check; updateGroupsStatus calls this method
            // only after getItemCount() > 0.
            int size = group.getItems().size();
            // The stored id is adopted only if some item in the group has it. With no match,
            // selectedIdMap keeps whatever it already held for this group.
            for (int i = 0; i < size; i++) {

                if (group.getItems().get(i).getId() == selectedId) {
                    selectedIdMap.put(group.getId(), selectedId);
                    return;
                }
            }
        }
    }
}
