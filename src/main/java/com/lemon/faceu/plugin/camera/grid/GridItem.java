/*
 * Holds the data for one button in MultiGridView: an id that is reported on click, normal and
 * selected drawable resources, an optional width and spacing, and a locked flag.
 */
package com.lemon.faceu.plugin.camera.grid;

import com.meituan.robust.ChangeQuickRedirect;

public class GridItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int selectedIcon;
    private int normalIcon;
    private int mId;

    /**
     * -1 means unset: MultiGridView.computeSpacing then counts the default width, and populateGrid
     * uses the computed default margin.
     */
    private int width = -1;
    private int spacing = -1;
    /**
     * MultiGridView always shows a locked item enabled and tags it so that its enable methods
     * leave it alone.
     */
    private boolean locked = false;

    public GridItem(int eventId, int normalResource, int actionResource) {
        mId = eventId;
        selectedIcon = actionResource;
        normalIcon = normalResource;
    }

    public int getId() {
        return mId;
    }

    /**
     * Replaces the id set in the constructor; getId returns the new value.
     */
    public void setType(int type) {
        mId = type;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
