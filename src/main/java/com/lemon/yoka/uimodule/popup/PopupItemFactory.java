/*
 * Turns one data type into its item view; DefaultPopupLayout calls this once per entry.
 */
package com.lemon.yoka.uimodule.popup;

import android.content.Context;

/**
 * 根据一种数据类型，创建View
 */
public interface PopupItemFactory<Data extends PopupItemData> {
    PopupItemView<? super Data> createItemView(Context context, Data data);
}
