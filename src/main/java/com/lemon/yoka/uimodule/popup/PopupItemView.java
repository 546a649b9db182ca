/*
 * A view bound to one data type: filled by setViewData, then placed into layouts through getView.
 */
package com.lemon.yoka.uimodule.popup;

import android.view.View;

/**
 * 负责处理固定数据类型的 View 创建
 * 并定义了通用的刷新接口
 */
public interface PopupItemView<Data extends PopupItemData> {
    void setViewData(Data data);
    View getView();
}
