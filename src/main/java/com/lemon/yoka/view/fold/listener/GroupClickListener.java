package com.lemon.yoka.view.fold.listener;

/**
 * A tap on a group row, by its flat position. The adapter's answer is whether the group was open
 * before the tap.
 */
public interface GroupClickListener {
    boolean onGroupClick(int flatPosition);
}
