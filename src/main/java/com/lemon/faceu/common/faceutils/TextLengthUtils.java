package com.lemon.faceu.common.faceutils;

import android.content.res.Resources;
import android.graphics.Paint;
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

    /** Text up to this width (in getStringWidth units) is drawn on one line. */
    static final int ONE_LINE_WIDTH = 18;

    /** The width of the text, a CJK ideograph counting two and any other character one. */
    public static int getStringWidth(String text) {
        return DigestUtils.getWidth(text);
    }

    /** The text size in pixels for a text of this length: shorter texts are drawn larger. */
    public static int getTextSizeForLength(String text) {
        int width = getStringWidth(text);
        int sizeDp = width <= ONE_LINE_WIDTH / 2 ? 36 : (width <= ONE_LINE_WIDTH ? 28 : 24);
        return (int) (sizeDp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The pixel width of the text drawn with the paint, rounded up. */
    public static int getTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }

    /** The baseline of a first line drawn with the paint: the distance from the line's top to it. */
    public static int getTextHeight(Paint paint) {
        return (int) Math.ceil(-paint.getFontMetrics().top);
    }

    /**
     * Where a text too wide for one line is cut in two: after the shortest prefix that holds half
     * of its width (rounded up), so the second line is never wider than the first.
     */
    public static int getCutIndex(String text) {
        int half = (getStringWidth(text) + 1) / 2;
        for (int i = 1; i <= text.length(); i++) {
            if (getStringWidth(text.substring(0, i)) >= half) {
                return i;
            }
        }
        return text.length();
    }
}
