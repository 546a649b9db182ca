/*
 * Popup item describing a line by its width, its ARGB colour and whether it is dashed, all set in
 * the constructor.
 */
package com.lemon.yoka.uimodule.popup.model;

import com.lemon.yoka.uimodule.popup.PopupItemData;

public class Divider extends PopupItemData {

    public int lineWidth;
    public boolean dashed;
    public int color;

    public Divider(int lineWidth, int color, boolean dashed) {
        this.lineWidth = lineWidth;
        this.color = color;
        this.dashed = dashed;
    }
}
