/*
 * A composite text field that inflates an EditText, a clear button, a tips label and a clickable
 * container into this FrameLayout. It switches between a normal look and a warning look with
 * animated tips. A TextWatcher gives the EditText one of two layouts. Empty text uses wrap width,
 * vertical centring and the hint size; non-empty text uses full width, full centring and the
 * normal size. The watcher, the focus listener and the clear and container click listeners share
 * the fields textExpanded and limit and the tips visibility. Focus changes are forwarded to an
 * optional outside listener, and clear clicks to an optional outside listener.
 */
package com.lemon.yoka.uimodule.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.KeyboardUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckEditText extends FrameLayout {
    /**
     * Robust hook checked at the top of each method: when PatchProxy.isSupport reports a patch for
     * that method id, accessDispatch runs it and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected EditText editText;
    protected Button clearButton;
    protected TextView tipsView;
    protected RelativeLayout textContainer;

    Handler handler;
    View.OnClickListener clearButtonListener;
    /**
     * When true, any text edit made while the tips label is visible drops the warning state
     * through setTips(null); set by setmLimit.
     */
    boolean limit = true;
    /**
     * Records which of the two EditText layouts is applied, so the watcher rewrites layout params
     * and text size only when the text crosses between empty and non-empty.
     */
    boolean textExpanded = false;
    /**
     * Both sizes are in pixels, read once in the constructor and applied with COMPLEX_UNIT_PX.
     */
    int normalTextSize;
    int hintTextSize;


    public CheckEditText(Context context) {
        this(context, null);
    }

    public CheckEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the layout's views as children of this view; the findViewById lookups below
        // depend on ids in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_check_edittext, this);
        handler = new Handler();
        editText = findViewById(R.id.et_checkedittext_text);
        clearButton = findViewById(R.id.btn_checkedittext_clear);
        tipsView = findViewById(R.id.tv_checkedittext_tips);
        textContainer = findViewById(R.id.rl_checkedittext_text);

        // The listener fields are instance initializers, which run after super() returns and
        // before this body, so they are already non-null here.
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(focusChangeListener);
        clearButton.setOnClickListener(clearClickListener);
        textContainer.setOnClickListener(rootClickListener);
        hintTextSize = (int) getResources().getDimension(R.dimen.checkedittext_hint_text_size);
        normalTextSize = (int) getResources().getDimension(R.dimen.checkedittext_normal_text_size);
    }

    /**
     * The internal focusChangeListener takes the EditText's single focus-listener slot, so outside
     * code registers here and receives each focus change after the clear button is updated.
     */
    View.OnFocusChangeListener editFocusChangeListener;

    public void setEditOnFocucChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.editFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Null or empty tips restore the normal look: margins reset, label gone, transparent
     * background, black text, gray clear icon. Other text applies the warning colours; the label
     * text is set and the animation runs only when the label was GONE, so a second call while it
     * is shown keeps the first text.
     */
    public void setTips(String tips) {
        if (PatchProxy.isSupport(new Object[]{tips}, this, changeQuickRedirect, false, 9358, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tips}, this, changeQuickRedirect, false, 9358, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(tips)){
            resetMargins();
            tipsView.setVisibility(GONE);
            // fully transparent white
            setBackgroundColor(0x00FFFFFF);
            editText.setTextColor(Color.BLACK);
            clearButton.setBackgroundResource(R.drawable.pull_down_clear_gray);
        } else {
            editText.setTextColor(Color.WHITE);
            clearButton.setBackgroundResource(R.drawable.pull_down_clear_white);
            setBackgroundColor(getResources().getColor(R.color.app_warning));
            if(tipsView.getVisibility() == View.GONE) {
                tipsView.setText(tips);
                tipsView.setVisibility(VISIBLE);
                animateTipsIn();
            }
        }
    }

    public void setHintText(String hintText) {
        if (PatchProxy.isSupport(new Object[]{hintText}, this, changeQuickRedirect, false, 9359, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hintText}, this, changeQuickRedirect, false, 9359, new Class[]{String.class}, Void.TYPE);
            return;
        }
        editText.setHint(hintText);
    }

    public void setClearButtonListener(OnClickListener onClickListener) {
        clearButtonListener = onClickListener;
    }

    public void animateTipsIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9360, new Class[0], Void.TYPE);
            return;
        }
        final int delta = FuUtil.dipToPx(6);
        final int deltaTextMarginTop = FuUtil.dipToPx(10);
        // Animates a fraction from 0 to 1 over 100 ms; the update listener below turns each
        // fraction into a top margin for the EditText.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setTarget(editText);
        animator.setDuration(100).start();
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9363, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9363, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                float val = (float) animation.getAnimatedValue();
                // The top margin is deltaTextMarginTop at 0 and deltaTextMarginTop - delta at 1;
                // for example, with 30 and 18 it goes 30, 21 at 0.5 and 12 at the end.
                params.setMargins(0, deltaTextMarginTop - (int) (val * delta), 0, 0);
                editText.setLayoutParams(params);
            }
        });

        final int deltaTvMargin = FuUtil.dipToPx(10);
        // Moves the label down by deltaTvMargin; with fillAfter the label stays drawn there after
        // the 100 ms, and only its drawing moves, not its layout params.
        Animation tipsIn = new TranslateAnimation(0, 0, 0, deltaTvMargin);
        tipsIn.setDuration(100);
        tipsIn.setFillBefore(false);
        tipsIn.setFillAfter(true);
        tipsView.startAnimation(tipsIn);
    }

    /**
     * Puts the EditText top margin back to the value animateTipsIn starts from and sets the tips
     * label's bottom margin. setTips calls it when clearing tips, so the next warning animates
     * from the rest position.
     */
    public void resetMargins() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9361, new Class[0], Void.TYPE);
            return;
        }
        final int textMargin = FuUtil.dipToPx(10);
        RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        editParams.setMargins(0, textMargin, 0, 0);
        editText.setLayoutParams(editParams);
        editText.invalidate();


        final int tvMargin = FuUtil.dipToPx(10);
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
        tvParams.setMargins(0, 0, 0, tvMargin);
        tipsView.setLayoutParams(tvParams);
        tipsView.invalidate();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setmLimit(boolean limit) {
        this.limit = limit;
    }

    /**
     * A tap anywhere in the text container focuses the EditText, moves the cursor to the end and
     * asks KeyboardUtil to show the keyboard.
     */
    View.OnClickListener rootClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9362, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9362, new Class[]{View.class}, Void.TYPE);
                return;
            }
            editText.requestFocus();
            editText.setSelection(editText.length());
            KeyboardUtil.showKeyboardAt(editText, 1);
        }
    };

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (PatchProxy.isSupport(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9364, new Class[]{View.class, boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9364, new Class[]{View.class, boolean.class}, Void.TYPE);
                return;
            }
            if (hasFocus) {
                // The clear button uses INVISIBLE rather than GONE, so it keeps its space; it
                // shows only while the field is focused and holds text.
                clearButton.setVisibility(StringUtils.isNullOrEmpty(editText.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
            }

            //原有的listener要保证被调用
            if (null != editFocusChangeListener) {
                editFocusChangeListener.onFocusChange(view, hasFocus);
            }
        }
    };

    OnClickListener clearClickListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            ClickInstrumentation.onClick(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9365, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9365, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Clearing the Editable fires the TextWatcher, which collapses the layout to the hint
            // state and hides the clear button. Refocusing happens only when there was text; the
            // outside listener below is called even when the field was already empty.
            if (editText.length() > 0) {
                TextKeyListener.clear(editText.getText());
                editText.requestFocus();
                KeyboardUtil.showKeyboardAtStart(editText);
            }

            if (null != clearButtonListener) {
                clearButtonListener.onClick(view);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (PatchProxy.isSupport(new Object[]{s, start, count, after}, this, changeQuickRedirect, false, 9366, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s, start, count, after}, this, changeQuickRedirect, false, 9366, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                return;
            }
            // The length the text will have after the change: s still holds the old text, and
            // count characters are being replaced by after new ones. Deleting the last character
            // of "a" gives 1 + 0 - 1 = 0, so the layout collapses; typing into empty text gives 0
            // + 1 - 0 = 1, so it expands before the character is drawn.
            int length = s.length() + after - count;
            if (length <= 0) {
                if (textExpanded) {
                    textExpanded = false;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                    params.width = LayoutParams.WRAP_CONTENT;
                    editText.setGravity(Gravity.CENTER_VERTICAL);
                    editText.setLayoutParams(params);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
                }
            } else {
                if (!textExpanded) {
                    textExpanded = true;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                    params.width = LayoutParams.MATCH_PARENT;
                    editText.setGravity(Gravity.CENTER);
                    editText.setLayoutParams(params);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.isSupport(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 9367, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 9367, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                return;
            }
            // Here s is the new text. The button follows it whether or not the field has focus.
            clearButton.setVisibility(s.toString().length() == 0 ? View.INVISIBLE : View.VISIBLE);
            if (tipsView.getVisibility() == VISIBLE) {
                if (limit) {
                    setTips(null);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
