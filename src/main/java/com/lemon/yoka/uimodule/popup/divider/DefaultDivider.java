/*
 * Preset divider: a dashed black line of width 1, drawn at 0.2 alpha.
 */
package com.lemon.yoka.uimodule.popup.divider;

import com.lemon.yoka.uimodule.popup.model.Divider;

public class DefaultDivider extends Divider {

    public DefaultDivider() {
        super(1, 0xff000000, true);
        alpha = 0.2f;
    }
}
