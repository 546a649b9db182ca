package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;

import com.d.a.shape.RoundedImageView;

/**
 * The round image view the screens use (avatars, the gallery entry): the shape view that draws a circle.
 */
public class CircleImageView extends RoundedImageView {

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
