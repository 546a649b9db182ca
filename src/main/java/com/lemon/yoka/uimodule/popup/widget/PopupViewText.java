/*
 * A centred TextView that shows one of a ButtonPairModel's two labels. Binding lays out the view,
 * shows the left label and registers a listener on the model. When the model reports onChecked,
 * the view applies the right label if isLeft is true and the left label otherwise. The text
 * therefore follows the model's reports, not taps on this view.
 */
package com.lemon.yoka.uimodule.popup.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.ButtonPairModel;
import com.lemon.yoka.uimodule.popup.model.TextModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupViewText extends TextView implements PopupItemView<ButtonPairModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PopupViewText(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewData(ButtonPairModel holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9117, new Class[]{ButtonPairModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9117, new Class[]{ButtonPairModel.class}, Void.TYPE);
            return;
        }
        holder.applyLayout(this);

        // The left label is shown until the model's first onChecked report.
        holder.leftLabel.applyTo(this);

        // The listener captures the holder argument, so its label choice stays tied to this model.
        holder.setListener(new ButtonPairModel.ButtonPairListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChecked(boolean isLeft) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9119, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9119, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (isLeft) {
                    attach(holder.rightLabel);
                } else {
                    attach(holder.leftLabel);
                }
            }
        });
    }

    /**
     * Used by both branches of the listener to write the chosen label onto this view.
     */
    private void attach(TextModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 9118, new Class[]{TextModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 9118, new Class[]{TextModel.class}, Void.TYPE);
            return;
        }
        model.applyTo(this);
    }

    @Override
    public View getView() {
        return this;
    }
}
