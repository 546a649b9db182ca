/*
 * Builds the button view for DefaultActionRow data such as the cancel row, as a new
 * PopupViewButton filled from the row. In DefaultPopupLayout this view becomes the left button of
 * a two-button bar, or the lone button.
 */
package com.lemon.yoka.uimodule.popup.cancel;

import android.content.Context;

import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.ActionRow;
import com.lemon.yoka.uimodule.popup.model.DefaultActionRow;
import com.lemon.yoka.uimodule.popup.widget.PopupViewButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelButtonFactory implements PopupItemFactory<DefaultActionRow> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PopupItemView<ActionRow> createItemView(Context context, DefaultActionRow defaultActionRow) {
        // If a patch is registered in changeQuickRedirect, the patch returns the view and the code
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, defaultActionRow}, this, changeQuickRedirect, false, 9085,
                new Class[]{Context.class, DefaultActionRow.class}, PopupItemView.class)) {
            return (PopupItemView) PatchProxy.accessDispatch(new Object[]{context, defaultActionRow}, this, changeQuickRedirect,
                    false, 9085, new Class[]{Context.class, DefaultActionRow.class}, PopupItemView.class);
        }
        // A new button is made on each call and bound to the row before it is returned.
        PopupViewButton popupViewButton = PopupViewButton.newInstance(context);
        popupViewButton.setViewData(defaultActionRow);
        return popupViewButton;
    }
}
