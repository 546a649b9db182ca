/*
 * A full-screen fragment on a transparent background that serves as a confirm dialog, with a title
 * and message read from its arguments. The confirm button finishes with RESULT_OK. The cancel
 * button and the back key both finish with RESULT_CANCELED, so the caller sees the same result
 * whichever of the two closed it. Clicks on the dialog panel itself are caught and do nothing.
 */
package com.lemon.yoka.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.activity.FullScreenFragment;

import java.util.HashMap;

public class TitleContentDialog extends FullScreenFragment {
    /**
     * Bundle keys the caller fills before showing the dialog; initView reads them once, when the
     * views are set up.
     */
    public static final String TITLE_ARG = "title";
    public static final String CONTENT_ARG = "content";
    private TextView cancelButton;
    private TextView confirmButton;
    private RelativeLayout dialogLayout;

    private TextView titleView;
    private TextView contentView2;

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        dialogLayout = (RelativeLayout) root.findViewById(R.id.rl_add_user_plan_dialog);
        cancelButton = (TextView) root.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) root.findViewById(R.id.tv_confirm);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        contentView2 = (TextView) root.findViewById(R.id.tv_subtitle);

        // Gives the panel a click listener that does nothing, so taps on it are taken by the panel
        // and have no effect.
        dialogLayout.setOnClickListener(blankClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        confirmButton.setOnClickListener(confirmClickListener);

        if (getArguments() != null) {
            // Concatenating with "" turns a missing key's null into the literal text "null" rather
            // than leaving the view empty.
            String title = "" + getArguments().getString(TITLE_ARG);
            String content = "" + getArguments().getString(CONTENT_ARG);
            titleView.setText(title);
            contentView2.setText(content);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the dialog with the cancel result and consumes the key; every other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public int getLayoutId() {
        return R.layout.layout_title_content_dialog;
    }

    @Override public boolean canPopBack() {
        return true;
    }

    @Override public int getBackgroundColor() {
        // Returns a colour resource id, not a colour value.
        return R.color.transparent;
    }

    // swallows clicks on the dialog area
    private View.OnClickListener blankClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {

        }
    };

    // 取消
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            setResult(Activity.RESULT_CANCELED);
            HashMap<String, Object> callbackData = new HashMap<>();
            finish();
        }
    };

    // 确认
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    };
}
