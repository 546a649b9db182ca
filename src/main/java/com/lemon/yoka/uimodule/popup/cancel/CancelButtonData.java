/*
 * Row data for a cancel button: a DefaultActionRow 48 high whose two cells share the label and
 * size but differ in colour. DefaultPopupLayout tests for DefaultActionRow when it picks the
 * left-hand button.
 */
package com.lemon.yoka.uimodule.popup.cancel;

import android.view.View;

import com.lemon.yoka.uimodule.popup.model.DefaultActionRow;
import com.lemon.yoka.uimodule.popup.model.TextModel;

public class CancelButtonData extends DefaultActionRow {
    public CancelButtonData(View.OnClickListener listener) {
        super(listener);
        height = 48;
        TextModel leftLabel = new TextModel("取消", 0xff000000, 16f);
        TextModel rightLabel = new TextModel("取消", 0xff32dac3, 16f);
        RowCell leftCell = new RowCell(leftLabel, 0, 0);
        RowCell rightCell = new RowCell(rightLabel, 0, 0);
        setLeftCell(leftCell);
        setRightCell(rightCell);
    }
}
