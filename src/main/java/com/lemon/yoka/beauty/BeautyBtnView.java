package com.lemon.yoka.beauty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lemon.yoka.R;
import com.lemon.yoka.effect.FilterGuideView;

/**
 * The camera screen's beauty button (FilterBtnManager, R.id.btn_beauty): a FilterGuideView like the
 * filter button. FilterBtnManager swaps its icon between beauty and body.
 */
public class BeautyBtnView extends FilterGuideView {

    public BeautyBtnView(@NonNull Context context) {
        this(context, null);
    }

    public BeautyBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public int getBtnSwitchText() {
        return R.string.str_beauty;
    }

    @Override
    public int getBtnBackgroundRes(boolean white) {
        return white ? R.drawable.ic_beauty : R.drawable.ic_beauty_w;
    }
}
