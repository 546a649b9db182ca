/*
 * Holds an array of ActionRow options and an OptionListener for a group of choices; the array is
 * supplied after construction through setOptions.
 */
package com.lemon.yoka.uimodule.popup.model;

import com.lemon.yoka.uimodule.popup.PopupItemData;
import com.meituan.robust.ChangeQuickRedirect;

public class OptionsModel extends PopupItemData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ActionRow[] options;
    public OptionListener listener;

    public OptionsModel(OptionListener listener) {
        this.listener = listener;
    }

    public void setOptions(ActionRow[] options) {
        this.options = options;
    }

    /**
     * Compares by reference and returns the first matching position, or -1 if there is none; with
     * options {a, b}, indexOf(b) gives 1. setOptions must be called first.
     */
    public int indexOf(ActionRow option) {
        int count = options.length;
        for (int i = 0; i < count; ++i) {
            if (option == options[i]) {
                return i;
            }
        }
        return -1;
    }

    public interface OptionListener {
        void onSelected(int index, String option);
    }

}
