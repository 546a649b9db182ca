/*
 * Base fragment for a bottom effect panel: it inflates a layout chosen by the subclass, finds the
 * background container and the adjustment bar, then hands setup to the subclass through initViews
 * and to its presenter before running the start-up animation. The host drives it through
 * PanelLifecycle callbacks. onProgressChanged stores the face-mode level and bottom offset, which
 * together set the background colour, the bar's bottom margin, the adapter's load mode and the
 * retry text style. Lifecycle events are forwarded to the adapter and presenter that subclasses
 * assign. Many methods first ask PatchProxy and, when a redirect is registered, run that instead
 * of their own body.
 */
package com.lemon.yoka.panel.base;

import android.graphics.Color;
import android.support.animation.DynamicAnimation;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.FragmentInstrumentation;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.FaceModeLevelAdjustBar;
import com.lemon.yoka.panel.base.adapter.BasePanelAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePanelFragment extends Fragment implements PanelLifecycle {
    /**
     * Robust hook shared by all instances; when PatchProxy.isSupport reports a redirect for a
     * method's index, accessDispatch runs in place of the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int panelHeightDp = 205;
    private static final int filterContainerId = R.id.filter_container;
    private static final int adjustBarId = R.id.lv_face_model_adjustor_bar;
    private static final String TAG = "BasePanelFragment";
    public static final int bottomMarginDp = 21;
    /**
     * Converted to pixels once, when the class loads; setBottomOffset measures how far the
     * adjustment bar must rise above this height.
     */
    private static final int peekHeight = FuUtil.dipToPx(167);

    protected View panelView;
    protected TextView retryTextView;
    private View backgroundView;
    protected View adjustBarView;
    /**
     * Set by onProgressChanged; 0 selects the translucent dark background and white retry styling,
     * and any other value selects the white background and black styling.
     */
    protected int faceModeLevel;
    /**
     * Last offset given to setBottomOffset, reapplied in onCreateView so a newly inflated bar gets
     * the same margin.
     */
    protected int bottomOffset;
    /**
     * Assigned by subclasses; the lifecycle callbacks null-check both, except onCreateView, which
     * needs the presenter whenever a view was inflated.
     */
    protected BasePanelAdapter adapter;
    protected BasePanelPresenter presenter;
    /**
     * Created in onCreate and used by onCreateView instead of the inflater passed there, so
     * onCreate must run first.
     */
    protected LayoutInflater mLayoutInflater;

    private PanelAnimator animHelper = new PanelAnimator();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7984, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7984, new Class[]{Bundle.class}, Void.TYPE);
        }
        else {
            super.onCreate(savedInstanceState);
            mLayoutInflater = LayoutInflater.from(getContext());
            if (adapter != null) {
                adapter.onLoadFinished();
            }
        }
    }

    @Override
    public void onResume() {
        // Instrumentation is reported before the redirect check, so it runs on both paths.
        FragmentInstrumentation.onResume(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7985, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7985, new Class[0], Void.TYPE);
        }
        else {
            super.onResume();
            if (adapter != null) {
                adapter.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7986, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7986, new Class[0], Void.TYPE);
        }
        else {
            // Adapter and presenter are detached after the framework's own teardown; either may be
            // null.
            super.onDestroy();
            if (adapter != null) {
                adapter.onDetach();
            }
            if (presenter != null) {
                presenter.onDetach();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7987, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7987, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Inflates only for a positive layout id; with 0 or less, panelView keeps its previous
            // value, possibly null, and that value is returned.
            if (getLayoutResId() > 0) {
                panelView = mLayoutInflater.inflate(getLayoutResId(), container, false);
            }
            if (panelView != null) {
                // Both views are looked up before initViews, so subclasses can use adjustBarView
                // there; either is null if the layout lacks that id.
                backgroundView = panelView.findViewById(getFilterContainerId());
                adjustBarView = panelView.findViewById(getAdjustBarId());
                initViews(panelView);
                // The presenter is used without a null check, so subclasses must assign it before
                // any view is created.
                presenter.onInitView();
                presenter.onAttach();
            }
            // These run even without a view; each null-checks the views it touches, so then only
            // the presenter refresh and the stored offset take effect.
            refreshPanelState();
            updateBackground();
            // Reapplies the stored offset to the freshly inflated bar's layout params.
            setBottomOffset(bottomOffset);
            return panelView;
        }
    }

    public abstract int getLayoutResId();

    public int getFilterContainerId() {
        return filterContainerId;
    }

    public int getAdjustBarId() {
        return adjustBarId;
    }

    public abstract void initViews(View view);

    public int getPanelHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7988, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7988, new Class[0], Integer.TYPE);
        } else {
            return FuUtil.dipToPx(panelHeightDp);
        }
    }

    @Override
    public void refreshPanelState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7989, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7989, new Class[0], Void.TYPE);
        }
        else {
            // The start-up animation is scheduled before the presenter refresh; it does nothing
            // while panelView is null.
            playStartUpAnimation();
            if (presenter != null) {
                presenter.refreshPanelState();
            }
        }
    }

    @Override
    public void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7990, new Class[0], Void.TYPE);
        }
        else {
            // The exit animation starts before the presenter resets its state.
            playExitAnimation();
            if (presenter != null) {
                presenter.resetPanelState();
            }
        }
    }

    /**
     * Overrides must call super, which keeps faceModeLevel, the background, the bar margin and the
     * adapter load mode in step.
     */
    @CallSuper
    @Override
    public void onProgressChanged(int faceModeLevel, int bottomOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(faceModeLevel), new Integer(bottomOffset)}, this, changeQuickRedirect, false, 7991, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(faceModeLevel), new Integer(bottomOffset)}, this, changeQuickRedirect, false, 7991, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The field is set first because updateBackground and the retry styling below read it
        // rather than the parameter.
        this.faceModeLevel = faceModeLevel;
        updateBackground();
        setBottomOffset(bottomOffset);
        if (adapter != null) {
            adapter.setLoadMode(this.faceModeLevel);
        }

        // 更新重试提示的样式
        if (retryTextView != null && retryTextView.getVisibility() == View.VISIBLE) {
            boolean isFullMode = (this.faceModeLevel == 0);
            retryTextView.setTextColor(isFullMode ? Color.WHITE : Color.BLACK);
            Drawable topDrawable = ContextCompat.getDrawable(FuCore.getInstance().getContext(), isFullMode ? R.drawable.ic_retry_n_w : R.drawable.ic_retry_n);
            if (topDrawable != null) {
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // minimum size first; the icon goes in the left slot.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                retryTextView.setCompoundDrawables(topDrawable, null, null, null);
            }
        }
    }

    @Override
    public void onScrollStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7992, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7992, new Class[0], Void.TYPE);
            return;
        }
        // Skipped while isDragging returns true; the base version returns false, so by default
        // every event reaches the internal hook.
        if (!isDragging()) {
            onScrollStartedInternal();
        }
    }

    @Override
    public void onScrollEnded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7993, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7993, new Class[0], Void.TYPE);
            return;
        }
        if (!isDragging()) {
            onScrollEndedInternal();
        }
    }

    public void setBottomOffset(int bottomOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bottomOffset)}, this, changeQuickRedirect, false, 7994, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bottomOffset)}, this, changeQuickRedirect, false, 7994, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Without a bar only the offset is stored. The bar's params are cast to
        // RelativeLayout.LayoutParams, so its parent must be a RelativeLayout.
        if (this.adjustBarView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.adjustBarView.getLayoutParams();
            // Up to the peek height the margin stays at 21 dp; above it the bar rises by the
            // excess. At 2 px per dp, with peek 334 and base margin 42, an offset of 400 gives 400
            // - 334 + 42 = 108 px and an offset of 300 gives 42 px.
            if (bottomOffset <= getPeekHeight()) {
                layoutParams.bottomMargin = FuUtil.dipToPx(bottomMarginDp);
            } else {
                layoutParams.bottomMargin = bottomOffset - getPeekHeight() + FuUtil.dipToPx(bottomMarginDp);
            }
            this.adjustBarView.setLayoutParams(layoutParams);
        }
        // Stored even without a bar so onCreateView can apply it later.
        this.bottomOffset = bottomOffset;
    }

    private void updateBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7995, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7995, new Class[0], Void.TYPE);
            return;
        }
        if (backgroundView == null) {
            return;
        }
        // Any non-zero level gets opaque white; level 0 gets black at alpha 0x66, about 40
        // percent.
        if (faceModeLevel != 0) {
            backgroundView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            backgroundView.setBackgroundColor(Color.parseColor("#66000000"));
        }
    }

    private void playStartUpAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7996, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7996, new Class[0], Void.TYPE);
        }
        else {
            if (panelView != null) {

                PanelTimeLog.logStart("startUpAnimation");
                // When the animation ends, the listener logs its cost and calls the
                // onStartUpAnimationEnd hook.
                animHelper.animateIn(panelView, new DynamicAnimation.OnAnimationEndListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(DynamicAnimation animation, boolean flag, float value, float velocity) {
                        if (PatchProxy.isSupport(new Object[]{animation, new Byte(flag ? (byte) 1 : (byte) 0), new Float(value), new Float(velocity)}, this, changeQuickRedirect, false, 8003, new Class[]{DynamicAnimation.class, Boolean.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation, new Byte(flag ? (byte) 1 : (byte) 0), new Float(value), new Float(velocity)}, this, changeQuickRedirect, false, 8003, new Class[]{DynamicAnimation.class, Boolean.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
                        }
                        else {
                            PanelTimeLog.logEnd("startUpAnim cost");
                            onStartUpAnimationEnd();
                        }
                    }
                });
                // Logged right after animateIn returns; the listener above logs separately when
                // the animation ends.
                PanelTimeLog.logEnd("startUpAnimation");
            }
        }
    }

    /**
     * Subclass hook run from the start-up animation's end listener; empty by default.
     */
    public void onStartUpAnimationEnd() {

    }

    private void playExitAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7997, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7997, new Class[0], Void.TYPE);
        }
        else {
            // Only a visible panel is hidden through the animator; the bar has its animation
            // cleared and becomes GONE at once.
            if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
                animHelper.hideView(panelView);
            }
            if (this.adjustBarView != null) {
                this.adjustBarView.clearAnimation();
                this.adjustBarView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subclasses return true during a drag to suppress onScrollStartedInternal and
     * onScrollEndedInternal.
     */
    public boolean isDragging() {
        return false;
    }

    public void onScrollStartedInternal() {
    }

    public void onScrollEndedInternal() {
    }

    @Override
    public void restoreState(String key, Bundle args) {
    }

    @Override
    public boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7998, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7998, new Class[0], Boolean.TYPE);
        } else {
            // Reports back as handled whenever the panel view has a parent; nothing is hidden or
            // changed here.
            return panelView != null && panelView.getParent() != null;
        }
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    /**
     * Smooth-scrolls horizontally so the item at position sits in the middle of the list, taking
     * child 0's width as every item's width.
     */
    public void centerItemAt(RecyclerView recyclerView, int position) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(position)}, this, changeQuickRedirect, false, 7999, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(position)}, this, changeQuickRedirect, false, 7999, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (recyclerView == null) {
            return;
        }

        if (recyclerView.getChildAt(0) == null) {
            return;
        }

        int width = recyclerView.getChildAt(0).getWidth();

        // Item centre in content coordinates minus the current scroll gives its on-screen centre.
        // With width 100, position 5 and scroll 230 this is 550 - 230 = 320; a 400 px list has its
        // centre at 200, so it scrolls by 120.
        int allOffset = width * position + width / 2 -
                computeHorizontalOffset((LinearLayoutManager) recyclerView.getLayoutManager());

        int centerOffset = recyclerView.getWidth() / 2;

        // No scroll is started when the item is already exactly centred.
        if (allOffset != centerOffset) {
            recyclerView.smoothScrollBy(allOffset - centerOffset, 0);
        }
    }

    /**
     * Estimates the scroll as the first visible index times its width minus its left edge: index
     * 2, width 100 and left -30 give 230. It assumes equal item widths and a visible first item.
     */
    public int computeHorizontalOffset(LinearLayoutManager layoutManager) {
        if (PatchProxy.isSupport(new Object[]{layoutManager}, this, changeQuickRedirect, false, 8000, new Class[]{LinearLayoutManager.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{layoutManager}, this, changeQuickRedirect, false, 8000, new Class[]{LinearLayoutManager.class}, Integer.TYPE);
        }
        int firstItem = layoutManager.findFirstVisibleItemPosition();

        View firstVisibleChild = layoutManager.findViewByPosition(firstItem);

        int itemWith = firstVisibleChild.getWidth();

        return firstItem * itemWith - firstVisibleChild.getLeft();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPause(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChanged(this, hidden);
    }

    /**
     * 设置调节条是否可见
     *
     * @param visible true 为可见，否则不可见
     */
    public void setAdjustBarVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8001, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8001, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Acts only when the bar exists and its state differs from the request; a
        // FaceModeLevelAdjustBar uses its own show or hide, while other views get their visibility
        // set directly.
        if (adjustBarView != null) {
            if (visible && adjustBarView.getVisibility() != View.VISIBLE) {
                if (adjustBarView instanceof FaceModeLevelAdjustBar) {
                    ((FaceModeLevelAdjustBar) adjustBarView).show();
                }
                else {
                    adjustBarView.setVisibility(View.VISIBLE);
                }
            }
            else if (!visible && adjustBarView.getVisibility() != View.GONE) {
                if (adjustBarView instanceof FaceModeLevelAdjustBar) {
                    ((FaceModeLevelAdjustBar) adjustBarView).hide();
                }
                else {
                    adjustBarView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setRetryTextVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8002, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8002, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Changes visibility only when it differs; colours and icon are set by onProgressChanged,
        // not here.
        if (retryTextView != null && retryTextView.getVisibility() != visibility) {
            retryTextView.setVisibility(visibility);
        }
    }
}
