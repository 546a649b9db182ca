/*
 * Builds the view for a ProgressModel: unlike the other factories, it gets a PopupViewProgress
 * through the static newInstance instead of a constructor, then binds the model with setViewData
 * and returns it.
 */
package com.lemon.yoka.uimodule.popup.progress;

import android.content.Context;

import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.ProgressModel;
import com.lemon.yoka.uimodule.popup.widget.PopupViewProgress;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressFactory implements PopupItemFactory<ProgressModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PopupItemView<ProgressModel> createItemView(Context context, ProgressModel data) {
        // When PatchProxy reports that changeQuickRedirect handles this method, the call is
        // dispatched there and its result returned, and the view creation below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 9098, new Class[]{Context.class, ProgressModel.class}, PopupItemView.class)) {
            return (PopupItemView) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 9098, new Class[]{Context.class, ProgressModel.class}, PopupItemView.class);
        }
        PopupViewProgress dividerView = PopupViewProgress.newInstance(context);
        dividerView.setViewData(data);
        return dividerView;
    }
}
