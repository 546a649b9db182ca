/*
 * Header that shows either a spinning progress bar or an arrow, with a status line under it,
 * depending on whether it is refreshing. Its heights are fixed in dp and converted with
 * FuUtil.dipToPx: 56 for normal, and 111 for both arrive and refresh. After the normal layout
 * pass, onLayout moves the inflated container so it stays centred and resting on the bottom edge.
 * Each overridable method first asks PatchProxy whether changeQuickRedirect supplies a replacement
 * for it; if so, the replacement's result is used and the body below is skipped.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshHeaderContact extends RefreshHeaderBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String TAG = "LayoutRefreshHeaderContact";

    RelativeLayout container;
    ProgressBar progressBar;
    ImageView arrowImage;
    TextView statusText;

    static int[] barColors = {
            R2.ColorRes2.app_blue,
            R2.ColorRes2.app_color,
            R2.ColorRes2.app_red_yellow,
            R2.ColorRes2.app_pink,
            R2.ColorRes2.app_yellow};
    static int mIndex = 0;

    public RefreshHeaderContact(Context context) {
        this(context, null);
    }

    public RefreshHeaderContact(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RefreshHeaderContact(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Inflates into this view, so the findViewById lookups below can resolve the children. It
        // must come before them.
        LayoutInflater.from(context).inflate(R2.layout.layout_refresh_header_contact, this);

        container = this.findViewById(R2.id.rl_refreshing);
        progressBar = this.findViewById(R2.id.pb_refreshing);
        arrowImage = this.findViewById(R2.id.iv_refreshing);
        statusText = this.findViewById(R2.id.tv_refreshing);

        // Must follow the lookups, because setRefreshing touches the views. Passing false sets up
        // the idle look (arrow and pull-down prompt) and clears the base flag.
        setRefreshing(false);

        Logger2.debug(TAG, "LayoutRefreshHeaderContact");
    }

    @Override
    public int getNormalHeight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9503, new Class[]{}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9503, new Class[]{}, int.class);
        } else {
            // onLayout compares the measured height against this value to decide whether to move
            // the container.
            return FuUtil.dipToPx(56f);
        }
    }

    @Override
    public int getArriveHeight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9504, new Class[]{}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9504, new Class[]{}, int.class);
        } else {
            // Same 111 dp as getRefreshHeight, so reaching the arrive height and the refresh
            // height coincide for this header.
            return FuUtil.dipToPx(111f);
        }
    }

    @Override
    public int getRefreshHeight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9505, new Class[]{}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9505, new Class[]{}, int.class);
        } else {
            return FuUtil.dipToPx(111f);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The boolean is boxed as a Byte of 1 or 0 to fit into PatchProxy's argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9506, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9506, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // While refreshing, the progress bar replaces the arrow and the text shows the in-progress
        // label. Otherwise the arrow returns with the pull-down prompt.
        if (refreshing) {
            progressBar.setVisibility(VISIBLE);
            arrowImage.setVisibility(GONE);
            statusText.setVisibility(VISIBLE);
            statusText.setText("刷新中...");
        } else {
            progressBar.setVisibility(GONE);
            arrowImage.setVisibility(VISIBLE);
            statusText.setVisibility(VISIBLE);
            statusText.setText("下拉刷新");
        }

        // Runs last, so getRefreshing reports the new state only after the views have been
        // updated.
        super.setRefreshing(refreshing);
    }

    @Override
    public boolean getRefreshing() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9507, new Class[]{}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9507, new Class[]{}, boolean.class);
        } else {
            return super.getRefreshing();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 9508, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 9508, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 9509, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 9509, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE);
        } else {
            // Children are positioned normally first. Only the container is then moved.
            super.onLayout(changed, l, t, r, b);

            getArriveHeight();
            int nomal = getNormalHeight();
            getRefreshHeight();
            // Measured height of this header in pixels. It is compared with the 56 dp normal
            // height.
            int m = getMeasuredHeight();

            if (m < nomal) {
                return;
            }

            // 高度低于normal时不重新摆放，否则将容器水平居中并贴底
            int cw = container.getWidth();
            // The container keeps the size it just got from super.onLayout and only moves.
            // Example: with m = 300 and ch = 120, its top lands at 180.
            int ch = container.getHeight();

            // Left is (r - l - cw) / 2 and right is left plus cw, and the container bottom sits on
            // the measured height m. Example: with r - l = 1080 and cw = 400 the container spans
            // 340 to 740.
            container.layout((r - l - cw) / 2, m - ch, (r - l - cw) / 2 + cw, m);
        }
    }

}
