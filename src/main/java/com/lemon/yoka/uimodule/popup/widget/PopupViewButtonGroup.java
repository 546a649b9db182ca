/*
 * A vertical LinearLayout that turns an OptionsModel into a stack of PopupViewButton rows, one per
 * ActionRow, in array order. setViewData keeps the model and builds the buttons. A single shared
 * listener then maps a tapped button back to its row, asks the model for that row's index, and
 * reports the index together with the row's left label text to the model's listener.
 */
package com.lemon.yoka.uimodule.popup.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.ActionRow;
import com.lemon.yoka.uimodule.popup.model.OptionsModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupViewButtonGroup extends LinearLayout implements PopupItemView<OptionsModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private OptionsModel holder;
    /**
     * One instance serves all child buttons. It reads holder at click time, so it reports to
     * whichever model was bound last.
     */
    private View.OnClickListener clickListener = new ButtonClickListener();

    public PopupViewButtonGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    @Override
    public void setViewData(OptionsModel holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9120, new Class[]{OptionsModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9120, new Class[]{OptionsModel.class}, Void.TYPE);
            return;
        }
        this.holder = holder;

        // Children are only added here, never removed, so binding a second model appends its
        // buttons after the earlier ones.
        bindHolder(holder);
    }

    private void bindHolder(OptionsModel optionsModel) {
        if (PatchProxy.isSupport(new Object[]{optionsModel}, this, changeQuickRedirect, false, 9121, new Class[]{OptionsModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{optionsModel}, this, changeQuickRedirect, false, 9121, new Class[]{OptionsModel.class}, Void.TYPE);
            return;
        }
        optionsModel.applyLayout(this);
        ActionRow[] options = optionsModel.options;
        // An empty options array leaves the group with no buttons.
        for (ActionRow action : options) {
            PopupViewButton view = PopupViewButton.newInstance(getContext());
            view.setViewData(action);
            // Set after setViewData, so this shared listener replaces the clickListener that
            // setViewData attached from the ActionRow.
            view.setOnClickListener(clickListener);

            addView(view);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    private class ButtonClickListener implements OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // The instrumentation call comes before the PatchProxy check, so a tap is recorded
            // even when a replacement body runs.
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9122, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9122, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The cast holds because only PopupViewButton children are given this listener.
            ActionRow action = ((PopupViewButton) v).getHolder();
            int index = holder.indexOf(action);
            String option = action.leftCell.label.text;
            holder.listener.onSelected(index, option);
        }
    }
}
