/*
 * Adapts a PanelItem plus a list of child PanelItems to BeautyItem. The id, names and icon URLs
 * are read from the wrapped item, and availability comes from its isSubEffect flag. The item count
 * and item list come from the children, and selection is kept in a local flag.
 */
package com.lemon.yoka.panel.beauty;

import com.lemon.yoka.panel.base.PanelItem;

import java.util.List;

public class BeautyItemWrapper implements BeautyItem {

    private PanelItem item;
    private List<PanelItem> children;
    /**
     * Starts unselected, and only setSelected changes it; nothing here syncs it with the
     * PanelItem.
     */
    private boolean selected = false;

    public BeautyItemWrapper(PanelItem item, List<PanelItem> children) {
        this.item = item;
        // The children list is stored by reference, so later changes by the caller show through
        // getItems and getItemCount.
        this.children = children;
    }

    @Override
    public Long getId() {
        return item.getId();
    }

    @Override
    public String getDisplayName() {
        return item.getDisplayName();
    }

    @Override
    public Boolean isAvailable() {
        return item.isSubEffect();
    }

    @Override
    public String getIconUrl() {
        return item.getIconUrl();
    }

    @Override
    public String getIconSelectedUrl() {
        return item.getIconSelUrl();
    }

    @Override
    public String getName() {
        return item.getRemarkName();
    }

    @Override
    public PanelItem getItem() {
        return item;
    }

    @Override
    public void setSelected(boolean select) {
        selected = select;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public List<PanelItem> getItems() {
        return children;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
