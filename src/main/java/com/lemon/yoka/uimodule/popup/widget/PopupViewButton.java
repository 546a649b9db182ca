/*
 * A centred TextView row that renders an ActionRow popup model. setViewData keeps the row, lets it
 * lay out the view, applies the left cell's style and attaches the row's click listener. While
 * pressed, the view shows the right cell's style, and on release it goes back to the left one, so
 * both cells style the same view in turn. Each non-trivial method first asks PatchProxy whether a
 * replacement is registered and, if so, returns through accessDispatch instead of running its own
 * body.
 */
package com.lemon.yoka.uimodule.popup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.ActionRow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupViewButton extends TextView implements PopupItemView<ActionRow> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ActionRow holder;

    /**
     * Inflating with a null root leaves layout_ attributes on the layout's root unapplied. The
     * cast needs that root to be a PopupViewButton, built through the two-argument constructor
     * below.
     */
    public static PopupViewButton newInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9107, new Class[]{Context.class}, PopupViewButton.class)) {
            return (PopupViewButton) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9107, new Class[]{Context.class}, PopupViewButton.class);
        }
        return (PopupViewButton) LayoutInflater.from(context).inflate(R2.layout.popup_view_button, null);
    }

    public PopupViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so centred text wins over any gravity given in XML attributes.
        this.setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewData(ActionRow holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9108, new Class[]{ActionRow.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9108, new Class[]{ActionRow.class}, Void.TYPE);
            return;
        }
        this.holder = holder;
        holder.applyLayout(this);
        applyStyle(holder.leftCell);
        // A View holds only one click listener, so a later setOnClickListener on this view, as the
        // button group does, replaces this one.
        this.setOnClickListener(this.holder.clickListener);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(pressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9109, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(pressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9109, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setPressed(pressed);
        if (pressed) {
            applyStyle(holder.rightCell);
        } else {
            applyStyle(holder.leftCell);
        }
    }

    public ActionRow getHolder() {
        return holder;
    }

    /**
     * Shared by binding and by both press states, so every style change goes through one method.
     */
    private void applyStyle(ActionRow.RowCell cell) {
        if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false, 9110, new Class[]{ActionRow.RowCell.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false, 9110, new Class[]{ActionRow.RowCell.class}, Void.TYPE);
            return;
        }
        cell.apply(this);
    }

    @Override
    public View getView() {
        return this;
    }
}
