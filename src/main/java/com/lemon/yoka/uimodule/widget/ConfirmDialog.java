/*
 * Full-width confirmation dialog with a title, a message, an OK button and a cancel button. Each
 * setter may be called before or after the dialog is created. Before onCreate it only stores the
 * value, which onCreate then applies. After onCreate it also updates the matching view. Button
 * clicks are reported to DialogInterface.OnClickListener callbacks, with which = 0 for OK and 1
 * for cancel. No code shown here dismisses the dialog on a click.
 */
package com.lemon.yoka.uimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfirmDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView titleView;
    TextView messageView;
    Button okButton;
    Button cancelButton;
    String title;
    String message;
    /**
     * Used as the OK label unless it is set empty or null, in which case onCreate swaps in
     * R.string.str_ok.
     */
    String okText = "确定";
    /**
     * Starts null, so onCreate fills it from R.string.str_cancel unless setCancelText supplied a
     * value.
     */
    String cancelText;
    /**
     * Remembers the setCancelVisibility choice, so onCreate can apply it when setCancelVisibility
     * ran before the views existed.
     */
    boolean cancelVisible = true;

    protected Context context;

    OnClickListener okListener = null;
    OnClickListener cancelListener = null;

    public ConfirmDialog(Context context) {
        super(context, R.style.confirm_dialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9826, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9826, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // getLayoutId can be overridden. Any replacement layout must contain the four ids looked
        // up below, or findViewById returns null and the listener and text calls throw.
        setContentView(getLayoutId());

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stretches the dialog window to the full screen width.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        okButton = (Button) findViewById(R.id.btn_confirm_dialog_ok);
        cancelButton = (Button) findViewById(R.id.btn_confirm_dialog_cancel);
        titleView = (TextView) findViewById(R.id.textview_confirm_dialog_title);
        messageView = (TextView) findViewById(R.id.textview_confirm_dialog_content);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9834, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9834, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (okListener != null) {
                    // Passes 0 as `which`, not a DialogInterface.BUTTON_* constant. Listeners that
                    // compare against those constants will not match.
                    okListener.onClick(ConfirmDialog.this, 0);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9835, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9835, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (cancelListener != null) {
                    cancelListener.onClick(ConfirmDialog.this, 1);
                }
            }
        });

        // The title view is made visible only for a non-empty title. Otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // Checked here, not at construction, so getContext() resolves the default string against
        // the dialog's themed context.
        if (StringUtils.isEmpty(okText)) {
            okText = getContext().getString(R.string.str_ok);
        }

        if (StringUtils.isEmpty(cancelText)) {
            cancelText = getContext().getString(R.string.str_cancel);
        }

        okButton.setText(okText);
        cancelButton.setText(cancelText);

        // INVISIBLE stored through setCancelVisibility becomes GONE here, because cancelVisible
        // only records whether the value was VISIBLE.
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Before onCreate this only stores the text. After it, messageView is updated at once.
     */
    public void setContent(String msg) {

        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9827, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9827, new Class[]{String.class}, Void.TYPE);
            return;
        }
        message = msg;
        if (null != messageView) {
            messageView.setText(message);
        }
    }

    public void setOnOkClickListener(OnClickListener listener) {
        okListener = listener;
    }

    public void setOnCancelClickListener(OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Unlike onCreate, this makes the title view visible even for an empty or null title, once the
     * views exist.
     */
    public void setTitle2(String title) {

        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 9828, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 9828, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.title = title;
        if (null != titleView) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setOkText(String okText) {

        if (PatchProxy.isSupport(new Object[]{okText}, this, changeQuickRedirect, false, 9829, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{okText}, this, changeQuickRedirect, false, 9829, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.okText = okText;
        if (null != okButton) {
            okButton.setText(this.okText);
        }
    }

    public void setCancelText(String cancelText) {

        if (PatchProxy.isSupport(new Object[]{cancelText}, this, changeQuickRedirect, false, 9830, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cancelText}, this, changeQuickRedirect, false, 9830, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.cancelText = cancelText;
        if (null != cancelButton) {
            cancelButton.setText(this.cancelText);
        }
    }

    /**
     * Example: setCancelVisibility(View.INVISIBLE) before show() leaves cancelVisible false, so
     * onCreate hides the button with GONE. After show(), the view takes INVISIBLE directly.
     */
    public void setCancelVisibility(int visibility) {

        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 9831, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 9831, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (null != cancelButton) {
            cancelButton.setVisibility(visibility);
        }
        cancelVisible = (visibility == View.VISIBLE);
    }

    /**
     * Layout inflated in onCreate. Subclasses override it to change the look.
     */
    public int getLayoutId() {
        return R.layout.layout_confirm_dialog;
    }

    /**
     * Does nothing until onCreate has created the buttons. After that, performClick runs the same
     * path as a tap, including the okListener call.
     */
    public void clickOk() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9832, new Class[0], Void.TYPE);
            return;
        }
        if (null != okButton) {
            okButton.performClick();
        }
    }

    /**
     * Same as clickOk but for the cancel button, so cancelListener gets which = 1.
     */
    public void clickCancel() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9833, new Class[0], Void.TYPE);
            return;
        }
        if (null != cancelButton) {
            cancelButton.performClick();
        }
    }
}
