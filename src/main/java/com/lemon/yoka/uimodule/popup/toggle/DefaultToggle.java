/*
 * Toggle preset: black text at size 13 with the given checked state, drawn at 0.4 alpha and width
 * 222.
 */
package com.lemon.yoka.uimodule.popup.toggle;

import com.lemon.yoka.uimodule.popup.model.ToggleModel;

public class DefaultToggle extends ToggleModel {

    public DefaultToggle(String label, boolean checked) {
        super(label, 0xff000000, 13, checked);
        alpha = 0.4f;
        width = 222;
    }
}
