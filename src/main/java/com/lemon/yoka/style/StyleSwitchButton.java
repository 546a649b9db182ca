/*
 * Supplies the style-selection button by extending FilterGuideView and answering its two resource
 * hooks: a background drawable chosen by full-screen state and a title string.
 */
package com.lemon.yoka.style;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lemon.yoka.R;
import com.lemon.yoka.effect.FilterGuideView;

/**
 * 应用于样式选择
 */
public class StyleSwitchButton extends FilterGuideView{
    public StyleSwitchButton(@NonNull Context context) {
        this(context,null);
    }

    public StyleSwitchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StyleSwitchButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so init runs once on every construction path.
        init(context);
    }

    @Override
    public int getBtnBackgroundRes(boolean inFullScreen) {
        // Full-screen mode gets its own drawable; every other case falls back to the plain one.
        if(inFullScreen){
            return R.drawable.ic_choose_style_fullscreen;
        }

        return R.drawable.ic_choose_style;
    }

    @Override
    public int getBtnSwitchText() {
        return R.string.style_title;
    }
}
