/*
 * Builds an OptionsModel from plain strings, making one ActionRow per label with the same text in
 * both cells, black at size 16 on the left and COLOR_SECONDARY at size 16 on the right.
 */
package com.lemon.yoka.uimodule.popup.options;

import com.lemon.yoka.uimodule.popup.model.ActionRow;
import com.lemon.yoka.uimodule.popup.model.OptionsModel;
import com.lemon.yoka.uimodule.popup.model.TextModel;

public class OptionsList extends OptionsModel {

    public OptionsList(String[] labels, OptionListener listener) {
        super(listener);
        ActionRow[] rows = new ActionRow[labels.length];
        for(int i = 0; i < labels.length; i++) {
            // Rows get a null click listener, and cells get no background resource, so
            // RowCell.apply uses colour -1. An empty labels array yields an empty options array,
            // for which indexOf returns -1.
            ActionRow row = new ActionRow(null);
            String string = labels[i];
            TextModel leftModel = new TextModel(string, 0xff000000, 16f);
            TextModel rightModel = new TextModel(string, 0xff32dac3, 16f);
            ActionRow.RowCell leftCell = new ActionRow.RowCell(leftModel, 0, -1);
            ActionRow.RowCell rightCell = new ActionRow.RowCell(rightModel, 0, -1);
            row.setLeftCell(leftCell);
            row.setRightCell(rightCell);
            rows[i] = row;
        }
        setOptions(rows);
    }
}
