/*
 * Shows a dialog with a main message and a contact line read from the account key-value store. It
 * reports both the ok button and the back key to an optional close listener without dismissing
 * itself.
 */
package com.lemon.yoka.uimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R;

public class InformDialog extends Dialog {
    private Context mContext;

    @Override
    public void onBackPressed() {
        // super is not called, so back does not dismiss the dialog; only the close listener is
        // notified.
        finish();
    }

    private void finish() {
        // With no listener set, back and ok do nothing.
        if(closeListener != null) {
            closeListener.onClose();
        }
    }

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener closeListener;
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public InformDialog(Context context) {
        super(context, R.style.confirm_dialog);
        mContext = context;
    }

    private TextView mainContentText;
    private TextView contactText;
    private Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inform_dialog);
        okButton = (Button) findViewById(R.id.btn_inform_dialog_ok);
        mainContentText = (TextView) findViewById(R.id.tv_inform_dialog_main_content);
        contactText = (TextView) findViewById(R.id.tv_inform_dialog_contact_content);
        // the message holds the main content and the contact line, separated by a newline
        String buff = FuCore.getInstance().getAccountInfoStorage().getKeyValueStorage().getString("USER_INFO_CSM_CLOSE_MSG",null);
        if(!StringUtils.isNullOrEmpty(buff)) {
            String []arr = buff.split("\n");
            // Only a message of exactly two lines is used; any other count leaves both texts as
            // the layout defines them. Each part is trimmed, so "Main \n Contact " shows "Main"
            // and "Contact".
            if(arr != null && arr.length == 2 && arr[0] != null && arr[1] != null) {
                mainContentText.setText(arr[0].trim());
                contactText.setText(arr[1].trim());
            }
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
