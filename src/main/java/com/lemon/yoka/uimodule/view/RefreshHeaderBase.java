/*
 * Abstract RelativeLayout for pull-to-refresh headers. It stores a refreshing flag and requires
 * subclasses to report three heights in pixels: normal, arrive and refresh.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class RefreshHeaderBase extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String TAG = "LayoutRefreshHeaderBase";
    /**
     * Starts false. Subclasses that override setRefreshing call super.setRefreshing so this flag
     * stays in step with what they show.
     */
    private boolean refreshing = false;

    public abstract int getNormalHeight();
    public abstract int getArriveHeight();
    public abstract int getRefreshHeight();

    public RefreshHeaderBase(Context context) {
        this(context, null);
    }

    public RefreshHeaderBase(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RefreshHeaderBase(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Only stores the flag. Any visual change is left to overriding subclasses.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean getRefreshing() {
        return refreshing;
    }
}
