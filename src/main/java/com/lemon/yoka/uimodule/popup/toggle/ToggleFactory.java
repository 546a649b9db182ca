/*
 * Renders a ToggleModel with a new PopupViewLabel, the same view class TextFactory uses, binding
 * the model through setViewData before returning it.
 */
package com.lemon.yoka.uimodule.popup.toggle;

import android.content.Context;

import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.TextModel;
import com.lemon.yoka.uimodule.popup.model.ToggleModel;
import com.lemon.yoka.uimodule.popup.widget.PopupViewLabel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToggleFactory implements PopupItemFactory<ToggleModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PopupItemView<TextModel> createItemView(Context context, ToggleModel data) {
        // When PatchProxy reports that changeQuickRedirect handles this method, the call is
        // dispatched there and its result returned, and the view creation below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 9099, new Class[]{Context.class, ToggleModel.class}, PopupItemView.class)) {
            return (PopupItemView) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 9099, new Class[]{Context.class, ToggleModel.class}, PopupItemView.class);
        }
        PopupViewLabel dividerView = new PopupViewLabel(context);
        dividerView.setViewData(data);
        return dividerView;
    }

}
