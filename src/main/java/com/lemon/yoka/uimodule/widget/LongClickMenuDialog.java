/*
 * Shows a full-width dialog with a delete row and a cancel button, and the two-argument
 * constructor can replace the delete row's label. Listeners passed to setDeleteListener and
 * setCancelListener are kept in fields and read only when a row is tapped, so they can be set
 * before or after show(). A tap on the delete row passes which 0 to its listener, and a tap on
 * cancel passes which 1. Nothing here dismisses the dialog, so the listener has to do it.
 */
package com.lemon.yoka.uimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LongClickMenuDialog extends Dialog {
    /**
     * Robust hot-patch hook. When a patch is installed, PatchProxy.isSupport returns true and each
     * guarded method hands the call to the patch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    LinearLayout deleteLayout;
    Button cancelButton;

    private TextView deleteTextView;
    private String deleteLabel;

    DialogInterface.OnClickListener deleteListener = null;
    DialogInterface.OnClickListener cancelListener = null;
    Context context;

    public LongClickMenuDialog(Context context) {
        super(context, R2.style.longclick_menu_dialog);
        this.context = context;
    }

    /**
     * A null or empty label keeps the text from the layout, because onCreate replaces it only when
     * the label is non-empty.
     */
    public LongClickMenuDialog(Context context, String label) {
        this(context);
        this.deleteLabel = label;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9880, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9880, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.layout_longclick_menu_dialog);

        deleteLayout = findViewById(R2.id.linearlayout_longclick_menu_delete);
        cancelButton = findViewById(R2.id.btn_longclick_menu_cancel);
        deleteTextView = findViewById(R2.id.tv_dialog_delete);
        if(!TextUtils.isEmpty(deleteLabel))
            this.deleteTextView.setText(deleteLabel);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9881, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9881, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The listener is read at tap time rather than in onCreate, so one set after
                // show() still takes effect. If no listener is set, the tap does nothing.
                if (deleteListener != null) {
                    deleteListener.onClick(LongClickMenuDialog.this, 0);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9882, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9882, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (cancelListener != null) {
                    cancelListener.onClick(LongClickMenuDialog.this, 1);
                }
            }
        });

        // Widens the dialog window to the screen width and leaves the height attribute as it was.
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(param);
    }

    public void setDeleteListener(OnClickListener listener) {
        this.deleteListener = listener;
    }

    public void setCancelListener(OnClickListener listener) {
        this.cancelListener = listener;
    }
}
