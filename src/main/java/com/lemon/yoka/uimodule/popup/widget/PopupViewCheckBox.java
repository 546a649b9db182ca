/*
 * A CheckBox that renders a ToggleRow. setViewData keeps the row, lets it lay out the view,
 * applies its label text model, and then forwards each checked-state change to the row's listener
 * as onToggle. Every method checks PatchProxy first and, when a replacement is registered, returns
 * through accessDispatch instead of running its own body.
 */
package com.lemon.yoka.uimodule.popup.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.TextModel;
import com.lemon.yoka.uimodule.popup.model.ToggleRow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupViewCheckBox extends CheckBox implements PopupItemView<ToggleRow> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ToggleRow holder;

    public PopupViewCheckBox(Context context) {
        super(context);
    }

    @Override
    public void setViewData(ToggleRow holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9111, new Class[]{ToggleRow.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9111, new Class[]{ToggleRow.class}, Void.TYPE);
            return;
        }
        this.holder = holder;
        bindHolder(holder);
    }

    private void bindHolder(ToggleRow toggle) {
        if (PatchProxy.isSupport(new Object[]{toggle}, this, changeQuickRedirect, false, 9112, new Class[]{ToggleRow.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toggle}, this, changeQuickRedirect, false, 9112, new Class[]{ToggleRow.class}, Void.TYPE);
            return;
        }
        toggle.applyLayout(this);
        attach(toggle.label);

        // This replaces any earlier listener, since a CompoundButton keeps only one. It reads the
        // holder field at call time rather than the toggle argument, so after a rebind it reports
        // to the newest row. Through setViewData the two are the same object.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9114, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9114, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Called only when the checked state actually changes, whether from a user tap or
                // from a setChecked call.
                holder.listener.onToggle(checked);
            }
        });
    }

    /**
     * Hands the label model this view, so the model writes its own text properties onto the
     * checkbox.
     */
    private void attach(TextModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 9113, new Class[]{TextModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 9113, new Class[]{TextModel.class}, Void.TYPE);
            return;
        }
        model.applyTo(this);
    }

    @Override
    public View getView() {
        return this;
    }
}
