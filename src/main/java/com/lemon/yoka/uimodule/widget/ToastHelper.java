package com.lemon.yoka.uimodule.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * The app's toast. makeText comes from Toast; the other factories are the forms the callers use.
 */
public class ToastHelper extends Toast {

    public ToastHelper(Context context) {
        super(context);
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast makeTextById(Context context, @StringRes int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static Toast makeTextRes(Context context, @StringRes int resId, int duration) {
        return makeText(context, resId, duration);
    }
}
