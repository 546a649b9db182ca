/*
 * Builds a full-width menu dialog with a title and subtitle, one or two tappable content rows and
 * a cancel button. Each text setter stores its string in a field and also updates the view if it
 * already exists. onCreate copies the stored fields into the views once they are inflated, so the
 * setters work before or after creation. The second row is hidden whenever its text is null or
 * empty. Taps go to listeners held in fields, with which 0 for both content rows and 1 for cancel,
 * and nothing here dismisses the dialog.
 */
package com.lemon.yoka.uimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MenuDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Text kept by the setters so that onCreate can apply it if they ran before the views existed.
     */
    String titleText;
    String subTitleText;
    String contentText;
    String secondContentText;

    RelativeLayout contentLayout;
    RelativeLayout secondContentLayout;
    Button cancelButton;
    View titleLayout;
    TextView titleView;
    TextView subTitleView;
    TextView contentView;
    TextView secondContentView;

    /**
     * Each listener is null until its setter is called. A tap on the matching view with no
     * listener is ignored.
     */
    DialogInterface.OnClickListener contentListener = null;
    DialogInterface.OnClickListener cancelListener = null;
    DialogInterface.OnClickListener secondContentListener = null;

    public MenuDialog(Context context) {
        super(context, R2.style.confirm_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9883, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9883, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.layout_menu_dialog);

        // Stretches the dialog window to the full screen width and leaves the height attribute
        // untouched.
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(param);

        titleLayout = findViewById(R2.id.rl_menu_dialog_title);
        titleView = findViewById(R2.id.tv_menu_dialog_title);
        subTitleView = findViewById(R2.id.tv_menu_dialog_subtitle);
        contentLayout = findViewById(R2.id.rl_menu_dialog_content);
        secondContentLayout = findViewById(R2.id.rl_menu_dialog_content_second);
        contentView = findViewById(R2.id.tv_menu_dialog_content);
        secondContentView = findViewById(R2.id.tv_menu_dialog_content_second);
        cancelButton = findViewById(R2.id.btn_menu_dialog_cancel);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9889, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9889, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The listener is looked up on each tap, so one set after show() is still
                // honoured.
                if (contentListener != null) {
                    contentListener.onClick(MenuDialog.this, 0);
                }
            }
        });

        secondContentLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9890, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9890, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // This row also reports which 0, like the first row. A single listener shared by
                // both rows cannot tell them apart by which, so each row needs its own listener.
                if (secondContentListener != null) {
                    secondContentListener.onClick(MenuDialog.this, 0);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9891, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9891, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (cancelListener != null) {
                    cancelListener.onClick(MenuDialog.this, 1);
                }
            }
        });

        // Applies text that was set before creation. A field that was never set is null, which
        // leaves its view empty.
        this.titleView.setText(this.titleText);
        this.subTitleView.setText(this.subTitleText);
        this.contentView.setText(this.contentText);
        this.secondContentView.setText(this.secondContentText);

        // Hides the second row when it has no text. For example, a dialog given only
        // setContentText shows a single option.
        if(StringUtils.isNullOrEmpty(secondContentText)) {
            secondContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called before the dialog is created. The view is still null then, so only the field
     * changes and onCreate applies it later.
     */
    public void setTitle(final String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 9884, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 9884, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.titleText = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    /**
     * Same store-then-update steps as setTitle, applied to the subtitle view.
     */
    public void setSubTitle(final String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 9885, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 9885, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.subTitleText = title;
        if (this.subTitleView != null) {
            this.subTitleView.setText(title);
        }
    }

    /**
     * Stores the text for onCreate and, once the layout has been inflated, also pushes it to the
     * content view.
     */
    public void setContentText(String contentText) {
        if (PatchProxy.isSupport(new Object[]{contentText}, this, changeQuickRedirect, false, 9886, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentText}, this, changeQuickRedirect, false, 9886, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.contentText = contentText;

        if (contentLayout != null) {
            contentView.setText(contentText);
        }
    }

    /**
     * onCreate can only hide the second row, but this setter can also show it again. After
     * creation, switching between empty and non-empty text toggles the row both ways.
     */
    public void setSecondContentText(String secondContentText) {
        if (PatchProxy.isSupport(new Object[]{secondContentText}, this, changeQuickRedirect, false, 9887, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{secondContentText}, this, changeQuickRedirect, false, 9887, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.secondContentText = secondContentText;

        if (secondContentLayout != null) {
            if (StringUtils.isNullOrEmpty(this.secondContentText)) {
                this.secondContentLayout.setVisibility(View.GONE);
            } else {
                this.secondContentLayout.setVisibility(View.VISIBLE);
                this.secondContentView.setVisibility(View.VISIBLE);
                this.secondContentView.setText(this.secondContentText);
            }
        }
    }

    /**
     * Listeners can be replaced at any time, and the most recent one receives the next tap.
     */
    public void setContentListener(OnClickListener listener) {
        this.contentListener = listener;
    }

    public void setCancelListener(OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setSecondContentListener(OnClickListener listener) {
        this.secondContentListener = listener;
    }

    /**
     * Before onCreate the title layout is null and the call is ignored. It only has an effect once
     * the dialog has been created, for example after show().
     */
    public void setTitleLayoutVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9888, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9888, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (this.titleLayout == null)
            return;
        if (visible) {
            this.titleLayout.setVisibility(View.VISIBLE);
        } else {
            this.titleLayout.setVisibility(View.GONE);
        }
    }
}
