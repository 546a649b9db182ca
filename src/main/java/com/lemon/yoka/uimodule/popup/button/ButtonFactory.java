/*
 * Builds the on-screen view for a ButtonPairModel: each createItemView call makes a new
 * PopupViewText for the given context, hands it the model through setViewData and returns it, so
 * every call yields a separate view.
 */
package com.lemon.yoka.uimodule.popup.button;

import android.content.Context;

import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.ButtonPairModel;
import com.lemon.yoka.uimodule.popup.widget.PopupViewText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ButtonFactory implements PopupItemFactory<ButtonPairModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PopupItemView<ButtonPairModel> createItemView(Context context, ButtonPairModel data) {
        // When PatchProxy reports that changeQuickRedirect handles this method, the call is
        // dispatched there and its result returned, and the view creation below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 9096, new Class[]{Context.class, ButtonPairModel.class}, PopupItemView.class)) {
            return (PopupItemView) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 9096, new Class[]{Context.class, ButtonPairModel.class}, PopupItemView.class);
        }
        PopupViewText textView = new PopupViewText(context);
        textView.setViewData(data);
        return textView;
    }
}
