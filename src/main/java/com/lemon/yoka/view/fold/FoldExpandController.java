/*
 * Tracks which groups of a GroupDataSet are open and turns each open or close into row
 * notifications for an ExpandListener, which FoldAdapter implements. Toggle requests arrive as a
 * list row or as a Selectable, and both end in applyExpand. applyExpand can close every open group
 * first and then flips the target. State lives in the model's expandStates array, one flag per
 * group, which the adapter also saves and restores. expand and collapse set the flag before
 * notifying, so the listener always sees the new state.
 */
package com.lemon.yoka.view.fold;

import com.lemon.faceu.common.effect.Selectable;
import com.lemon.yoka.view.fold.listener.ExpandListener;
import com.lemon.yoka.view.fold.model.FlatPosition;
import com.lemon.yoka.view.fold.model.GroupDataSet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FoldExpandController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GroupDataSet model;
    private ExpandListener listener;

    // 互斥展开时，最近被收起的组是否含有子项
    private boolean lastGroupNonEmpty = false;

    public FoldExpandController(GroupDataSet model, ExpandListener listener) {
        this.listener = listener;
        this.model = model;
    }

    private void collapse(FlatPosition fp) {
        if (PatchProxy.isSupport(new Object[]{fp}, this, changeQuickRedirect, false, 10448, new Class[]{FlatPosition.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fp}, this, changeQuickRedirect, false, 10448, new Class[]{FlatPosition.class}, Void.TYPE);
        } else {
            // The flag is cleared before the listener runs, so row lookups made inside the
            // callback see the group as closed.
            this.model.expandStates[fp.groupIndex] = false;
            // count用于通知数量的变换
            if (this.listener != null) {
                // Children start one row below the group row: a group at flat index 5 with 2
                // children reports (6, 2).
                this.listener.collapseItems(model.getFlatIndex(fp) + 1, model.groups.get(fp.groupIndex).getItemCount());
            }
        }
    }

    private void expand(FlatPosition fp) {
        if (PatchProxy.isSupport(new Object[]{fp}, this, changeQuickRedirect, false, 10449, new Class[]{FlatPosition.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fp}, this, changeQuickRedirect, false, 10449, new Class[]{FlatPosition.class}, Void.TYPE);
        } else {
            this.model.expandStates[fp.groupIndex] = true;
            if (this.listener != null) {
                // Same row arithmetic as collapse; the count is the group's full child count.
                this.listener.expandItems(model.getFlatIndex(fp) + 1, model.groups.get(fp.groupIndex).getItemCount());
            }
        }
    }

    public boolean isExpanded(Selectable group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 10450, new Class[]{Selectable.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 10450, new Class[]{Selectable.class}, Boolean.TYPE);
        } else {
            // A group not in the list gives index -1, and the array access then throws
            // ArrayIndexOutOfBoundsException.
            int index = this.model.groups.indexOf(group);
            return this.model.expandStates[index];
        }
    }

    public boolean isGroupExpanded(int groupPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 10451, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 10451, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else {
            FlatPosition fp = this.model.getFlatPosition(groupPosition);
            return this.model.expandStates[fp.groupIndex];
        }
    }

    public boolean toggleGroup(int groupPosition, boolean mutex) {
        // groupPosition is a list row; getFlatPosition maps it to its group, so a child row
        // toggles its parent.
        return PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Byte(mutex ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10452, new Class[]{Integer.TYPE, Boolean.TYPE}, Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Byte(mutex ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10452, new Class[]{Integer.TYPE, Boolean.TYPE}, Boolean.TYPE) : this.applyExpand(this.model.getFlatPosition(groupPosition), mutex);
    }

    public boolean toggleGroupOf(Selectable group, boolean mutex) {
        if (PatchProxy.isSupport(new Object[]{group, new Byte(mutex ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10453, new Class[]{Selectable.class, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{group, new Byte(mutex ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10453, new Class[]{Selectable.class, Boolean.TYPE}, Boolean.TYPE);
        } else {
            // The group's row is found first and then mapped back to a FlatPosition, so both entry
            // points reach applyExpand with the same kind of argument.
            int pos = this.model.getGroupFlatIndex(group);
            FlatPosition fp = this.model.getFlatPosition(pos);
            return this.applyExpand(fp, mutex);
        }
    }

    private boolean applyExpand(FlatPosition fp, boolean multiExpand) {
        if (PatchProxy.isSupport(new Object[]{fp, new Byte(multiExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10454, new Class[]{FlatPosition.class, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fp, new Byte(multiExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10454, new Class[]{FlatPosition.class, Boolean.TYPE}, Boolean.TYPE);
        } else {
            // Holds whether the target was open before this call; that state picks the branch
            // below and is also the return value.
            boolean changed = this.model.expandStates[fp.groupIndex];
            // When this is set (the adapter passes its mutex flag), every open group is closed,
            // the target included.
            if (multiExpand) {
                for (int i = 0; i < this.model.expandStates.length; ++i) {
                    boolean oldState = this.model.expandStates[i];
                    Selectable group = this.model.groups.get(i);
                    if (oldState) {
                        // 收起此组之前记录其中是否有子项
                        if (group.getItemCount() > 0) {
                            lastGroupNonEmpty = true;
                        } else {
                            lastGroupNonEmpty = false;
                        }
                        // lastGroupNonEmpty ends up describing the highest-index open group, since
                        // later groups overwrite it, and it keeps its old value when no group is
                        // open. Example: with group 1 (3 children) and group 4 (0 children) open,
                        // it ends as false.
                        this.collapse(this.model.getGroupPosition(i));
                    }
                }
            }

            // With mutex, an open target was already closed by the loop, so the check below skips
            // a second collapse, and a closed target is opened after the others are shut; without
            // mutex, the target simply flips.
            if (changed) {
                if (this.model.expandStates[fp.groupIndex]) {
                    this.collapse(fp);
                }
            } else {
                this.expand(fp);
            }

            // true means this call closed the group, false that it opened it.
            return changed;
        }
    }

    public boolean collapseAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10455, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10455, new Class[0], Boolean.TYPE);
        } else {
            // Each open group gets its own collapse call and notification, and closed groups are
            // skipped.
            for (int i = 0; i < this.model.expandStates.length; ++i) {
                boolean oldState = this.model.expandStates[i];
                if (oldState) {
                    this.collapse(this.model.getGroupPosition(i));
                }
            }
            // Returns true even when no group was open.
            return true;
        }
    }

    public boolean isLastGroupNonEmpty() {
        return lastGroupNonEmpty;
    }
}
