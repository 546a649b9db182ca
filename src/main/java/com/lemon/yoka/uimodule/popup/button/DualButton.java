/*
 * Preset button pair with height 48, the same value as ButtonPairModel.buttonHeight, whose two
 * labels show the same text at size 16, black on the left and COLOR_SECONDARY on the right.
 */
package com.lemon.yoka.uimodule.popup.button;

import com.lemon.yoka.uimodule.popup.model.ButtonPairModel;
import com.lemon.yoka.uimodule.popup.model.TextModel;

public class DualButton extends ButtonPairModel {

    public DualButton(ButtonPairState buttonPairState) {
        super(buttonPairState);
        height = 48;
        TextModel leftLabel = new TextModel("已选择", 0xff000000, 16f);
        TextModel rightText = new TextModel("已选择", 0xff32dac3, 16f);
        setLeftLabel(leftLabel);
        setRightLabel(rightText);
    }
}
