/*
 * Turns a list of data-and-factory entries into one popup ViewGroup; DefaultPopupLayout is one
 * implementation.
 */
package com.lemon.yoka.uimodule.popup;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public interface PopupLayout {
    /**
     * 使用传入的数据来创建布局
     */
    ViewGroup buildLayout(Context context, List<PopupEntry> list);
}
