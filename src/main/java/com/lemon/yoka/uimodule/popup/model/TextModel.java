/*
 * Text content, ARGB colour and size for a popup label; applyTo copies all three onto a TextView.
 */
package com.lemon.yoka.uimodule.popup.model;

import android.widget.TextView;

import com.lemon.yoka.uimodule.popup.PopupItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextModel extends PopupItemData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Size presets; DefaultText uses SIZE_LARGE's value of 16 and DefaultToggle uses SIZE_MEDIUM's
     * value of 13.
     */
    public static final int SIZE_SMALL = 12;
    public static final int SIZE_MEDIUM = 13;
    public static final int SIZE_MEDIUM_LARGE = 14;
    public static final int SIZE_LARGE = 16;
    /**
     * Colour presets as ARGB ints; COLOR_SECONDARY is the right-hand colour in DualButton and
     * OptionsList.
     */
    public static final int COLOR_BLACK = 0xff000000;
    public static final int COLOR_SECONDARY = 0xff32dac3;
    public float textSize;
    public int textColor;
    public String text;

    public TextModel(String label, int color, float size) {
        text = label;
        textColor = color;
        textSize = size;
    }

    public void applyTo(TextView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9106, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9106, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        view.setText(text);
        view.setTextColor(textColor);
        // The one-argument setTextSize treats the value as scaled pixels, so 16 means 16sp.
        view.setTextSize(textSize);
    }
}
