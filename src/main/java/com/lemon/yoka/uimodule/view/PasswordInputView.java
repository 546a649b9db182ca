/*
 * Password variant of CheckEditText: once the parent constructor has built its inner text field,
 * that field's input type is switched to masked password text.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public class PasswordInputView extends CheckEditText {

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD makes the field show dots
        // instead of the typed characters.
        getEditText().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
