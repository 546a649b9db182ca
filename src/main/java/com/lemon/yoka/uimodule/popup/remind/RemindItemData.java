/*
 * A ToggleRow with a fixed don't-remind-again label in black at 14f; the listener is handed to
 * ToggleRow.
 */
package com.lemon.yoka.uimodule.popup.remind;

import com.lemon.yoka.uimodule.popup.model.TextModel;
import com.lemon.yoka.uimodule.popup.model.ToggleRow;

public class RemindItemData extends ToggleRow {
    public RemindItemData(ToggleRow.ToggleListener listener) {
        super(0, listener);
        setLabel(new TextModel("确认，不再提示", 0xff000000, 14f));
    }
}
