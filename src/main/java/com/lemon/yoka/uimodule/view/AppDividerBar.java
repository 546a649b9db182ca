/*
 * Inflates a divider layout resource into itself on construction, so its look comes from that
 * layout; the shorter constructors delegate with null attributes and style 0.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lemon.yoka.uimodule.R;

public class AppDividerBar extends RelativeLayout {
    public AppDividerBar(Context context) {
        this(context, null);
    }

    public AppDividerBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppDividerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_app_divider, this);
    }
}
