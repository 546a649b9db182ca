/*
 * Image view that keeps a set of extra drawable states, switched on from layout attributes or at
 * runtime, and merges them into its drawable state so that state-dependent drawables can react to
 * them. Set entries are values from the StateView styleable array. initAttributes adds those whose
 * boolean attribute is true, setStateEnabled adds or removes one and refreshes, and
 * onCreateDrawableState appends every entry to the state the superclass builds. The set is created
 * lazily, and hasState and clearStates cope with it being absent.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lemon.yoka.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class StatefulView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "ImageStateView";
    /**
     * A HashSet, so each state appears once and the order in which onCreateDrawableState appends
     * them is unspecified.
     */
    Set<Integer> stateSet;

    public StatefulView(Context context) {
        super(context);
        initAttributes(null);
    }

    public StatefulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public StatefulView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    void initAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[] { attrs }, this, changeQuickRedirect, false, 10157, new Class[] { AttributeSet.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { attrs }, this, changeQuickRedirect, false, 10157, new Class[] { AttributeSet.class }, Void.TYPE);
            return;
        }
        // Views built from code pass null attributes and start with no set at all.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R2.StyleableAttrs.StateView);
        if (a != null) {
            ensureStateSet();
            // getIndex yields only the attributes actually present on the view, and each one set
            // to true adds the StateView entry at that index.
            for (int i = 0; i < a.getIndexCount(); i++) {
                int attr = a.getIndex(i);
                boolean enabled = a.getBoolean(attr, false);
                if (enabled) {
                    stateSet.add(R2.StyleableAttrs.StateView[attr]);
                }
            }
            // The TypedArray is recycled once every attribute has been read.
            a.recycle();
        }
    }

    public void setStateEnabled(int state, boolean enabled) {
        if (PatchProxy.isSupport(new Object[] { Integer.valueOf(state), Byte.valueOf(enabled ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 10158, new Class[] { Integer.TYPE, Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(state), Byte.valueOf(enabled ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 10158, new Class[] { Integer.TYPE, Boolean.TYPE }, Void.TYPE);
            return;
        }
        ensureStateSet();
        if (enabled) {
            if (!stateSet.contains(state)) {
                stateSet.add(state);
            }
        } else {
            stateSet.remove(state);
        }

        // Makes the platform rebuild the drawable state through onCreateDrawableState, so
        // drawables see the change at once.
        refreshDrawableState();
    }

    public void clearStates() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10159, new Class[0], Void.TYPE);
            return;
        }
        if (stateSet != null) {
            stateSet.clear();
        }
    }

    public boolean hasState(int state) {
        if (PatchProxy.isSupport(new Object[] { Integer.valueOf(state) }, this, changeQuickRedirect, false, 10160, new Class[] { Integer.TYPE }, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { Integer.valueOf(state) }, this, changeQuickRedirect, false, 10160, new Class[] { Integer.TYPE }, Boolean.TYPE)).booleanValue();
        }
        return stateSet == null ? false : stateSet.contains((Integer) state);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (PatchProxy.isSupport(new Object[] { Integer.valueOf(extraSpace) }, this, changeQuickRedirect, false, 10161, new Class[] { Integer.TYPE }, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[] { Integer.valueOf(extraSpace) }, this, changeQuickRedirect, false, 10161, new Class[] { Integer.TYPE }, int[].class);
        }
        // Creates the set when no state has been set yet, so this method works even if it runs
        // before any other method.
        ensureStateSet();
        int size = stateSet.size();
        // Room for the custom states is reserved by asking the superclass for extraSpace + size
        // slots, which mergeDrawableStates needs in order to append them; e.g. two enabled states
        // with extraSpace 0 request two extra slots.
        int[] states = super.onCreateDrawableState(extraSpace + size);
        if (size > 0) {
            int[] newState = new int[size];
            int i = 0;
            for (int st : stateSet) {
                newState[i++] = st;
            }
            mergeDrawableStates(states, newState);
        }
        return states;
    }

    void ensureStateSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10162, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10162, new Class[0], Void.TYPE);
        } else if (stateSet == null) {
            stateSet = new HashSet<>();
        }
    }
}
