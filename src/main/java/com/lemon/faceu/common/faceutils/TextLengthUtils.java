package com.lemon.faceu.common.faceutils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lemon.faceu.sdk.utils.DigestUtils;

/**
 * Length limits counted the way DigestUtils.getWidth counts: a CJK ideograph is two, any other
 * character one.
 */
public class TextLengthUtils {

    /**
     * Cuts what is typed into the field back to the longest prefix whose width fits maxWidth.
     */
    public static TextWatcher createLengthLimitWatcher(final EditText editText, final int maxWidth) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (DigestUtils.getWidth(text) > maxWidth) {
                    String cut = DigestUtils.truncateByWidth(text, maxWidth);
                    editText.setText(cut);
                    editText.setSelection(cut.length());
                }
            }
        };
    }
}
