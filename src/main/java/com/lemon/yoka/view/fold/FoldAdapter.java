/*
 * A RecyclerView adapter that shows Selectable groups as header rows, each followed by its child
 * rows while the group is open. It flattens groups and children through GroupDataSet, which maps a
 * list row to a FlatPosition (row type, group index, child index). Open and close decisions are
 * left to FoldExpandController, which calls back into expandItems and collapseItems to issue the
 * insert, remove and change notifications and to inform an optional GroupExpandListener.
 * Subclasses create and bind the two holder kinds. setList must run before rows are bound or
 * groups are toggled, since the data set and the controller are built there.
 */
package com.lemon.yoka.view.fold;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lemon.faceu.common.effect.Selectable;
import com.lemon.yoka.panel.base.adapter.BasePanelAdapter;
import com.lemon.yoka.view.fold.listener.ExpandListener;
import com.lemon.yoka.view.fold.listener.GroupClickListener;
import com.lemon.yoka.view.fold.listener.GroupExpandListener;
import com.lemon.yoka.view.fold.model.FlatPosition;
import com.lemon.yoka.view.fold.model.GroupDataSet;
import com.lemon.yoka.view.fold.holder.ClickableFoldHolder;
import com.lemon.yoka.view.fold.holder.FoldItemHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 可折叠分组列表的Adapter，点击父节点控制子节点的展开与收起
 */
