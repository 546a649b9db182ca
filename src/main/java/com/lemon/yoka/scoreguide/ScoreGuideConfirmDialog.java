/*
 * Adapts the shared ConfirmDialog for the rating prompt by supplying its own layout and filling in
 * the message and button labels from string resources when the dialog is created; ScoreGuide
 * attaches the click and cancel behaviour.
 */
package com.lemon.yoka.scoreguide;

import android.content.Context;
import android.os.Bundle;

import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.widget.ConfirmDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScoreGuideConfirmDialog extends ConfirmDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScoreGuideConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7622, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7622, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The labels are set after the base onCreate has run its own setup, and they are read from
        // resources, so they follow the device language.
        super.onCreate(savedInstanceState);
        setContent(context.getResources().getString(R.string.score_guide_dialog_content));
        setCancelText(context.getResources().getString(R.string.score_guide_dialog_cancel));
        setOkText(context.getResources().getString(R.string.score_guide_dialog_to_store));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_score_guide_confirm_dialog;
    }
}
