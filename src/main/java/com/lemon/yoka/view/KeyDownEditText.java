/*
 * EditText that reports the back key to a listener before the input method can handle it, and
 * tells the same listener whenever the input method finishes composing text.
 * onCreateInputConnection wraps the platform connection in KeyDownInputConnection, which hooks
 * finishComposingText, while dispatchKeyEventPreIme intercepts key events. The listener is held
 * through a WeakReference, so the caller must keep its own strong reference; once the listener is
 * collected, both hooks fall back to default behavior.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class KeyDownEditText extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wraps the input connection so that composing-finished events reach the listener; a new one
     * is made on each onCreateInputConnection call.
     */
    private class KeyDownInputConnection extends InputConnectionWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;

        public KeyDownInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10204, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10204, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // Notifies before delegating to the wrapped connection; a missing or collected
            // listener is skipped.
            if (!(KeyDownEditText.this.keyDownListener == null || KeyDownEditText.this.keyDownListener.get() == null)) {
                ((OnKeyDownListener) KeyDownEditText.this.keyDownListener.get()).onComposingFinished();
            }
            return super.finishComposingText();
        }
    }

    public interface OnKeyDownListener {
        void onBackKeyDown();

        void onComposingFinished();
    }

    Context mContext;
    WeakReference<OnKeyDownListener> keyDownListener;

    public KeyDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setKeyDownLsn(OnKeyDownListener lsn) {
        if (PatchProxy.isSupport(new Object[]{lsn}, this, changeQuickRedirect, false, 10201, new Class[]{OnKeyDownListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lsn}, this, changeQuickRedirect, false, 10201, new Class[]{OnKeyDownListener.class}, Void.TYPE);
            return;
        }
        // A null lsn gives an empty reference, which both hooks treat as having no listener.
        this.keyDownListener = new WeakReference<>(lsn);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10202, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10202, new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (event == null || event.getAction() != 0 || this.mContext == null || !((InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive() || event.getKeyCode() != 4 || this.keyDownListener == null || this.keyDownListener.get() == null) {
            return super.dispatchKeyEventPreIme(event);
        } else {
            ((OnKeyDownListener) this.keyDownListener.get()).onBackKeyDown();
            // Returning true consumes the back press, so the input method never receives it.
            return true;
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        if (PatchProxy.isSupport(new Object[]{editorInfo}, this, changeQuickRedirect, false, 10203, new Class[]{EditorInfo.class}, InputConnection.class)) {
            return (InputConnection) PatchProxy.accessDispatch(new Object[]{editorInfo}, this, changeQuickRedirect, false, 10203, new Class[]{EditorInfo.class}, InputConnection.class);
        }
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        // x ^ -1 equals ~x, so this clears IME_FLAG_NO_ENTER_ACTION and leaves every other option
        // bit unchanged.
        editorInfo.imeOptions &= EditorInfo.IME_FLAG_NO_ENTER_ACTION ^ -1;
        // With mutable set to false, InputConnectionWrapper refuses any later setTarget call.
        return new KeyDownInputConnection(connection, false);
    }
}
