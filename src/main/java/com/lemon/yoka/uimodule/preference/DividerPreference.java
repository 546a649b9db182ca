/*
 * Settings-list row that only shows the divider layout; all three constructors funnel into the
 * last one, which sets that layout for the base class to inflate.
 */
package com.lemon.yoka.uimodule.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.lemon.yoka.uimodule.R2;

public class DividerPreference extends Preference {
    public DividerPreference(Context context) {
        this(context, null);
    }

    public DividerPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R2.layout.layout_divider_preference);
    }
}
