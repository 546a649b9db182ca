package com.lemon.yoka.view.fold.model;

import com.lemon.faceu.common.effect.Selectable;

import java.util.List;

/**
 * The groups of a folded list and which of them are open. Rows are laid out flat: each group's own
 * row, followed by its children's rows while it is open.
 */
public class GroupDataSet {
    public List<? extends Selectable> groups;
    public boolean[] expandStates;

    public GroupDataSet(List<? extends Selectable> groups) {
        this.groups = groups;
        this.expandStates = new boolean[groups.size()];
    }

    int visibleChildCount(int groupIndex) {
        return expandStates[groupIndex] ? groups.get(groupIndex).getItemCount() : 0;
    }

    public int getFlatItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + visibleChildCount(i);
        }
        return count;
    }

    /** The row at a flat position; a position past the last row throws. */
    public FlatPosition getFlatPosition(int flatPosition) {
        int row = flatPosition;
        for (int i = 0; i < groups.size(); i++) {
            if (row == 0) {
                return new FlatPosition(FlatPosition.GROUP, i, -1);
            }
            row--;
            int children = visibleChildCount(i);
            if (row < children) {
                return new FlatPosition(FlatPosition.CHILD, i, row);
            }
            row -= children;
        }
        throw new IndexOutOfBoundsException("no row at " + flatPosition);
    }

    public int getFlatIndex(FlatPosition position) {
        int index = 0;
        for (int i = 0; i < position.groupIndex; i++) {
            index += 1 + visibleChildCount(i);
        }
        return position.type == FlatPosition.CHILD ? index + 1 + position.childIndex : index;
    }

    /** The row of the group itself, by the group's index. */
    public FlatPosition getGroupPosition(int groupIndex) {
        return new FlatPosition(FlatPosition.GROUP, groupIndex, -1);
    }

    public int getGroupFlatIndex(Selectable group) {
        return getFlatIndex(getGroupPosition(groups.indexOf(group)));
    }

    public Selectable getGroup(FlatPosition position) {
        return groups.get(position.groupIndex);
    }
}
