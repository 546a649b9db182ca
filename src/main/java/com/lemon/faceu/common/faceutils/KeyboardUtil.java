/*
 * Shows and hides the soft keyboard for text fields through InputMethodManager. The show methods
 * form a chain: showKeyboardDelayed waits 300 ms and calls showKeyboardAtStart, which calls
 * showKeyboardAt, which calls showKeyboard with a focus request; showKeyboard makes the field
 * visible and focusable, shows the keyboard and puts the cursor at the end. The two hide methods
 * close the keyboard using the window token of the view they are given. A null argument makes a
 * method do nothing, except in showKeyboardAtStart and showKeyboardDelayed, which pass it on to a
 * method that checks it.
 */
package com.lemon.faceu.common.faceutils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    static int mHeight;

    public static void setHeight(int height) {
        mHeight = height;
    }

    public static void showKeyboard(EditText editText, int action, boolean requestFocus) {
        if (PatchProxy.isSupport(new Object[]{editText, new Integer(action), new Byte(requestFocus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 849, new Class[]{EditText.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText, new Integer(action), new Byte(requestFocus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 849, new Class[]{EditText.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (editText != null) {
            // The field is made visible and focusable first, because the
            // keyboard only attaches to a view that can take focus.
            editText.setVisibility(View.VISIBLE);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            if (requestFocus) {
                editText.requestFocus();
            }
            // The manager is taken from the field's own context, so unlike the hide methods this
            // one needs no separate Context.
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // action is passed straight on as the flags argument of showSoftInput.
            inputManager.showSoftInput(editText, action);
            // The cursor moves after the last character, so typing continues the existing text;
            // for "abc" the selection becomes 3, and an empty field skips this step.
            if (editText.getText().toString().length() > 0) {
                editText.setSelection(editText.getText().length());
            }
        }
    }

    public static void showKeyboardAt(EditText editText, int index) {
        if (PatchProxy.isSupport(new Object[]{editText, new Integer(index)}, null, changeQuickRedirect, true, 850, new Class[]{EditText.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText, new Integer(index)}, null, changeQuickRedirect, true, 850, new Class[]{EditText.class, Integer.TYPE}, Void.TYPE);
        } else if (editText != null) {
            showKeyboard(editText, index, true);
        }
    }

    public static void showKeyboardAtStart(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, null, changeQuickRedirect, true, 851, new Class[]{EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText}, null, changeQuickRedirect, true, 851, new Class[]{EditText.class}, Void.TYPE);
        } else {
            // Passes 0 on; the null check happens in showKeyboardAt.
            showKeyboardAt(editText, 0);
        }
    }

    /**
     * Hides the keyboard using the field's window token with flags 0; a null context or field
     * makes this a no-op.
     */
    public static void hideKeyboard(Context ctx, EditText editText) {
        if (PatchProxy.isSupport(new Object[]{ctx, editText}, null, changeQuickRedirect, true, 852, new Class[]{Context.class, EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, editText}, null, changeQuickRedirect, true, 852, new Class[]{Context.class, EditText.class}, Void.TYPE);
        } else if (editText != null && ctx != null) {
            ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboardDelayed(final EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, null, changeQuickRedirect, true, 853, new Class[]{EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText}, null, changeQuickRedirect, true, 853, new Class[]{EditText.class}, Void.TYPE);
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the show then runs 300 ms later on that thread, and nothing cancels it if
        // the field goes away in the meantime.
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 855, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 855, new Class[0], Void.TYPE);
                } else {
                    KeyboardUtil.showKeyboardAtStart(editText);
                }
            }
        }, 300);
    }

    /**
     * Works like hideKeyboard but accepts any View, whose window token picks the window to hide
     * the keyboard from.
     */
    public static void hideKeyboardFromView(Context ctx, View paramView) {
        if (PatchProxy.isSupport(new Object[]{ctx, paramView}, null, changeQuickRedirect, true, 854, new Class[]{Context.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, paramView}, null, changeQuickRedirect, true, 854, new Class[]{Context.class, View.class}, Void.TYPE);
        } else if (ctx != null && paramView != null) {
            ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(paramView.getWindowToken(), 0);
        }
    }
}
