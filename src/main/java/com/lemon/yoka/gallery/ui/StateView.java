/*
 * A TextView that maps integer states to strings: putStateText registers the text for a state, and
 * setState records the state and shows its text when one is registered, otherwise leaving the
 * current text on screen.
 */
package com.lemon.yoka.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class StateView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds -1 until setState is first called.
     */
    int state = -1;
    HashMap<Integer, String> stateTexts;

    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void putStateText(int _state, String _text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(_state), _text}, this, changeQuickRedirect, false, 7418, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(_state), _text}, this, changeQuickRedirect, false, 7418, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The map is created on first use; a second text for the same state replaces the first.
        if (stateTexts == null) {
            stateTexts = new HashMap<>();
        }
        stateTexts.put(_state, _text);
    }

    public void setState(int _state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(_state)}, this, changeQuickRedirect, false, 7419, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(_state)}, this, changeQuickRedirect, false, 7419, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The state is stored even when no text is registered for it, so getState returns it while
        // the old text remains; for example, setState(3) with no text for 3 sets state to 3 and
        // leaves the text unchanged.
        state = _state;
        if (stateTexts == null || !stateTexts.containsKey(Integer.valueOf(_state))) {
            return;
        }
        setText(stateTexts.get(Integer.valueOf(_state)));
    }

    public int getState() {
        return state;
    }
}
