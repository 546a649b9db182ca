/*
 * Simple text item holding the given string in black at size 16.
 */
package com.lemon.yoka.uimodule.popup.text;

import com.lemon.yoka.uimodule.popup.model.SimpleTextModel;

public class DefaultText extends SimpleTextModel {

    public DefaultText(String text) {
        super(text, 0xff000000, 16f);
    }
}
