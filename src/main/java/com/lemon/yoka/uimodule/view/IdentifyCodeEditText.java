/*
 * An EditText whose input connection turns a one-character backward deletion from the keyboard
 * into a DEL key press. onCreateInputConnection wraps the connection EditText builds in
 * DeleteKeyInputConnection, which intercepts deleteSurroundingText. Every other call passes
 * through the wrapper to the original connection.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IdentifyCodeEditText extends EditText {

    public static ChangeQuickRedirect changeQuickRedirect;

    public IdentifyCodeEditText(Context context) {
        super(context);
    }

    public IdentifyCodeEditText(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public IdentifyCodeEditText(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if(PatchProxy.isSupport(new Object[]{outAttrs}, this, changeQuickRedirect, false, 9491, new Class[]{EditorInfo.class}, InputConnection.class)){
            return (InputConnection)PatchProxy.accessDispatch(new Object[]{outAttrs}, this, changeQuickRedirect, false, 9491, new Class[]{EditorInfo.class}, InputConnection.class);
        }else{
            // A new wrapper is made on each call. Passing true for mutable lets its target be
            // swapped later through setTarget.
            InputConnection wrappedInputConnection = new DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
            return wrappedInputConnection;
        }
    }

    class DeleteKeyInputConnection extends InputConnectionWrapper {

        public static ChangeQuickRedirect changeQuickRedirect;

        public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if(PatchProxy.isSupport(new Object[]{new Integer(beforeLength), new Integer(afterLength)}, this, changeQuickRedirect, false, 9492, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)){
                return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(beforeLength), new Integer(afterLength)}, this, changeQuickRedirect, false, 9492, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }else{
                // a single-character backward delete is sent as a DEL key press instead
                if (beforeLength == 1 && afterLength == 0) {
                    // Sending DEL down then up makes the deletion visible to key listeners, which
                    // a direct text deletion does not reach. The result is true only if both sends
                    // succeed, and && skips the up when the down fails.
                    return (super.sendKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && super.sendKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)));
                }

                // Any other pair, such as (2, 0) or (0, 1), deletes text directly without key
                // events.
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        }

    }
}
