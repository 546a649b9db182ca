/*
 * Settings-list row whose look comes entirely from the layout_category_preference resource; it
 * adds nothing to the stock Preference binding except a patch hook in onBindView.
 */
package com.lemon.yoka.uimodule.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CategoryPreference extends Preference {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CategoryPreference(Context context) {
        this(context, null);
    }

    public CategoryPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain here, so every instance uses the category layout, which
        // the base class inflates when the list asks for the row's view.
        setLayoutResource(R2.layout.layout_category_preference);
    }

    @Override
    public void onBindView(View view) {
        // When a patch is registered for this method, PatchProxy runs it instead and the default
        // binding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9129, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9129, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.onBindView(view);
    }
}
