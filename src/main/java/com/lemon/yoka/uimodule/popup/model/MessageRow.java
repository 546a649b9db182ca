/*
 * ActionRow subtype that only forwards its click listener to ActionRow.
 */
package com.lemon.yoka.uimodule.popup.model;

import android.view.View;

public class MessageRow extends ActionRow {

    public MessageRow(View.OnClickListener listener) {
        super(listener);
    }
}
