/*
 * A TextView that shows a single TextModel. setViewData passes the model straight to bindHolder,
 * which first lets it lay out the view and then apply its text properties. No reference to the
 * model is kept. As in the other popup views, each method checks PatchProxy first.
 */
package com.lemon.yoka.uimodule.popup.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.TextModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupViewLabel extends TextView implements PopupItemView<TextModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PopupViewLabel(Context context) {
        super(context);
    }

    @Override
    public void setViewData(TextModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 9127, new Class[]{TextModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 9127, new Class[]{TextModel.class}, Void.TYPE);
            return;
        }
        bindHolder(model);
    }

    private void bindHolder(TextModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 9128, new Class[]{TextModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 9128, new Class[]{TextModel.class}, Void.TYPE);
            return;
        }
        // Layout goes first and text second, the same order the checkbox and button rows use with
        // their models.
        model.applyLayout(this);
        model.applyTo(this);
    }

    @Override
    public View getView() {
        return this;
    }
}
