/*
 * Holds two labels for a pair of buttons plus a ButtonPairState that the caller passes in and
 * keeps, so checked changes made through that state reach whatever listener was registered.
 * setListener stores the listener inside the state rather than in the model, so models sharing one
 * state also share one listener, the one set last.
 */
package com.lemon.yoka.uimodule.popup.model;

import com.lemon.yoka.uimodule.popup.PopupItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ButtonPairModel extends PopupItemData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int buttonHeight = 48;
    public TextModel leftLabel;
    public TextModel rightLabel;

    private ButtonPairState state;

    public ButtonPairModel(ButtonPairState buttonPairState) {
        state = buttonPairState;
    }

    public void setLeftLabel(TextModel leftModel) {
        this.leftLabel = leftModel;
    }

    public void setRightLabel(TextModel rightModel) {
        this.rightLabel = rightModel;
    }

    public void setListener(ButtonPairListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9102, new Class[]{ButtonPairListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9102, new Class[]{ButtonPairListener.class}, Void.TYPE);
            return;
        }
        state.listener = listener;
    }

    public static class ButtonPairState {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean checked;

        private ButtonPairListener listener;

        public void setChecked(boolean checked) {
            if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9103, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9103, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            // The field is updated before the listener runs, so onChecked sees the new value
            // already in checked. listener is called without a null check, so setListener must run
            // before the first setChecked.
            this.checked = checked;
            listener.onChecked(checked);
        }
    }

    public interface ButtonPairListener {
        void onChecked(boolean left);
    }
}
