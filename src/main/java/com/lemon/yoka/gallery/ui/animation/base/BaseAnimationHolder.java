/*
 * ViewHolder base for items taking part in add and remove animations: subclasses must handle each
 * animation's end, given its listener, and may override the empty start hooks.
 */
package com.lemon.yoka.gallery.ui.animation.base;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseAnimationHolder extends RecyclerView.ViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseAnimationHolder(View itemView) {
        super(itemView);
    }

    public abstract void onRemoveAnimationEnd(ViewPropertyAnimatorListener listener);

    public abstract void onAddAnimationEnd(ViewPropertyAnimatorListener listener);

    public void onRemoveStarting(){}

    public void onAddStarting(){}
}
