/*
 * Row data for a clear button: a MessageRow 48 high whose left and right cells carry the same
 * label, colour and 16f text size. The click listener is handed to MessageRow.
 */
package com.lemon.yoka.uimodule.popup.action;

import android.view.View;

import com.lemon.yoka.uimodule.popup.model.MessageRow;
import com.lemon.yoka.uimodule.popup.model.TextModel;

public class ClearButtonData extends MessageRow {
    public ClearButtonData(View.OnClickListener listener) {
        super(listener);
        height = 48;
        TextModel leftLabel = new TextModel("清空", 0xff32dac3, 16f);
        TextModel rightLabel = new TextModel("清空", 0xff32dac3, 16f);
        RowCell leftCell = new RowCell(leftLabel, 0, 0);
        RowCell rightCell = new RowCell(rightLabel, 0, 0);
        setLeftCell(leftCell);
        setRightCell(rightCell);
    }
}
