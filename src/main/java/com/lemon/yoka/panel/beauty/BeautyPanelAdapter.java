/*
 * Drives a foldable beauty panel list where each top-level BeautyItem is a group row that can
 * expand into child effect rows. Incoming lists either replace every group or merge one updated
 * group into the group already held. A ResourceStatusManager keeps per-item download status,
 * status overrides and the selected child of each group. Binding records group and child adapter
 * positions in LongSparseArrays, and the click listeners later read them to toggle groups, refresh
 * rows and emit keyed values such as beauty_apply_effect and beauty_move_center. selectedGroupId
 * and forceCollapsed are read on every bind, so each change to them is followed by
 * notifyDataSetChanged.
 */
package com.lemon.yoka.panel.beauty;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lemon.dataprovider.DataCenter;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.effect.Selectable;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.NetworkUtil;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.FilterViewModel;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.base.PanelTimeLog;
import com.lemon.yoka.panel.base.adapter.PanelIconLoader;
import com.lemon.yoka.panel.base.adapter.filter.FilterChildViewHolder;
import com.lemon.yoka.panel.base.adapter.filter.FilterGroupViewHolder;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.lemon.yoka.view.fold.FoldAdapter;

import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public class BeautyPanelAdapter extends FoldAdapter<FilterGroupViewHolder, FilterChildViewHolder, BeautyItem> {

    private static final String TAG         = "BeautyPanelAdapter";
    /**
     * Both colors are resolved once, when the class loads, from the FuCore context, so that
     * context must already exist the first time this class is touched.
     */
    private static final int    blackColor  = FuCore.getInstance()
                                                    .getContext()
                                                    .getResources()
                                                    .getColor(R.color.black);
    private static final int    appColor    = FuCore.getInstance()
                                                    .getContext()
                                                    .getResources()
                                                    .getColor(R.color.app_color);
    /**
     * Fallback position for a group click whose id has no recorded position; being static, it is
     * shared by every adapter instance.
     */
    private static        int    defaultGroupPosition;

    /**
     * When true, the divider dot after each group's last child is hidden and collapsed group rows
     * are drawn through updateItemState instead of the normal selected styling.
     */
    private boolean forceCollapsed = false;



    /**
     * Compared against each group id on bind to derive the group's selected flag; set by group
     * clicks, selectGroup and scrollToDefaultGroup.
     */
    private long selectedGroupId = 0;
    private int  panelType       = 0;
    private ResourceStatusManager     filterStore;
    private LongSparseArray<Queue<Integer>> pendingPositions2;
    /**
     * Maps a group id to the adapter position it was last bound at; lookups return null for groups
     * not yet bound.
     */
    private LongSparseArray<Integer>        groupPositions;
    /**
     * Maps a child item id to the adapter position of the row it was bound in; selectGroup also
     * uses its size as a count of recorded children.
     */
    private LongSparseArray<Integer>        childPositions;
    private Handler                         mHandler;
    private boolean                 albumMode;

    public BeautyPanelAdapter(int panelType,
                              FilterViewModel viewModel,
                              boolean albumMode) {
        this.panelType = panelType;
        this.viewModel = viewModel;
        this.filterStore = new ResourceStatusManager();
        this.pendingPositions2 = new LongSparseArray<>();
        this.groupPositions = new LongSparseArray<>();
        this.childPositions = new LongSparseArray<>();
        // Bound to the main looper so the delayed centering posted in selectGroup runs on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        this.albumMode = albumMode;
    }

    /**
     * Same path as setData, but a full replace also refreshes child status (isUpdateChild true).
     */
    public void setData2(List<BeautyItem> items) {
        updateData(items, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setData(List items) {
        updateData(items, false);
    }

    private void updateData(List<BeautyItem> items, boolean isUpdateChild) {
        // Replaces everything when no data is held yet or more than one group arrives; a one-group
        // list on existing data is merged instead. Example: the very first call with a single
        // group still takes this branch because this.items is null.
        if (this.items == null || items.size() > 1) {
            Logger2.info(TAG, "update all data:" + items.size());
            this.items = items;
            // A full replace clears pending positions and recomputes status for every group before
            // the base adapter gets the list.
            pendingPositions2.clear();
            filterStore.updateGroupsStatus(items, isUpdateChild);
            super.setData(this.items);
        } else {
            Logger2.info(TAG, "update single data");
            // An empty list on existing data changes nothing.
            if (items.size() > 0) {
                BeautyItem group = items.get(0);
                for (BeautyItem rawGroup : this.items) {
                    // Groups match by id, and the incoming group is merged into the existing
                    // object so that object's selection state survives; status is then refreshed
                    // from the incoming group.
                    if (rawGroup.getId().equals(group.getId())) {
                        mergeGroup(group, rawGroup);
                        // 刷新状态
                        filterStore.updateGroupStatus(group);
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * group 为 新的Group 应该更新到 保留选中状态的rawGroup中
     * 如果items大于1 直接用来 覆盖一级里
     */
    private void mergeGroup(BeautyItem group, BeautyItem rawGroup) {
        // 1. 数量大于1的 覆盖到保留的一级中
        if (group.getItemCount() > 1) {
            // A group with more than one child replaces the kept children wholesale. Otherwise a
            // child is appended only if the store has no status for its id, so a one-child update
            // whose item already has a status adds nothing.
            rawGroup.getItems().clear();
            rawGroup.getItems().addAll(group.getItems());
        } else {
            // 已有状态的不再添加
            for (PanelItem item : group.getItems()) {
                boolean hasItem = filterStore.hasStatus(item.getId());
                if (!hasItem) {
                    // 没有的话就覆盖进去
                    rawGroup.getItems().add(item);
                }
            }
        }
    }

    /**
     * 展开默认分组
     */
    void scrollToDefaultGroup() {
        // Group 90001 falls back to position 2 if it has not been bound yet; if it is already
        // expanded, nothing changes, including selectedGroupId.
        Integer position = groupPositions.get(90001L, 2);
        if (!isGroupExpanded(position)) {
            toggleGroup(position);
            selectedGroupId = 90001L;
            putInt("beauty_group_move_position", position);
        }
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
        // Bind code reads panelType directly, so a full refresh redraws rows in the new mode.
        notifyDataSetChanged();
    }

    @Override
    public FilterGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // albumMode only chooses which layout is inflated; both branches pass the same panelType.
        if (albumMode) {
            return new FilterGroupViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.album_beauty_filter_item, parent, false),
                    panelType);
        }
        return new FilterGroupViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_filter_item, parent, false),
                panelType);
    }

    @Override
    public FilterChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        if (albumMode) {
            return new FilterChildViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.album_beauty_filter_child_item, parent, false),
                    panelType);
        }
        return new FilterChildViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_filter_child_item, parent, false),
                panelType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindGroup(FilterGroupViewHolder holder, int position,
                                    Selectable item) {

        PanelTimeLog.logStart("onBindGroupViewHolder");

        BeautyItem group = (BeautyItem) item;
        // Written on every bind, so the map always holds the most recent position of each bound
        // group.
        groupPositions.put(group.getId(), position);

        bindGroupClickListener(holder, position, group);

        // The selected flag is rederived from selectedGroupId on each bind, and a selected group
        // whose item type is above 0 re-emits beauty_apply_effect every time it rebinds.
        if (selectedGroupId != group.getId()) {
            group.setSelected(false);
        } else {
            group.setSelected(true);

            if (group.getItem().getType() > 0) {
                put("beauty_apply_effect", group.getId());
            }
        }

        bindGroupContent(holder, group);

        PanelTimeLog.logEnd("onBindGroupViewHolder");

        holder.setContentName(group.getId() + "");
    }

    @SuppressWarnings("unchecked")
    private void bindGroupContent(FilterGroupViewHolder holder, BeautyItem group) {
        holder.nameText.setText(group.getDisplayName());
        PanelItem item = group.getItem();
        if (group.getItem() != null) {
            bindGroupStatus(holder, item);
        }
        bindGroupState(holder, group, group.getId());
    }



    /**
     * Download status 0 and 1 both show icon state 1, 2 shows 4, and 3 shows 5; any other value
     * leaves the holder's previous state untouched.
     */
    private void bindGroupStatus(FilterGroupViewHolder holder, PanelItem info) {
        if (info.getDownloadStatus() == 1) {
            holder.setIconState(1);
        } else if (info.getDownloadStatus() == 2) {
            holder.setIconState(4);
        } else if (info.getDownloadStatus() == 3) {
            holder.setIconState(5);
        } else if (info.getDownloadStatus() == 0) {
            holder.setIconState(1);
        }
    }

    /**
     * 根据Info 更新子节点的下载状态
     */
    private void updateChildStatus(FilterChildViewHolder childHolder, PanelItem info) {
        // The store's status drives the state, except that the item's own download status of 1
        // forces state 1. For store status 3 the override picks the state: 5 or 2 gives 5, 3 gives
        // 3, anything else gives 1. Example: status 3 with override 2 shows state 5. Store status
        // 1 leaves the state unchanged.
        int status = filterStore.getItemStatus(info);
        Logger2.debug(TAG, String.format(Locale.getDefault(), "updateSingleStatus info@%s,id:%d,status %d",
                                         info.toString(),
                                         info.getId(),
                                         status));
        //每次绑定时，重新设置滤镜下载状态
        if (info.getDownloadStatus() == 1
                || status == 0) {
            childHolder.updateState(1);
        } else if (status == 2) {
            childHolder.updateState(4);
        } else if (status == 3) {
            int override = filterStore.getStatusOverride(info.getId());
            if (override == 5) {
                childHolder.updateState(5);
            } else if (override == 3) {
                childHolder.updateState(3);
            } else if (override == 2) {
                childHolder.updateState(5);
            } else {
                childHolder.updateState(1);
            }
        }
    }

    private void bindGroupClickListener(FilterGroupViewHolder holder, int position,
                                        @NotNull BeautyItem group) {
        // The listener captures group and position as they were at bind time, so it depends on the
        // row being rebound after positions shift.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanelItem info = group.getItem();
                int status = filterStore.getItemStatus(info);
                // Clicks act when the group is available or the store reports status 3; otherwise
                // status 2 or 0 starts a download and shows state 1 at once, and other statuses
                // are ignored.
                if ((group.isAvailable() || status == 3)) {
                    if (group.getItemCount() > 0) {
                        //展开 、收起效果点
                        Integer posInteger = groupPositions.get(info.getId());
                        selectedGroupId = group.getId();

                        //展开、收起效果点（快）
                        int pos = posInteger == null ? defaultGroupPosition : posInteger;
                        // An expanded group is collapsed and its position centered; a collapsed
                        // one is expanded, scrolled to its sortIndexOf index, and the group's
                        // stored selected child is applied.
                        if (isGroupExpanded(pos)) {
                            toggleGroup(pos);
                            group.setSelected(true);
                            //将当前子节点与组父节点居中显示
                            putInt("beauty_move_center", pos);
                        } else {
                            toggleGroup(pos);
                            group.setSelected(false);
                            put("beauty_group_move_position", sortIndexOf(group.getId(), pos));
                            //展开效果点、收起效果点(快)
                            put("beauty_apply_effect", filterStore.getSelectedId(group.getId()));
                        }

                        // A full refresh makes every other group rebind against the new
                        // selectedGroupId.
                        notifyDataSetChanged();

                    } else {
                        //选中一级菜单点
                        selectGroup(group, position);
                    }

                } else if (status == 2 || status == 0) {
                    DataCenter.getInstance().downloadEffect(info.getId());
                    holder.setIconState(1);
                }

            }
        });
    }

    /**
     * Four group ids have a fixed scroll index and any other id uses the given default. Example:
     * gid 202 gives 2 whatever pos is, while gid 90001 with pos 7 gives 7.
     */
    private int sortIndexOf(long gid, Integer defaultIndex) {
        if (gid == 201L) {
            return 0;
        } else if (gid == 203L) {
            return 1;
        } else if (gid == 202L) {
            return 2;
        } else if (gid == 204L) {
            return 3;
        }
        return defaultIndex;
    }

    /**
     * 选中没有子节点的组
     */
    private void selectGroup(@NotNull BeautyItem group, int position) {
        //查找当前产品位置所对应的group
        Integer curSelectedGroupIndexInteger = groupPositions.get(selectedGroupId);
        // Falls back to 0 when the current selection has no recorded position; the second get
        // returns the same value the first one did.
        int curSelectedGroupIndex = curSelectedGroupIndexInteger == null ? 0
                                                                         : groupPositions.get(selectedGroupId);

        // Clicking the already selected childless group does nothing; this check comes after the
        // index lookup.
        if (selectedGroupId == group.getId()) {
            return;
        }

        //只要有展开的就是要去收起 永远只展开一级
        if (isGroupExpanded(curSelectedGroupIndex)) {
            // Collapsing removes child rows and shifts positions, so centering waits 100 ms for
            // the rebind to record the group's new position.
            collapseAll();
            notifyDataSetChanged();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Integer curGroupPosition = groupPositions.get(group.getId());
                    //相同组下 点别的效果点只有scroll 如果不是同组 点的组收起后recyclerView会重新定位要找到它之间的差值参数
                    if (curGroupPosition != null && curGroupPosition != position) {
                        putInt("beauty_move_center", curGroupPosition);
                    } else {
                        putInt("beauty_move_center", (position - childPositions.size()));
                    }
                }
            }, 100);
        } else {
            //将父节点居中显示
            putInt("beauty_move_center", position);
        }

        //选中当前组
        group.setSelected(true);
        // The selection is updated immediately, before the delayed runnable fires.
        selectedGroupId = group.getId();
        notifyDataSetChanged();

        //应用效果点
        put("beauty_apply_effect", group.getId());
    }

    private boolean checkNetworkError(FilterChildViewHolder childHolder) {
        // A click is blocked only when the device is offline and the refresh icon is visible; in
        // every other case it proceeds.
        if (!NetworkUtil.INSTANCE.isConnected() && childHolder.refreshIcon.getVisibility() == View.VISIBLE) {
            Context context = FuCore.getInstance().getContext();
            ToastHelper.makeText(context, context.getString(R.string.str_net_error_tips), Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindChild(FilterChildViewHolder childHolder, int parentPosition,
                                    Selectable item, int childPosition) {
        PanelTimeLog.logStart("onBindChildViewHolder");

        BeautyItem group = (BeautyItem) item;
        // childPosition indexes the group's item list, and the child id is mapped to the row
        // position the adapter passed in.
        PanelItem info = group.getItems().get(childPosition);
        childPositions.put(info.getId(), parentPosition);

        bindChildClickListener(childHolder, parentPosition, info, group.getId());
        bindChildContent(childHolder, parentPosition, info);


        // The last child of every group except 204 shows the divider dot, hidden while
        // forceCollapsed is set.
        if (childPosition == group.getItemCount() - 1
                && group.getId() != 204L) {
            //分割折叠点，每个分组的最后一个节点默认显示分割折叠点（除了美妆效果）注意：分割点背景图在分割折叠点下面
            childHolder.setSelectDot(panelType == 0, forceCollapsed ? View.GONE : View.VISIBLE);
        } else {
            //分割点背景图（除了分割折叠点以外的布局节点都默认显示分割点背景图）
            childHolder.setSelectDot(panelType == 0, View.GONE);
        }

        PanelTimeLog.logEnd("onBindChildViewHolder");
        childHolder.setContentDesc(info.getId() + "");
    }

    @SuppressWarnings("unchecked")
    private void bindChildContent(FilterChildViewHolder childHolder,
                                  int parentPosition, @NotNull PanelItem info) {
        childHolder.nameText.setText(info.getDisplayName());
        //刷新下载状态
        updateChildStatus(childHolder, info);
        //每次绑定时，重新设置图片
        bindChildState(childHolder, info);
    }

    @SuppressWarnings("unchecked")
    private void bindChildState(FilterChildViewHolder childHolder, @NotNull PanelItem info) {
        // Holders are recycled, so the icon is cleared only when its tag shows a different item
        // id, and rebinding the same item keeps its image. The tag must be a Long.
        Object holderViewBindInfoId = childHolder.iconView.getTag(R.id.filter_id_key);
        if (holderViewBindInfoId == null || ((Long) holderViewBindInfoId).longValue() != info.getId()) {
            childHolder.iconView.clear();
        }
        //绑定当前对象的id
        childHolder.iconView.setTag(R.id.filter_id_key, info.getId());

        //用个嵌套去掉多余的 逻辑
        {
            // panelType 0 is full screen; a type 4 item is never highlighted in either mode.
            boolean isFullScreen = panelType == 0;
            int currentType = info.getType();
            if (isFullScreen) {
                boolean isSelectedItem = info.isSelected();
                //全屏 未选中状态变成无色文字 选中变为白色
                if (currentType == 4) {
                    //全屏的大类型不显示背景框
                    childHolder.setBackgroundResource(R.drawable.filter_item_fullscreen_background);
                    childHolder.iconView.setHighlighted(false);
                    childHolder.iconView.setBackgroundResource(R.drawable.filter_item_fullscreen_background);
                } else {
                    childHolder.setBackgroundResource(R.drawable.filter_item_fullscreen_bg);
                    childHolder.iconView.setHighlighted(info.isSelected());
                }
                if (isSelectedItem) {
                    childHolder.setTextColor(Color.WHITE);
                    childHolder.iconView.setSelected(true);
                } else {
                    //末选中效果
                    childHolder.iconView.setSelected(false);
                    childHolder.setTextColor(Color.parseColor("#4cffffff"));
                }
            } else {
                if (info.isSelected()) {
                    childHolder.iconView.setSelected(true);
                } else {
                    childHolder.iconView.setSelected(false);
                }
                //其他情况按照点击者为准
                if (currentType == 4) {
                    childHolder.iconView.setHighlighted(false);
                    childHolder.iconView.setBackgroundResource(R.drawable.filter_item_child_bg);
                } else {
                    childHolder.iconView.setHighlighted(info.isSelected());
                    childHolder.setBackgroundResource(R.drawable.filter_item_child_bg);
                }
                childHolder.setTextColor(Color.parseColor("#777777"));
            }
        }

        // A new loader is created on every bind, and its status callback updates this holder.
        PanelIconLoader iconLoader = new PanelIconLoader(childHolder.iconView, info, panelType,
                                                         new DownloadStatusCallback(childHolder));

        iconLoader.start();


    }

    private void bindChildClickListener(FilterChildViewHolder childHolder, int parentPosition,
                                        @NotNull PanelItem info, long groupId) {
        // The selected flag is recomputed from the group's stored selected id each time the child
        // binds.
        if (info.getId() != filterStore.getSelectedId(groupId)) {
            info.setSelected(false);
        } else {
            info.setSelected(true);
        }
        childHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNetworkError(childHolder)) {
                    Logger2.info(TAG, "network is disconnect,so nothing to do");
                    return;
                }

                int status = filterStore.getItemStatus(info);

                // Status 2 or 0 starts a download and shows state 1; status 3 selects the child;
                // any other status is ignored.
                if (status == 2 || status == 0) {
                    DataCenter.getInstance().downloadEffect(info.getId());
                    childHolder.updateState(1);
                } else if (status == 3) {
                    // The previously selected child's row is looked up before setSelectedId
                    // overwrites it, falling back to 0; then both that row and the clicked row are
                    // refreshed.
                    Integer posInteger = childPositions.get(filterStore.getSelectedId(groupId));
                    posInteger = (posInteger != null) ? posInteger : 0;
                    filterStore.setSelectedId(groupId, info.getId());
                    //刷新之前选中的效果点
                    refreshItem(posInteger);
                    // The previous child's flag is not cleared here; its rebind recomputes it from
                    // the store.
                    info.setSelected(true);
                    //刷新当前点击的节点
                    refreshItem(parentPosition);
                    //将当前子节点居中显示
                    putInt("beauty_move_center", parentPosition);
                    //应用效果点
                    put("beauty_apply_effect", info.getId());
                }

            }
        });
    }


    /**
     * Uses the same tag check as child rows, so the group icon is cleared only when the holder
     * last showed another group.
     */
    private void bindGroupState(FilterGroupViewHolder holder, BeautyItem group, Long groupId) {
        Object holderViewBindInfoId = holder.iconView.getTag(R.id.filter_id_key);
        if (holderViewBindInfoId == null || ((Long) holderViewBindInfoId).longValue() != group.getId().longValue()) {
            holder.iconView.clear();
        }
        holder.iconView.setTag(R.id.filter_id_key, group.getId());

        boolean isFullScreen = panelType == 0;
        //全屏关闭这里不用状态
        holder.setRedDotVisibility(isFullScreen, View.GONE);

        // An expanded group with children shows the arrow icon, with the red dot visible unless
        // the group is 201 or forceCollapsed is set.
        boolean selected = isExpanded(group);
        if (selected && group.getItemCount() > 0) {
            holder.nameText.setTextColor(isFullScreen ? Color.WHITE : blackColor);
            holder.iconView.setSelected(true);
            holder.iconView.setResourceIds(
                    LocalBeautyFilterPresenter.getFilterIconNormal(groupId, isFullScreen),
                    isFullScreen ? R.drawable.ic_makeups_arrow_w_s : R.drawable.ic_makeups_arrow_s);
            holder.hidePlaceholder();

            if (groupId == 201L || forceCollapsed) {
                //选中的时候 不显示 有更新包的小红点
                holder.setRedDotVisibility(isFullScreen, View.GONE);
            } else {
                holder.setRedDotVisibility(isFullScreen, View.VISIBLE);
            }
        } else {
            if (forceCollapsed) {
                holder.updateItemState(group.getId(), isFullScreen);
            } else {
                holder.enableItem();
                if (group.isSelected()) {
                    holder.nameText.setTextColor(isFullScreen ? Color.WHITE : appColor);
                } else {
                    holder.nameText.setTextColor(isFullScreen ? Color.parseColor("#4cffffff") : blackColor);
                }
                holder.iconView.setSelected(group.isSelected());

                holder.selectStateDot.setVisibility(group.isSelected() ? View.VISIBLE : View.GONE);

                holder.setRedDotVisibility(isFullScreen, View.GONE);

                //以下类型按类型取图标，其余按组id取图标
                if (group.getItem().getType() == 4
                        || group.getItem().getType() == 3
                        || group.getItem().getType() == 18
                        || group.getItem().getType() == 14
                        || group.getItem().getType() == 17
                        || group.getItem().getType() == 21) {
                    groupId = (long) group.getItem().getType();
                }

                int resId = LocalBeautyFilterPresenter.getFilterIconNormal(groupId, isFullScreen);
                int selectedResId = LocalBeautyFilterPresenter.getFilterIconPressed(groupId, isFullScreen);
                holder.iconView.setResourceIds(resId, selectedResId);

                holder.hidePlaceholder();
            }
        }
    }

    public void setForceCollapsed(boolean forceCollapsed) {
        // Returns early only when already uncollapsed and asked to stay so; asking for true again
        // still collapses all groups and refreshes.
        if (this.forceCollapsed == forceCollapsed && !forceCollapsed) {
            return;
        }
        this.forceCollapsed = forceCollapsed;
        collapseAll();
        notifyDataSetChanged();
    }

    /**
     * Records each reported status as an override, shows state 5 when the store has status 3 and
     * the report is 2, and otherwise passes the reported status straight to the holder.
     */
    private final class DownloadStatusCallback implements PanelIconLoader.StatusListener {

        private FilterChildViewHolder holder;

        public DownloadStatusCallback(FilterChildViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onStatusChanged(long id, int status) {
            if (filterStore != null) {
                filterStore.setStatusOverride(id, status);
                if (filterStore.getStatus(id) == 3
                        && status == 2) {
                    holder.updateState(5);
                } else {
                    holder.updateState(status);
                }
            }
        }
    }
}
