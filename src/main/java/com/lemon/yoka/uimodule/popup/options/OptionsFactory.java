/*
 * Builds the view for an OptionsModel: each createItemView call makes a new PopupViewButtonGroup
 * for the given context, passes the model to it through setViewData and returns it.
 */
package com.lemon.yoka.uimodule.popup.options;

import android.content.Context;

import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.OptionsModel;
import com.lemon.yoka.uimodule.popup.widget.PopupViewButtonGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OptionsFactory implements PopupItemFactory<OptionsModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PopupItemView<OptionsModel> createItemView(Context context, OptionsModel data) {
        // When PatchProxy reports that changeQuickRedirect handles this method, the call is
        // dispatched there and its result returned, and the view creation below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 9097, new Class[]{Context.class, OptionsModel.class}, PopupItemView.class)) {
            return (PopupItemView) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 9097, new Class[]{Context.class, OptionsModel.class}, PopupItemView.class);
        }
        PopupViewButtonGroup dividerView = new PopupViewButtonGroup(context);
        dividerView.setViewData(data);
        return dividerView;
    }
}
