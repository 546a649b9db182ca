/*
 * Builds a checkbox view for ToggleRow data such as RemindItemData. DefaultPopupLayout adds it as
 * an ordinary item, with the 18 top margin from marginFor's ToggleRow branch unless an earlier
 * branch matches.
 */
package com.lemon.yoka.uimodule.popup.remind;

import android.content.Context;

import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.ToggleRow;
import com.lemon.yoka.uimodule.popup.widget.PopupViewCheckBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RemindItemFactory implements PopupItemFactory<ToggleRow> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PopupItemView<ToggleRow> createItemView(Context context, ToggleRow toggleRow) {
        // If a patch is registered in changeQuickRedirect, the patch returns the view and the code
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, toggleRow}, this, changeQuickRedirect, false, 9086, new Class[]{Context.class, ToggleRow.class}, PopupItemView.class)) {
            return (PopupItemView) PatchProxy.accessDispatch(new Object[]{context, toggleRow}, this, changeQuickRedirect, false, 9086, new Class[]{Context.class, ToggleRow.class}, PopupItemView.class);
        }
        // A new checkbox is made on each call and bound to the row before it is returned.
        PopupViewCheckBox popupViewCheckBox = new PopupViewCheckBox(context);
        popupViewCheckBox.setViewData(toggleRow);
        return popupViewCheckBox;
    }
}
