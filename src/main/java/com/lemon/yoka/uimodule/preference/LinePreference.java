/*
 * Non-selectable settings row that shows the line layout. Each constructor calls init to turn off
 * selection; onCreateView inflates layout_line_preference and keeps the result in mView, and
 * onBindView defers to the base binding unless a patch takes over.
 */
package com.lemon.yoka.uimodule.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LinePreference extends Preference {
    public static ChangeQuickRedirect changeQuickRedirect;
    final static int lineHeight = 25;
    /**
     * Assigned only by the three-argument constructor; the other two leave it null.
     */
    private Context mContext;
    /**
     * Holds the most recently inflated row, replaced on every onCreateView call.
     */
    private View mView;

    public LinePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        // Stored after init runs, so init cannot rely on mContext.
        this.mContext = context;
    }

    public LinePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinePreference(Context context) {
        super(context);
        init();
    }

    /**
     * Called from each constructor so the row never responds to selection.
     */
    void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9133, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9133, new Class[0], Void.TYPE);
            return;
        }
        setSelectable(false);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 9134, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 9134, new Class[]{ViewGroup.class}, View.class);
        }
        // The base view is built and dropped; the inflated line layout is what the list shows.
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mView = inflater.inflate(R2.layout.layout_line_preference, parent, false);
        return this.mView;
    }

    @Override
    public void onBindView(View view) {
        // The patch path and the base binding are alternatives in one if/else rather than an early
        // return; the effect is the same as in the other overrides.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9135, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9135, new Class[]{View.class}, Void.TYPE);
        } else {
            super.onBindView(view);
        }
    }
}
