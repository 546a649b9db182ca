/*
 * TextModel subtype with no extra state; its constructor passes every argument through.
 */
package com.lemon.yoka.uimodule.popup.model;

public class SimpleTextModel extends TextModel {

    public SimpleTextModel(String label, int color, float size) {
        super(label, color, size);
    }

}
