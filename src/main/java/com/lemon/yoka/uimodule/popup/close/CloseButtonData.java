/*
 * Row data for a close button: a TitleRow 48 high whose two cells share the label and size but
 * differ in colour. The listener is handed to TitleRow.
 */
package com.lemon.yoka.uimodule.popup.close;

import android.view.View;

import com.lemon.yoka.uimodule.popup.model.TextModel;
import com.lemon.yoka.uimodule.popup.model.TitleRow;

public class CloseButtonData extends TitleRow {
    public CloseButtonData(View.OnClickListener listener) {
        super(listener);
        height = 48;
        TextModel leftLabel = new TextModel("关闭", 0xff000000, 16f);
        TextModel rightLabel = new TextModel("关闭", 0xff32dac3, 16f);
        RowCell leftCell = new RowCell(leftLabel, 0, 0);
        RowCell rightCell = new RowCell(rightLabel, 0, 0);
        setLeftCell(leftCell);
        setRightCell(rightCell);
    }
}
