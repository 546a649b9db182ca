/*
 * Popup row with a numeric type, an optional TextModel label set after construction, and a
 * ToggleListener fixed in the constructor that receives boolean values through onToggle.
 */
package com.lemon.yoka.uimodule.popup.model;

import com.lemon.yoka.uimodule.popup.PopupItemData;
import com.meituan.robust.ChangeQuickRedirect;

public class ToggleRow extends PopupItemData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_DEFAULT = 0;

    public int type;
    public TextModel label;

    public ToggleListener listener;

    public ToggleRow(int type, ToggleListener listener) {
        this.type = type;
        this.listener = listener;
    }

    public void setLabel(TextModel label) {
        this.label = label;
    }

    public interface ToggleListener {
        void onToggle(boolean value);
    }
}
