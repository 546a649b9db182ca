/*
 * Row data for a confirm button: a MessageRow 48 high whose left and right cells share the label
 * and size but differ in colour. DefaultPopupLayout captures MessageRow entries as its listener
 * button.
 */
package com.lemon.yoka.uimodule.popup.action;

import android.view.View;

import com.lemon.yoka.uimodule.popup.model.MessageRow;
import com.lemon.yoka.uimodule.popup.model.TextModel;

public class ConfirmButtonData extends MessageRow {
    public ConfirmButtonData(View.OnClickListener listener) {
        super(listener);
        height = 48;
        TextModel leftLabel = new TextModel("确定", 0xff000000, 16f);
        TextModel rightLabel = new TextModel("确定", 0xff32dac3, 16f);
        RowCell leftCell = new RowCell(leftLabel, 0, 0);
        RowCell rightCell = new RowCell(rightLabel, 0, 0);
        setLeftCell(leftCell);
        setRightCell(rightCell);
    }
}
