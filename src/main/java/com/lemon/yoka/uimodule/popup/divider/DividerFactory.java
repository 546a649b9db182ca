/*
 * Turns a Divider model into a new PopupViewDivider, binding the model through setViewData, with
 * one fresh view per createItemView call.
 */
package com.lemon.yoka.uimodule.popup.divider;

import android.content.Context;

import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.Divider;
import com.lemon.yoka.uimodule.popup.widget.PopupViewDivider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DividerFactory implements PopupItemFactory<Divider> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PopupItemView<Divider> createItemView(Context context, Divider data) {
        // When PatchProxy reports that changeQuickRedirect handles this method, the call is
        // dispatched there and its result returned, and the view creation below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 9095, new Class[]{Context.class, Divider.class}, PopupItemView.class)) {
            return (PopupItemView) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 9095, new Class[]{Context.class, Divider.class}, PopupItemView.class);
        }
        PopupViewDivider dividerView = new PopupViewDivider(context);
        dividerView.setViewData(data);
        return dividerView;
    }
}
