/*
 * TextModel that also carries an on/off state, set at construction and held in checked.
 */
package com.lemon.yoka.uimodule.popup.model;

public class ToggleModel extends TextModel {

    public boolean checked;

    public ToggleModel(String label, int color, float size, boolean checked) {
        super(label, color, size);
        this.checked = checked;
    }
}
