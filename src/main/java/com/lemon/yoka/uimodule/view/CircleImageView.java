package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;

import com.d.a.shape.CircleImageView2;

/**
 * The round image view the screens use (avatars, the gallery entry): the circle-shaped image view.
 */
public class CircleImageView extends CircleImageView2 {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
