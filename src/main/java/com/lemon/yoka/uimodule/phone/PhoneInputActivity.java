/*
 * Collects a phone number and asks the presenter supplied by createPresenter to send a
 * verification code to it. Spaces are stripped from the input, and the submit button is enabled
 * once eleven or more characters remain. phone tracks the stripped text on every edit. A submit
 * click disables the button and calls requestCode, and the button stays disabled until a subclass
 * calls enableSubmitButton. When the intent carries EXTRA_SHOULD_IGNORE_KEY as true, the title
 * bar's right text becomes an ignore action that closes the screen with RESULT_CANCELED.
 */
package com.lemon.yoka.uimodule.phone;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lemon.yoka.uimodule.view.AccountEditText;
import com.lemon.yoka.uimodule.view.MaterialTilteBar;
import com.lemon.yoka.uimodule.widget.FuButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class PhoneInputActivity<PRESENTER extends PhoneContract.Presenter> extends BaseActivity2 implements View.OnClickListener, PhoneContract.View2 {
    /**
     * Boolean intent extra; when it is missing it reads as false, so no ignore action is shown.
     */
    public static final String EXTRA_SHOULD_IGNORE_KEY = "EXTRA_SHOULD_IGNORE";
    private AccountEditText phoneEditText;
    protected PRESENTER presenter;
    private FuButton submitButton;
    private MaterialTilteBar titleBar;
    /**
     * Phone number with spaces removed, updated on each text change; it is null until the first
     * edit.
     */
    protected String phone;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a Robust patch for this method is loaded, accessDispatch runs it instead of the
        // body below and returns. The guards in the other methods of this class work the same way.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9308, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9308, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Must run first. titleBar is assigned only in initContent, so the lines below rely on the
        // base class having run it during this call; otherwise getRightTitle would be called on a
        // null field.
        super.onCreate(savedInstanceState);
        boolean shouldIgnore = getIntent().getBooleanExtra(EXTRA_SHOULD_IGNORE_KEY, false);
        TextView rightText = titleBar.getRightTitle();
        // Without the extra, the right text is empty and not clickable, and no listener is
        // attached.
        rightText.setClickable(shouldIgnore);
        rightText.setTextColor(Color.BLACK);
        rightText.setText(shouldIgnore?getString(R2.string.ignore):"");
        if(shouldIgnore) {
            // The listener goes on the text view directly because the bar's own onRightClick does
            // nothing.
            rightText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    ClickInstrumentation.onClick(v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9313, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9313, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Ignoring leaves through cancel, which is the same method the presenter can
                    // call through View2.
                    cancel();
                }
            });
        }


        // Created after the title setup; it is read only in onClick.
        presenter = createPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R2.layout.activity_phone_input;
    }

    @Override
    public void initContent(FrameLayout contentPanel, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{contentPanel, savedInstanceState}, this, changeQuickRedirect, false, 9309, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentPanel, savedInstanceState}, this, changeQuickRedirect, false, 9309, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
            return;
        }
        submitButton = contentPanel.findViewById(R2.id.submit);
        phoneEditText = contentPanel.findViewById(R2.id.et_phone);
        titleBar = contentPanel.findViewById(R2.id.title_bar);
        titleBar.setOnBarClickListener(new MaterialTilteBar.BarClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLeftClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9314, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9314, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        EditText phoneEdit = phoneEditText.getEditText();
        phoneEditText.setSupportTextAccount(false);
        phoneEdit.setHint(R2.string.hint_phone_input);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 9315, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 9315, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // For example, "123 4567 8901" strips to eleven characters and enables submit,
                // while "123 4567" strips to seven and disables it. There is no upper limit here,
                // so longer input also enables it.
                boolean isEnable = s.toString().replaceAll(" ", "").length() < 11 ? false : true;
                submitButton.setEnabled(isEnable);
                // Updated even when the number is too short, so phone may hold a partial number.
                phone = s.toString().replaceAll(" ", "");
            }
        });
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickInstrumentation.onClick(v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9310, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9310, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v.getId() == R2.id.submit) {
            // Disabled before the request so that repeated taps cannot send several requests;
            // enableSubmitButton is the only method here that turns it back on.
            v.setEnabled(false);
            // Reads and strips the field again rather than using phone; this gives the same value
            // the last afterTextChanged stored.
            presenter.requestCode(phoneEditText.getEditText().getText().toString().replaceAll(" ", ""));
        }
    }

    /**
     * onResponse and onError are empty defaults; subclasses override them to react to the
     * presenter's result.
     */
    @Override
    public void onResponse(@Nullable JSONObject object) {

    }

    @Override
    public void onError(int errorCode) {

    }

    /**
     * 重新启用提交按钮
     */
    public void enableSubmitButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9311, new Class[0], Void.TYPE);
            return;
        }
        // Nothing in this class calls this method. A subclass must call it, for example from
        // onError, or the button stays disabled even for a valid number.
        submitButton.setEnabled(true);
    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9312, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9312, new Class[0], Void.TYPE);
            return;
        }
        // Reports to the calling activity that no number was submitted, then closes the screen.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Called once at the end of onCreate; the returned presenter receives every requestCode from
     * this screen.
     */
    public abstract PRESENTER createPresenter();
}
