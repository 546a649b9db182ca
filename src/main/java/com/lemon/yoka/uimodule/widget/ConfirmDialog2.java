/*
 * A ConfirmDialog variant that uses a layout with a title. Its confirm text is preset from
 * resources, and the title view is filled in onCreate from a string stored earlier by setTitle.
 */
package com.lemon.yoka.uimodule.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfirmDialog2 extends ConfirmDialog {


    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private String title;

    public ConfirmDialog2(Context context) {
        super(context);
        // okText is inherited from ConfirmDialog and is preset here to the confirm string.
        okText = context.getString(R2.string.str_confirm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9841, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9841, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R2.id.textview_confirm_dialog_title);
        // When StringUtils.isEmpty reports the title as empty, the layout's own title text is
        // kept.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * The title is only stored and reaches the view in onCreate, so it must be set before the
     * dialog is created; later calls don't update a title that is already shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R2.layout.layout_contains_title_confirm_dialog;
    }
}
