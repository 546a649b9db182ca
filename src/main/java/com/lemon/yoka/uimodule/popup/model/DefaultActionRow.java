/*
 * ActionRow subtype that adds nothing and only forwards the click listener.
 */
package com.lemon.yoka.uimodule.popup.model;

import android.view.View;

public class DefaultActionRow extends ActionRow {

    public DefaultActionRow(View.OnClickListener clickListener) {
        super(clickListener);
    }
}
