/*
 * Builds the button view for TitleRow data such as the close row, as a new PopupViewButton.
 * captureSpecialView has no TitleRow branch, so this view is added as an ordinary item in list
 * order.
 */
package com.lemon.yoka.uimodule.popup.close;

import android.content.Context;

import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.ActionRow;
import com.lemon.yoka.uimodule.popup.model.TitleRow;
import com.lemon.yoka.uimodule.popup.widget.PopupViewButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CloseButtonFactory implements PopupItemFactory<TitleRow> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PopupItemView<ActionRow> createItemView(Context context, TitleRow titleRow) {
        // If a patch is registered in changeQuickRedirect, the patch returns the view and the code
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, titleRow}, this, changeQuickRedirect, false, 9087,
                new Class[]{Context.class, TitleRow.class}, PopupItemView.class)) {
            return (PopupItemView) PatchProxy.accessDispatch(new Object[]{context, titleRow}, this, changeQuickRedirect, false,
                    9087, new Class[]{Context.class, TitleRow.class}, PopupItemView.class);
        }
        // A new button is made on each call and bound to the row before it is returned.
        PopupViewButton popupViewButton = PopupViewButton.newInstance(context);
        popupViewButton.setViewData(titleRow);
        return popupViewButton;
    }
}