public abstract class FoldAdapter<GVH extends ClickableFoldHolder, CVH extends FoldItemHolder, T extends Selectable>
        extends BasePanelAdapter<T, RecyclerView.ViewHolder> implements ExpandListener, GroupClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 展开状态的bundle保存标记
    private static final String EXPAND_STATE_KEY = "adapter_expand_state_map";
    // 组件分组后的数据模型
    private GroupDataSet dataSet;
    // 展开控制器
    private FoldExpandController expandController;
    // 是否采用手风琴互斥的方式控制
    private boolean mutex = true;

    // 分组点击扩展监听
    private GroupClickListener groupClickListener;
    // 分组展开收缩的监听
    private GroupExpandListener expandListener;

    @Override
    public void setList(List<T> entityList) {
        if (PatchProxy.isSupport(new Object[]{entityList}, this, changeQuickRedirect, false, 10456, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entityList}, this, changeQuickRedirect, false, 10456, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The controller keeps a reference to this dataSet and reports changes back to this
        // adapter, so the two are rebuilt together on every call.
        dataSet = new GroupDataSet(entityList);
        expandController = new FoldExpandController(dataSet, this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 10457, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 10457, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // viewType comes from getItemViewType, which returns the FlatPosition type: 1 for a child
        // row, 2 for a group row; any other value throws.
        switch (viewType) {
            // 子项
            case 1:
                return this.createChildViewHolder(parent, viewType);
            // 分组
            case 2:
                GVH groupViewHolder = this.createGroupViewHolder(parent, viewType);
                // Only group holders get the adapter as click listener, so a click on a group row
                // reaches onGroupClick with its list position.
                groupViewHolder.setClickListener(this);
                return groupViewHolder;
            default:
                throw new IllegalArgumentException("viewType is not valid");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(flatPosition)}, this, changeQuickRedirect, false, 10458, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(flatPosition)}, this, changeQuickRedirect, false, 10458, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // 根据列表位置找到所属分组，再按类型绑定数据
        FlatPosition fp = dataSet.getFlatPosition(flatPosition);
        // getFlatPosition turns the list row into a group index and, for child rows, a child
        // index; getGroup yields the owning group for both row kinds.
        Selectable group = dataSet.getGroup(fp);

        switch (fp.type) {
            case 1:
                this.bindChild((CVH) holder, flatPosition, group, fp.childIndex);
                break;
            case 2:
                GVH groupHolder = (GVH) holder;
                this.bindGroup(groupHolder, flatPosition, group);
                // The group holder is told whether its group is open: onBindData when open,
                // onRecycle when closed.
                if (this.isExpanded(group)) {
                    groupHolder.onBindData();
                } else {
                    groupHolder.onRecycle();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10459, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10459, new Class[0], Integer.TYPE);
        } else {
            // Returns 0 until setList has built the data set, so the adapter can be attached
            // before data arrives.
            return dataSet != null ? dataSet.getFlatItemCount() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10460, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10460, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else {
            // There is no null check here: RecyclerView asks for view types only for rows below
            // getItemCount, which stays 0 until setList runs.
            return dataSet.getFlatPosition(position).type;
        }
    }

    public abstract GVH createGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH createChildViewHolder(ViewGroup parent, int viewType);

    public abstract void bindGroup(GVH holder, int flatPosition, Selectable entity);

    public abstract void bindChild(CVH holder, int flatPosition, Selectable entity, int childIndex);

    /**
     * 点击分组后切换其展开状态
     */
    @Override
    public boolean onGroupClick(int flatPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flatPosition)}, this, changeQuickRedirect, false, 10461, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(flatPosition)}, this, changeQuickRedirect, false, 10461, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else {
            // The external listener is told first but can't veto, because its return value is
            // ignored and the toggle always goes ahead.
            if (groupClickListener != null) {
                groupClickListener.onGroupClick(flatPosition);
            }

            // Returns the controller's result, which is true when the group was open before the
            // click.
            return expandController.toggleGroup(flatPosition, mutex);
        }
    }

    @Override
    public void expandItems(int offset, int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset), new Integer(count)}, this, changeQuickRedirect, false, 10462, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Integer(count)}, this, changeQuickRedirect, false, 10462, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // 刷新分组项，并插入其子项
        this.notifyItemChanged(offset - 1);
        // offset is the first child row, so offset - 1 is the group's own row, refreshed to show
        // its open state. Example: a group at row 3 with 4 children arrives as (4, 4), so row 3
        // changes and rows 4 to 7 are inserted.
        if (count > 0) {
            this.notifyItemRangeInserted(offset, count);

            if (expandListener != null) {
                // The controller has already marked the group open, so row offset is its first
                // child and its groupIndex names the group just opened.
                FlatPosition fp = dataSet.getFlatPosition(offset);
                expandListener.onGroupExpand(getGroups().get(fp.groupIndex));
            }
        }
    }

    @Override
    public void collapseItems(int offset, int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset), new Integer(count)}, this, changeQuickRedirect, false, 10463, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Integer(count)}, this, changeQuickRedirect, false, 10463, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Same offset rule as expandItems: the group row sits just before the removed children.
        int notifyOffset = offset - 1;
        this.notifyItemChanged(notifyOffset);
        if (count > 0) {
            this.notifyItemRangeRemoved(offset, count);

            if (expandListener != null) {
                // The lookup uses the group row rather than offset because the controller has
                // already marked the group closed when this runs, so offset no longer holds one of
                // its children.
                FlatPosition fp = this.dataSet.getFlatPosition(notifyOffset);
                expandListener.onGroupCollapse(this.getGroups().get(fp.groupIndex));
            }
        }
    }

    public boolean isExpanded(Selectable group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 10464, new Class[]{Selectable.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 10464, new Class[]{Selectable.class}, Boolean.TYPE);
        } else {
            // Throws if setList hasn't run, since the controller is created there.
            return this.expandController.isExpanded(group);
        }
    }

    public boolean isGroupExpanded(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 10465, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 10465, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else {
            // index is a list row, not a group index: the controller converts it through
            // getFlatPosition, so a child row answers for its parent group.
            return this.expandController.isGroupExpanded(index);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 10466, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 10466, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Only the per-group open flags are saved; the groups themselves have to be supplied
            // again through setList before restoring.
            outState.putBooleanArray("adapter_expand_state_map", this.dataSet.expandStates);
        }
    }

    public void onRestoreInstanceState(Bundle inState) {
        if (PatchProxy.isSupport(new Object[]{inState}, this, changeQuickRedirect, false, 10467, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inState}, this, changeQuickRedirect, false, 10467, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            if (inState != null) {
                if (inState.containsKey("adapter_expand_state_map")) {
                    // The saved array replaces the live one as is, so it should line up with the
                    // current groups; notifyDataSetChanged then rebinds every row because the row
                    // count may have changed.
                    this.dataSet.expandStates = inState.getBooleanArray("adapter_expand_state_map");
                    this.notifyDataSetChanged();
                }
            }
        }
    }

    public List<? extends Selectable> getGroups() {
        // Returns the data set's own list, not a copy.
        return this.dataSet.groups;
    }

    public boolean toggleGroup(int groupPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 10468, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 10468, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else {
            // Takes a list row like onGroupClick does, but skips the external click listener;
            // returns false when setList hasn't run.
            return this.expandController == null ? false : this.expandController.toggleGroup(groupPosition, mutex);
        }
    }

    public boolean toggleGroupOf(Selectable group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 10469, new Class[]{Selectable.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 10469, new Class[]{Selectable.class}, Boolean.TYPE);
        } else {
            // Looks up the group's row first; unlike toggleGroup, it has no guard for a missing
            // controller.
            return this.expandController.toggleGroupOf(group, mutex);
        }
    }

    public boolean collapseAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10470, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10470, new Class[0], Boolean.TYPE);
        } else {
            // Returns false before setList has run, and true otherwise.
            return this.expandController == null ? false : this.expandController.collapseAll();
        }
    }

    public void setMutex(boolean mutex) {
        this.mutex = mutex;
    }

    public void setOnGroupClickListener(GroupClickListener listener) {
        this.groupClickListener = listener;
    }

    public void setOnGroupExpandListener(GroupExpandListener listener) {
        this.expandListener = listener;
    }

    public void notifyGroupChildrenInserted(Selectable group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 10471, new Class[]{Selectable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 10471, new Class[]{Selectable.class}, Void.TYPE);
        } else {
            // Tells RecyclerView the group's children were added right after its row, e.g. a group
            // at row 2 with 3 children inserts rows 3 to 5.
            int groupPosition = dataSet.getGroupFlatIndex(group);
            int childrenCount = group.getItemCount();
            this.notifyItemRangeInserted(groupPosition + 1, childrenCount);
        }
    }

    public void removeAllGroupChildren() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10472, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10472, new Class[0], Void.TYPE);
        } else {
            for (Selectable group : this.dataSet.groups) {
                // Each group row is rebound through notifyItemChanged, and the row count is left
                // as is.
                this.notifyItemChanged(this.dataSet.getGroupFlatIndex(group));
            }
        }
    }

    public void removeSelectedGroupChildren() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10473, new Class[0], Void.TYPE);
        } else {
            for (Selectable group : this.dataSet.groups) {
                // Same as removeAllGroupChildren, but limited to groups whose isSelected is true.
                if (group.isSelected()) {
                    this.notifyItemChanged(this.dataSet.getGroupFlatIndex(group));
                }
            }
        }
    }

    public boolean isLastGroupNonEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10474, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10474, new Class[0], Boolean.TYPE);
        }
        // Reports the flag the controller keeps during mutex toggles; there is no null guard, so
        // setList must have run.
        return expandController.isLastGroupNonEmpty();
    }
}
