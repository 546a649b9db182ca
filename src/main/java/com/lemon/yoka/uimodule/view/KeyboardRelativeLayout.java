/*
 * Detects whether the soft keyboard is shown by comparing the window's visible frame with the
 * screen height on every global layout pass. startKeyboardListening saves the activity's
 * soft-input mode, switches it to adjust-resize and registers one layout listener.
 * stopKeyboardListening restores the saved mode and removes the listener, so the two calls are
 * used in pairs with the same activity. Each layout pass updates keyboardShown and keyboardHeight
 * and notifies the optional KeyboardListener.
 */
package com.lemon.yoka.uimodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface KeyboardListener {
        void onKeyboardChanged(boolean isShown, int keyboardHeight);
    }

    private boolean keyboardShown = false;
    private int keyboardHeight = 0;
    private KeyboardListener keyboardListener;
    /**
     * Stays -1 until startKeyboardListening records the activity's mode; stopKeyboardListening
     * writes this value back.
     */
    private int originalSoftInputMode = -1;
    private GlobalLayoutListener globalLayoutListener;

    public KeyboardRelativeLayout(Context context) {
        this(context, null);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startKeyboardListening(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 9500, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 9500, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // The mode is saved only while no listener is registered, so a repeated start does not
        // overwrite it with the adjust-resize mode set below.
        if (globalLayoutListener == null) {
            originalSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        }
        // Adjust-resize makes the window shrink when the keyboard opens, which changes the visible
        // frame measured in onGlobalLayout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (globalLayoutListener == null) {
            globalLayoutListener = new GlobalLayoutListener();
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void stopKeyboardListening(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 9501, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 9501, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // If stop runs before any start, the mode passed here is the initial -1.
        activity.getWindow().setSoftInputMode(originalSoftInputMode);
        if (globalLayoutListener != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public KeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9502, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9502, new Class[0], Void.TYPE);
                return;
            }
            Rect rect = new Rect();
            KeyboardRelativeLayout.this.getWindowVisibleDisplayFrame(rect);
            int height = FuUtil.getScreenHeight();
            // Distance in pixels between the screen height and the bottom of the visible frame,
            // which grows by the keyboard's height when it opens.
            int heightDiff = height - rect.bottom;
            // Only a gap larger than a quarter of the screen counts as a keyboard. With a 1920 px
            // screen and a visible bottom of 1100, the gap of 820 exceeds 480, so the keyboard
            // counts as shown; a 100 px gap does not.
            boolean isKeyboardShown = (Math.abs(heightDiff) > (height / 4));

            if (isKeyboardShown) {
                // The last shown height is kept after the keyboard closes, so getKeyboardHeight
                // still returns it while the keyboard is hidden.
                keyboardHeight = heightDiff;
            }
            keyboardShown = isKeyboardShown;

            if (keyboardListener != null) {
                // The listener receives the raw gap even when the keyboard is hidden, so the
                // height it gets then need not be zero.
                keyboardListener.onKeyboardChanged(isKeyboardShown, heightDiff);
            }
        }
    }
}
