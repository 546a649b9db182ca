/*
 * Shows the screen where the user types the verification code sent to a phone number, which
 * arrives in the intent under PHONE_KEY. Requests and checks go to a presenter that each subclass
 * supplies through createPresenter. The resend button runs a countdown from the moment the content
 * is built. A click on it asks the presenter for a new code and restarts the countdown. The code
 * field takes at most four characters, and submit is enabled only once four are typed; a submit
 * click hands phone and code to verifyCode. onResponse and onError from View2 are not implemented
 * here, so concrete subclasses must provide them.
 */
package com.lemon.yoka.uimodule.phone;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.faceutils.KeyboardUtil;
import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lemon.yoka.uimodule.view.MaterialTilteBar;
import com.lemon.yoka.uimodule.widget.FuButton;
import com.lemon.yoka.uimodule.widget.FuTimeButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/***
 * 供用户输入手机验证码。只作界面展示，业务逻辑交给 Presenter 去做
 */
public abstract class PhoneCodeActivity<PRESENTER extends PhoneContract.Presenter> extends BaseActivity2 implements View.OnClickListener, PhoneContract.View2 {
    /**
     * Intent extra key the caller sets to the phone number; if it is absent, phone stays null and
     * that null reaches the tip text and the presenter calls.
     */
    public static final String PHONE_KEY = "phone";
    protected PRESENTER presenter;
    protected String phone;
    TextView tipText;
    FuTimeButton codeButton;
    FuButton submitButton;
    protected MaterialTilteBar titleBar;
    EditText codeEditText;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a Robust patch for this method is loaded, accessDispatch runs it instead of the
        // body below and returns. The guards in the other methods of this class work the same way.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9316, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9316, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Read before super.onCreate so phone is already set if the base class builds the content
        // during that call, since initContent formats it into the tip text.
        phone = getIntent().getStringExtra(PHONE_KEY);
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; it is read only in onClick.
        presenter = createPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R2.layout.activity_phone_code;
    }

    @Override
    public void initContent(FrameLayout contentPanel, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{contentPanel, savedInstanceState}, this, changeQuickRedirect, false, 9317, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentPanel, savedInstanceState}, this, changeQuickRedirect, false, 9317, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
            return;
        }
        codeButton = contentPanel.findViewById(R2.id.req_code);
        // The countdown reports the time left. For 30 the button shows the left-time string
        // formatted with 30; at 0 or below it switches to the resend label.
        codeButton.setOnTimeElapseListener(new FuTimeButton.TimeElapseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onElapse(int timeLeft) {
                if (PatchProxy.isSupport(new Object[]{timeLeft}, this, changeQuickRedirect, false, 9320, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{timeLeft}, this, changeQuickRedirect, false, 9320, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                if (timeLeft > 0) {
                    codeButton.setText(getString(R2.string.phone_code_left_time, timeLeft));
                } else {
                    codeButton.setText(R2.string.resend_phone_code);
                }

            }
        });

        titleBar = findViewById(R2.id.title_bar);
        // The left bar button behaves like the back key; the right one does nothing.
        titleBar.setOnBarClickListener(new MaterialTilteBar.BarClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLeftClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9321, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9321, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        tipText = contentPanel.findViewById(R2.id.text_tip);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        codeButton.setOnClickListener(this);
        // The countdown starts at once without any requestCode call; a new request is made only
        // when the user clicks this button.
        codeButton.start();
        codeEditText = contentPanel.findViewById(R2.id.et_code);
        submitButton = contentPanel.findViewById(R2.id.submit);
        submitButton.setOnClickListener(this);
        tipText.setText(getString(R2.string.text_input_code, phone));
        // Together with the check in afterTextChanged, this means the code must be exactly four
        // characters before submit is enabled.
        InputFilter[] filters = {new InputFilter.LengthFilter(4)};
        codeEditText.setFilters(filters);
        codeEditText.setHint(R2.string.hint_phone_code);
        codeEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        codeEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 9322, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 9322, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // For "123" submit stays disabled; for "1234" it is enabled. Deleting a character
                // disables it again.
                boolean enable = s.toString().length() < 4 ? false : true;
                submitButton.setEnabled(enable);
            }
        });
        KeyboardUtil.showKeyboardAtStart(codeEditText);
    }

    @Override
    public void onClick(View v) {
        // Called before the patch guard, so the click is recorded even when a patch handles it.
        ClickInstrumentation.onClick(v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9318, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9318, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v.getId() == R2.id.req_code) {
            // Restarts the countdown right away, without waiting for any reply from the presenter.
            presenter.requestCode(phone);
            codeButton.start();
        } else if (v.getId() == R2.id.submit) {
            // The text is sent as typed; because of the length filter and the button state, it has
            // four characters whenever the button could be clicked.
            presenter.verifyCode(phone, codeEditText.getText().toString());
        }
    }

    /**
     * Empty here, because codeButton shows its own countdown, so these presenter callbacks change
     * nothing unless a subclass overrides them.
     */
    @Override
    public void onCodeSent() {

    }

    @Override
    public void onCountdown(int elapsed) {

    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9319, new Class[0], Void.TYPE);
            return;
        }
        // Reports to the calling activity that the flow ended without a result, then closes the
        // screen.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Called once in onCreate; the returned presenter receives every requestCode and verifyCode
     * from this screen.
     */
    public abstract PRESENTER createPresenter();
}
