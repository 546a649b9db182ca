/*
 * A plain TextureView subclass: its three constructors only pass their arguments to the matching
 * TextureView constructors and add no behaviour of their own.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class NoDestoryTextureView extends TextureView {
    public NoDestoryTextureView(Context context) {
        super(context);
    }

    public NoDestoryTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDestoryTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
