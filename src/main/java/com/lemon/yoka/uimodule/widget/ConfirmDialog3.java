/*
 * A full-width dialog with one OK action and a title. Its setters store the text, and onCreate
 * applies any stored values once the views exist, so the text can be set before or after the
 * dialog is shown. A tap anywhere on the content view calls the registered OnClickListener with
 * this dialog and which 0. A key listener swallows the back key while backKeyBlocked is true,
 * which is its default.
 */
package com.lemon.yoka.uimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfirmDialog3 extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    TextView titleView;
    DialogInterface.OnClickListener onOkClickListener = null;

    Button okButton;
    Context mContext;
    String okText;
    String titleText;

    public ConfirmDialog3(@NonNull Context context) {
        super(context, R2.style.custom_dialog3);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below is skipped. The other methods open with the same guard.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 9906, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 9906, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // The layout is inflated with a null parent, so its root layout params are not applied.
        // The width is set on the window below instead.
        View inflate = LayoutInflater.from(this.mContext).inflate(getLayoutId(), null);
        setContentView(inflate);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the screen width. The attributes must be written
        // back with setAttributes to take effect.
        attributes.width = -1;
        getWindow().setAttributes(attributes);
        this.okButton = (Button) findViewById(R2.id.btn_confirm_dialog_ok);
        // Applies text from a setOkText call made before the dialog was created. Later calls
        // update the button directly.
        if (this.okText != null) {
            this.okButton.setText(this.okText);
        }
        // A non-clickable button does not consume the touch, so a tap on it reaches the root
        // view's listener below. That listener is the only OK handler.
        this.okButton.setClickable(false);
        this.titleView = (TextView) findViewById(R2.id.textview_confirm_dialog_title);
        if (this.titleText != null) {
            this.titleView.setText(this.titleText);
        }
        // Any tap on the content, the button included, reports which=0. Nothing here dismisses the
        // dialog, and with no listener set the tap does nothing.
        inflate.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9909, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9909, new Class[]{View.class}, Void.TYPE);
                } else if (ConfirmDialog3.this.onOkClickListener != null) {
                    ConfirmDialog3.this.onOkClickListener.onClick(ConfirmDialog3.this, 0);
                }
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent) {
                if (PatchProxy.isSupport(new Object[]{paramAnonymousDialogInterface, new Integer(paramAnonymousInt), paramAnonymousKeyEvent}, this, changeQuickRedirect, false, 9910, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{paramAnonymousDialogInterface, new Integer(paramAnonymousInt), paramAnonymousKeyEvent}, this, changeQuickRedirect, false, 9910, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                } else if (!ConfirmDialog3.this.backKeyBlocked) {
                    return false;
                } else {
                    // Key code 4 is KEYCODE_BACK. Returning true consumes it so back cannot
                    // dismiss the dialog, while every other key returns false and is handled
                    // normally.
                    if (paramAnonymousInt == 4) {
                        return true;
                    }
                    return false;
                }
            }
        });
    }

    /**
     * Defaults to true, so back stays blocked unless setBackKeyBlocked(false) is called. The
     * listener reads it at key time, so it can change while the dialog is showing.
     */
    private boolean backKeyBlocked = true;

    public void setBackKeyBlocked(boolean backKeyBlocked) {
        this.backKeyBlocked = backKeyBlocked;
    }

    /**
     * A subclass can override this to supply another layout. That layout must still contain the OK
     * button and title ids that onCreate looks up.
     */
    public int getLayoutId() {
        return R2.layout.layout_permission_dialog;
    }

    public void setOnOkClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onOkClickListener = onClickListener;
    }

    public void setTitleText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9907, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9907, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Stored so onCreate can apply it if the dialog is not yet created. If the view already
        // exists, it is also made visible and updated at once.
        this.titleText = text;
        if (this.titleView != null) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(text);
        }
    }

    public void setOkText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9908, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9908, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Kept for onCreate in the same way as the title text, and pushed to the button
        // immediately once the button exists.
        this.okText = text;
        if (this.okButton != null) {
            this.okButton.setText(text);
        }
    }
}
