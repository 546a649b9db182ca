/*
 * Non-selectable blank spacer row for a settings list. Each constructor calls init to turn off
 * selection, and onCreateView then builds a plain white LinearLayout instead of inflating a layout
 * resource, so the row is just a white gap of fixed height.
 */
package com.lemon.yoka.uimodule.preference;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmptyPreference extends Preference {
    public static ChangeQuickRedirect changeQuickRedirect;
    final static int emptyHeight = 30;

    public EmptyPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EmptyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Makes the spacer ignore taps; every constructor calls it right after the base constructor.
     */
    void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9130, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9130, new Class[0], Void.TYPE);
            return;
        }
        setSelectable(false);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 9131, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 9131, new Class[]{ViewGroup.class}, View.class);
        }
        // The base view is created but discarded; only the LinearLayout built below is returned to
        // the list.
        super.onCreateView(parent);
        View rootView = new LinearLayout(getContext());
        // Width fills the parent; height is the value 30 passed through FuUtil.dipToPx, and does
        // not read the emptyHeight field.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FuUtil.dipToPx(30.0F));
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setLayoutParams(params);
        return rootView;
    }
}
