/*
 * Builds a new PopupViewLabel for a SimpleTextModel, binds it with setViewData and returns it;
 * ToggleFactory uses the same view class for toggle models.
 */
package com.lemon.yoka.uimodule.popup.text;

import android.content.Context;

import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.SimpleTextModel;
import com.lemon.yoka.uimodule.popup.model.TextModel;
import com.lemon.yoka.uimodule.popup.widget.PopupViewLabel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextFactory implements PopupItemFactory<SimpleTextModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PopupItemView<TextModel> createItemView(Context context, SimpleTextModel data) {
        // When PatchProxy reports that changeQuickRedirect handles this method, the call is
        // dispatched there and its result returned, and the view creation below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 9100, new Class[]{Context.class, SimpleTextModel.class}, PopupItemView.class)) {
            return (PopupItemView) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 9100, new Class[]{Context.class, SimpleTextModel.class}, PopupItemView.class);
        }
        PopupViewLabel dividerView = new PopupViewLabel(context);
        dividerView.setViewData(data);
        return dividerView;
    }

}
