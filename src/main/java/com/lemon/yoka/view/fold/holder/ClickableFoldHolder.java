/*
 * Base holder for fold-list rows where a tap anywhere on the row is a group click, reported with
 * the row's adapter position to an optional GroupClickListener; onRecycle and onBindData are empty
 * hooks for subclasses.
 */
package com.lemon.yoka.view.fold.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lemon.yoka.view.fold.listener.GroupClickListener;

/**
 * Desc: 可点击且点击后作出响应的Item
 */
public abstract class ClickableFoldHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private GroupClickListener clickListener;
    public ClickableFoldHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void onRecycle() {}

    public void onBindData() {}

    @Override
    public void onClick(View v) {
        // Taps that arrive before a listener is set are ignored.
        if(clickListener == null){
            return;
        }
        // The listener receives the adapter position at the moment of the tap.
        clickListener.onGroupClick(getAdapterPosition());
    }

    public void setClickListener(GroupClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
