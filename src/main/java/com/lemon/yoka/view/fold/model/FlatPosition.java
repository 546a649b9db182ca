package com.lemon.yoka.view.fold.model;

/**
 * A row of the folded list: the group it belongs to and, for a child row, its index in that group.
 * type is GROUP for the group's own row and CHILD for a child row; the adapter uses it as its view
 * type.
 */
public class FlatPosition {
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int groupIndex;
    public int childIndex;
    public int type;

    public FlatPosition(int type, int groupIndex, int childIndex) {
        this.type = type;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }
}
