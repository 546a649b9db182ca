/*
 * A filter button that takes its behaviour from FilterGuideView and supplies only its label and
 * icon. Each constructor leads to the three-argument one, which calls the inherited init(context)
 * after super.
 */
package com.lemon.yoka.effect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;

public class FilterBtnView extends FilterGuideView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FilterBtnView(@NonNull Context context) {
        this(context, null);
    }

    public FilterBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public int getBtnSwitchText() {
        return R.string.str_filter;
    }

    @Override
    public int getBtnBackgroundRes(boolean white) {
        // white true selects ic_filter_n, and false selects ic_filter_n_w.
        return white ? R.drawable.ic_filter_n : R.drawable.ic_filter_n_w;
    }
}
