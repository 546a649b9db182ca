/*
 * Builds the button view for MessageRow data, such as the confirm and clear rows, as a new
 * PopupViewButton filled from the row. DefaultPopupLayout reaches it through captureSpecialView
 * and keeps the result as a button, not as an ordinary item.
 */
package com.lemon.yoka.uimodule.popup.action;

import android.content.Context;

import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.ActionRow;
import com.lemon.yoka.uimodule.popup.model.MessageRow;
import com.lemon.yoka.uimodule.popup.widget.PopupViewButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionButtonFactory implements PopupItemFactory<MessageRow> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PopupItemView<ActionRow> createItemView(Context context, MessageRow messageRow) {
        // If a patch is registered in changeQuickRedirect, the patch returns the view and the code
        // below does not run.
        if (PatchProxy.isSupport(new Object[]{context, messageRow}, this, changeQuickRedirect, false, 9088,
                new Class[]{Context.class, MessageRow.class}, PopupItemView.class)) {
            return (PopupItemView) PatchProxy.accessDispatch(new Object[]{context, messageRow}, this, changeQuickRedirect, false,
                    9088, new Class[]{Context.class, MessageRow.class}, PopupItemView.class);
        }
        // A new button is made on each call, so no view is shared between entries or popups.
        PopupViewButton popupViewButton = PopupViewButton.newInstance(context);
        popupViewButton.setViewData(messageRow);
        return popupViewButton;
    }
}
