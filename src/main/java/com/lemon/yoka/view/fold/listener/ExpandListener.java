package com.lemon.yoka.view.fold.listener;

/**
 * Told which flat rows a group's children take when it opens or closes: count rows from offset,
 * the row right after the group's own row.
 */
public interface ExpandListener {
    void expandItems(int offset, int count);

    void collapseItems(int offset, int count);
}
