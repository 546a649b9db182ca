/*
 * Stacks a horizontal beauty list, a horizontal body list, a retry text and a loading indicator in
 * one FrameLayout, and updateStatus shows one of them at a time. selectType, showLoading and
 * showError all route through updateStatus. updateStatus records the shown list in mType, and
 * getCurrentRv and getCurrentLm use that value so scrollToItem and centerItem act on the list last
 * shown. The loading and error states leave mType untouched, so scrolling afterwards still targets
 * the previous list. Adapters come from setAdapters, and setTheme restyles the retry text after
 * construction.
 */
package com.lemon.yoka.panel.beauty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.base.ExpandLinearLayoutManager;
import com.lemon.yoka.uimodule.view.loading.AVLoadingIndicatorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeautyPanelLayout extends FrameLayout {
    private static final String TAG = "BeautyPanelLayout";
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView beautyRecycler;
    private RecyclerView bodyRecycler;
    private LinearLayoutManager bodyLayoutManager;
    private LinearLayoutManager beautyLayoutManager;

    /**
     * These are the values updateStatus accepts. Values 1 to 3 pick a list and are stored in
     * mType; values 4 and 5 only show the indicator or the retry text.
     */
    protected static final int STATUS_BEAUTY = 1;
    protected static final int STATUS_BODY = 2;
    protected static final int STATUS_BODY_SECONDARY = 3;
    protected static final int STATUS_LOADING = 4;
    protected static final int STATUS_ERROR = 5;
    /**
     * Starts at 0, which getCurrentRv and getCurrentLm treat like a body status, so the body list
     * is current until the beauty status is shown.
     */
    private int mType;

    /**
     * Theme 0 selects white text and the ic_retry_n_w icon; any other value selects black text and
     * ic_retry_n.
     */
    private int theme;

    private TextView retryText;
    private AVLoadingIndicatorView loadingIndicator;

    public BeautyPanelLayout(@NonNull Context context) {
        this(context, null);
    }

    public BeautyPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Children are added as beauty list, body list, retry text and then indicator, so later ones
     * draw above earlier ones. All start GONE, so nothing shows until updateStatus runs.
     */
    private void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8227, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8227, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        beautyRecycler = new RecyclerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Both lists get their own horizontal ExpandLinearLayoutManager. getCurrentLm returns
        // these, and centerItem casts the list's manager back to LinearLayoutManager.
        beautyLayoutManager = new ExpandLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        // With no item animator, adapter updates redraw items without change animations.
        beautyRecycler.setItemAnimator(null);
        beautyRecycler.setVisibility(View.GONE);
        beautyRecycler.setHorizontalFadingEdgeEnabled(false);
        beautyRecycler.setLayoutManager(beautyLayoutManager);
        beautyRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(beautyRecycler, params);
        bodyRecycler = new RecyclerView(context);
        bodyLayoutManager = new ExpandLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        bodyRecycler.setItemAnimator(null);
        bodyRecycler.setVisibility(View.GONE);
        bodyRecycler.setHorizontalFadingEdgeEnabled(false);
        bodyRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bodyRecycler.setLayoutManager(bodyLayoutManager);

        addView(bodyRecycler, params);

        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        // initViews runs inside the constructor, so theme still holds its default 0 here and the
        // white variants are always chosen first; setTheme reapplies them for other themes.
        Drawable topDrawable = ContextCompat.getDrawable(FuCore.getInstance().getContext(), theme == 0 ? R.drawable.ic_retry_n_w : R.drawable.ic_retry_n);
        //由于重设了left, top, right, bottom，需要设置，否则不能正常显示
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        retryText = new TextView(context);
        retryText.setGravity(Gravity.CENTER);
        retryText.setText(getResources().getText(R.string.str_network_failed));
        retryText.setTextColor(theme == 0 ? Color.WHITE : Color.BLACK);
        retryText.setVisibility(View.GONE);
        retryText.setClickable(true);
        // setCompoundDrawables takes left, top, right and bottom, so the icon sits to the left of
        // the text with 10 px between them.
        retryText.setCompoundDrawables(topDrawable, null, null, null);
        retryText.setCompoundDrawablePadding(10);
        addView(retryText, params2);

        // The indicator is a fixed 25 dp square centred over the lists.
        params2 = new LayoutParams(FuUtil.dipToPx(25f), FuUtil.dipToPx(25f));
        params2.gravity = Gravity.CENTER;
        loadingIndicator = new AVLoadingIndicatorView(context);
        loadingIndicator.setVisibility(View.GONE);

        addView(loadingIndicator, params2);
    }

    /**
     * Type 0 shows the beauty list. Any other type shows the body list under
     * STATUS_BODY_SECONDARY, so STATUS_BODY is reached only by calling updateStatus directly.
     */
    public void selectType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8228, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8228, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (type == 0) {
            mType = STATUS_BEAUTY;
        } else {
            mType = STATUS_BODY_SECONDARY;
        }
        updateStatus(mType);
    }

    /**
     * Only the retry text's colour and icon change; the lists and the indicator keep their look.
     */
    public void setTheme(int theme) {
        if (PatchProxy.isSupport(new Object[]{new Integer(theme)}, this, changeQuickRedirect, false, 8229, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(theme)}, this, changeQuickRedirect, false, 8229, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.theme = theme;
        if (retryText != null) {
            boolean isLightTheme = theme == 0;
            retryText.setTextColor(isLightTheme ? Color.WHITE : Color.BLACK);
            Drawable retryTopDrawable = ContextCompat.getDrawable(FuCore.getInstance().getContext(), isLightTheme ? R.drawable.ic_retry_n_w : R.drawable.ic_retry_n);
            if (retryTopDrawable != null) {
                retryTopDrawable.setBounds(0, 0, retryTopDrawable.getMinimumWidth(), retryTopDrawable.getMinimumHeight());
                retryText.setCompoundDrawables(retryTopDrawable, null, null, null);
            }
        }
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8230, new Class[0], Void.TYPE);
            return;
        }
        updateStatus(STATUS_LOADING);
    }

    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8231, new Class[0], Void.TYPE);
            return;
        }
        updateStatus(STATUS_ERROR);
    }

    /**
     * The retry text is clickable from construction and is visible only in STATUS_ERROR.
     */
    public void setRetryClickLsn(View.OnClickListener pLsn) {
        if (PatchProxy.isSupport(new Object[]{pLsn}, this, changeQuickRedirect, false, 8232, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pLsn}, this, changeQuickRedirect, false, 8232, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        if (retryText != null) {
            retryText.setOnClickListener(pLsn);
        }
    }

    /**
     * Each adapter is assigned straight to its list; the layout keeps no reference of its own.
     */
    public void setAdapters(BeautyPanelAdapter beautyAdapter, BeautyPanelAdapter bodyAdapter) {
        if (PatchProxy.isSupport(new Object[]{beautyAdapter, bodyAdapter}, this, changeQuickRedirect, false, 8233, new Class[]{BeautyPanelAdapter.class, BeautyPanelAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beautyAdapter, bodyAdapter}, this, changeQuickRedirect, false, 8233, new Class[]{BeautyPanelAdapter.class, BeautyPanelAdapter.class}, Void.TYPE);
            return;
        }
        beautyRecycler.setAdapter(beautyAdapter);
        bodyRecycler.setAdapter(bodyAdapter);
    }

    /**
     * Each known status sets all four children, so the result does not depend on the previous
     * state, and unknown values change nothing. For example, status 5 hides both lists and the
     * indicator and shows the retry text, with mType unchanged.
     */
    public void updateStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 8234, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 8234, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "updateStatus:" + status);
        switch (status) {
            case STATUS_BEAUTY:
                mType = STATUS_BEAUTY;
                setViewVisibility(beautyRecycler, View.VISIBLE);
                setViewVisibility(bodyRecycler, View.GONE);
                setViewVisibility(retryText, View.GONE);
                setViewVisibility(loadingIndicator, View.GONE);
                break;
            case STATUS_BODY:
                mType = STATUS_BODY;
                setViewVisibility(beautyRecycler, View.GONE);
                setViewVisibility(bodyRecycler, View.VISIBLE);
                setViewVisibility(retryText, View.GONE);
                setViewVisibility(loadingIndicator, View.GONE);
                break;
            case STATUS_BODY_SECONDARY:
                mType = STATUS_BODY_SECONDARY;
                setViewVisibility(beautyRecycler, View.GONE);
                setViewVisibility(bodyRecycler, View.VISIBLE);
                setViewVisibility(retryText, View.GONE);
                setViewVisibility(loadingIndicator, View.GONE);
                break;
            case STATUS_LOADING:
                setViewVisibility(beautyRecycler, View.GONE);
                setViewVisibility(bodyRecycler, View.GONE);
                setViewVisibility(retryText, View.GONE);
                setViewVisibility(loadingIndicator, View.VISIBLE);
                break;
            case STATUS_ERROR:
                setViewVisibility(beautyRecycler, View.GONE);
                setViewVisibility(bodyRecycler, View.GONE);
                setViewVisibility(retryText, View.VISIBLE);
                setViewVisibility(loadingIndicator, View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Calls setVisibility only when the value actually differs.
     */
    private void setViewVisibility(View view, int visibility) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(visibility)}, this, changeQuickRedirect, false, 8235, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(visibility)}, this, changeQuickRedirect, false, 8235, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Works on the current list's visible range. A position at or before the first visible item,
     * or after the last one, jumps there with scrollToPosition. A position inside the range is
     * scrolled by that child's left edge so it lines up with the list's start. For example, with
     * first 2 and last 6, position 4 uses child 2 (4 - 2), and a left of 180 scrolls by 180 px.
     */
    public void scrollToItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8236, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8236, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        int firstItem = getCurrentLm().findFirstVisibleItemPosition();
        int lastItem = getCurrentLm().findLastVisibleItemPosition();
        Logger2.info(TAG, "firstItem lastItem " + firstItem + "  " + lastItem);
        if (position <= firstItem) {
            getCurrentRv().scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = getCurrentRv().getChildAt(position - firstItem).getLeft();
            getCurrentRv().scrollBy(top, 0);
        } else {
            getCurrentRv().scrollToPosition(position);
        }
    }

    /**
     * 将指定位置的item平滑滚动到当前列表的中间
     *
     * @param position     指定要滚动的那条位置
     * @param needCheck    为true时延迟50ms再滚动
     * @param isResetFocus 为false时不滚动
     */
    public void centerItem(final int position, final boolean needCheck, final boolean isResetFocus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(needCheck ? (byte) 1 : (byte) 0), new Byte(isResetFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8237, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(needCheck ? (byte) 1 : (byte) 0), new Byte(isResetFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8237, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!isResetFocus) {
            return;
        }
        Logger2.info(TAG, "checkPosition:" + position);

        // The runnable looks up the current list only when it runs. It runs on a later looper pass
        // with no delay, or after 50 ms when needCheck is set, so a status change in between
        // redirects it.
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8239, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8239, new Class[0], Void.TYPE);
                    return;
                }
                // Without a laid-out child the item width is unknown, so nothing scrolls.
                if (getCurrentRv().getChildAt(0) != null) {
                    // Assumes every item is as wide as the first child. destPos is the item's
                    // centre in content coordinates minus the distance already scrolled, which is
                    // its centre on screen. For example, width 100, position 5 and offset 230 give
                    // 500 + 50 - 230 = 320; a 720 px list has centre 360, so it smooth-scrolls by
                    // -40.
                    int itemWidth = getCurrentRv().getChildAt(0).getWidth();
                    int destPos = itemWidth * position + itemWidth / 2 - getScrollOffset((LinearLayoutManager) getCurrentRv().getLayoutManager());
                    int centerPos = getCurrentRv().getWidth() / 2;
                    if (destPos != centerPos) {
                        getCurrentRv().smoothScrollBy(destPos - centerPos, 0);
                    }
                }
            }
        }, (needCheck) ? 50 : 0);
    }

    public RecyclerView getBeautyRv() {
        return beautyRecycler;
    }

    public RecyclerView getBodyRv() {
        return bodyRecycler;
    }

    // 返回LinearLayoutManager已滚动的水平距离
    private int getScrollOffset(LinearLayoutManager layoutManager) {
        if (PatchProxy.isSupport(new Object[]{layoutManager}, this, changeQuickRedirect, false, 8238, new Class[]{LinearLayoutManager.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{layoutManager}, this, changeQuickRedirect, false, 8238, new Class[]{LinearLayoutManager.class}, Integer.TYPE)).intValue();
        }
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(firstPos);
        return firstPos * firstView.getWidth() - firstView.getLeft();
    }

    /**
     * Only STATUS_BEAUTY maps to the beauty list and its manager (getCurrentLm below does the
     * same); every other mType, including the initial 0, maps to the body list.
     */
    private RecyclerView getCurrentRv() {
        return (mType == STATUS_BEAUTY) ? beautyRecycler : bodyRecycler;
    }

    private LinearLayoutManager getCurrentLm() {
        return (mType == STATUS_BEAUTY) ? beautyLayoutManager : bodyLayoutManager;
    }
}
