/*
 * Pairs one item's data with the factory that builds its view; this is the unit a PopupLayout
 * consumes.
 */
package com.lemon.yoka.uimodule.popup;

public class PopupEntry<Data extends PopupItemData> {
    public Data data;
    public PopupItemFactory<Data> factory;

    public PopupEntry(Data data, PopupItemFactory<Data> factory) {
        this.data = data;
        this.factory = factory;
    }
}
