/*
 * Plain RecyclerView holder for fold-layout rows; it adds no behaviour of its own.
 */
package com.lemon.yoka.view.fold.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Desc: 折叠布局中item基类
 */
public class FoldItemHolder extends RecyclerView.ViewHolder{

    public FoldItemHolder(View itemView) {
        super(itemView);
    }

}
