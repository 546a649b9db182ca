/*
 * Builds a vertical panel. On top is a title row, holding a button that posts
 * key_posture_original_click to the shared PostureViewModel and a scrollable TabLayout; below it
 * is a LockableViewPager whose pages come from a PostureTabAdapter. Construction reads two
 * dimensions from the TabViewPager styleable before building the views, so those sizes are ready
 * for the tab row. addTabs stores the view model and adapter, links the TabLayout to the pager,
 * fills the adapter and titles each tab after its category; updateTabs does nothing until then.
 * Tab selections are reported back to the adapter by position.
 */
package com.lemon.yoka.tab.posture;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.pose.PostureViewModel;
import com.lemon.yoka.panel.pose.data.PoseTracker;
import com.lemon.yoka.panel.pose.view.PoseTouchView;
import com.lemon.yoka.uimodule.widget.LockableViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TabViewPager extends LinearLayout {

    /**
     * Public accessibility description given to the original button.
     */
    public static final String ORIGINAL_TAG = "Posture_Original";

    public static ChangeQuickRedirect changeQuickRedirect;
    private LockableViewPager viewPager;
    private TabLayout tabLayout;
    private PostureTabAdapter dataSource;

    /**
     * Read in initAttributes; tabHeight sizes the TabLayout row and indicatorHeight the
     * selected-tab indicator, both cast to int pixels when used.
     */
    private float tabHeight;
    private float indicatorHeight;
    /**
     * Passed to the pager's setEnable in initViews; nothing in this class sets it to true.
     */
    private boolean viewPagerEnabled = false;
    /**
     * Chooses the colour scheme in initViews: 0 picks white text on a translucent background, and
     * any other value picks the app colours on white.
     */
    private int cameraRatio = 1;
    /**
     * Gates creation of the original button in initViews.
     */
    private boolean showOriginal = true;
    private ImageView originalButton;
    /**
     * Stored by addTabs and read by the original button's click handler and by updateTabs; while
     * it is null, a click only records the tracking event.
     */
    private PostureViewModel postureViewModel;

    public TabViewPager(Context context) {
        this(context, null);
    }

    public TabViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Same replacement guard as in PostureContentView: a supplied replacement runs instead and
        // the body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 8845, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 8845, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabViewPager);
        // Missing attributes default to 0, which gives a zero-height tab row and indicator.
        tabHeight = ta.getDimension(1, 0);
        indicatorHeight = ta.getDimension(0, 0);
        // recycle returns the TypedArray to the framework pool, so it must follow both reads;
        // initViews comes afterwards because it uses tabHeight and indicatorHeight.
        ta.recycle();
        initViews();
    }

    public void setCameraRatio(int ratio) {
        cameraRatio = ratio;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8846, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8846, new Class[0], Void.TYPE);
            return;
        }

        setOrientation(VERTICAL);

        LinearLayout titles = new LinearLayout(getContext());
        titles.setOrientation(LinearLayout.HORIZONTAL);
        titles.setGravity(Gravity.CENTER);

        int bgColor;
        int tabSelectColor;
        int tabUnselectColor;
        int origResId;
        // 0 selects the light-on-dark set, including the ic_pos_none_n drawable; any other value
        // selects the ic_pos_none_n_w variant.
        if (cameraRatio == 0) {
            tabUnselectColor = getResources().getColor(R.color.white_fifty_percent);
            tabSelectColor = getResources().getColor(R.color.white);
            bgColor = getResources().getColor(R.color.translucent_background);
            origResId = R.drawable.ic_pos_none_n;
        } else {
            tabUnselectColor = getResources().getColor(R.color.main_not_fullscreen_color);
            tabSelectColor = getResources().getColor(R.color.app_color);
            bgColor = getResources().getColor(R.color.white);
            origResId = R.drawable.ic_pos_none_n_w;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (showOriginal) {
            originalButton = new PoseTouchView(getContext());
            // This runs after originalButton is assigned, because setOriginalBackground does
            // nothing while the field is null.
            setOriginalBackground(origResId);
            originalButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reaches ClickInstrumentation before the replacement guard, so it
                    // is recorded even when a replacement runs.
                    ClickInstrumentation.onClick(view);
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8854, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8854, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Tracking runs even without a view model; the key is posted only after
                    // addTabs has stored one, and PostureContentView answers it by applying its
                    // adapter selection.
                    PoseTracker.trackPoseCancel();
                    if (postureViewModel != null) {
                        postureViewModel.put("key_posture_original_click", true);
                    }
                }
            });
            AccessibilityUtil.setDescription(originalButton, ORIGINAL_TAG);
        }
        titles.addView(originalButton);

        // Inflated with a null parent, so the root's own layout params from tab_layout are dropped
        // and contentLp below sets its size.
        tabLayout = (TabLayout) LayoutInflater.from(getContext()).inflate(R.layout.tab_layout, null);
        // Scrollable mode keeps each tab at its own width and lets the row scroll sideways when
        // the tabs do not fit.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorHeight((int) indicatorHeight);
        tabLayout.addOnTabSelectedListener(new TabSelectedListener());
        // Both setters need tabLayout to exist, so they run only after it is inflated.
        setTabColors(tabUnselectColor, tabSelectColor);
        setBgColor(bgColor);

        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) tabHeight);
        titles.addView(tabLayout, contentLp);

        addView(titles, layoutParams);

        viewPager = new LockableViewPager(getContext());
        // The pager takes the viewPagerEnabled value, false unless changed elsewhere.
        viewPager.setEnable(viewPagerEnabled);
        addView(viewPager);
    }

    /**
     * setupWithViewPager with autoRefresh true creates one tab per adapter page, rebuilds the tabs
     * from the page titles when the adapter reports a data change, and keeps tab and page
     * selection in sync.
     */
    private void setAdapter(PagerAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 8847, new Class[]{PagerAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 8847, new Class[]{PagerAdapter.class}, Void.TYPE);
            return;
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager, true);
    }

    public <T> void addTabs(List<PostureTabAdapter.TabGroup<T>> tabList, PostureTabAdapter<T> pagerAdapter,
                            PostureViewModel postureViewModel) {
        if (PatchProxy.isSupport(new Object[]{tabList, pagerAdapter, postureViewModel}, this, changeQuickRedirect, false, 8848, new Class[]{List.class, PostureTabAdapter.class, PostureViewModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabList, pagerAdapter, postureViewModel}, this, changeQuickRedirect, false, 8848, new Class[]{List.class, PostureTabAdapter.class, PostureViewModel.class}, Void.TYPE);
            return;
        }
        // tabList must be non-null, since its size is logged first.
        Logger.i("TabViewPager", "TabViewPager addTabs count " + tabList.size());
        this.postureViewModel = postureViewModel;
        dataSource = pagerAdapter;

        // The adapter is linked before setData so the TabLayout is already following it when the
        // data arrives.
        setAdapter(pagerAdapter);
        pagerAdapter.setData(tabList, postureViewModel);
        // Tab i takes the display name of group i's PostureCategory, so tabList must hold a group
        // with a non-null category for every tab position.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(tabList.get(i).getPosture().getDisplayName());
            }
        }
    }

    public <T> void updateTabs(List<PostureTabAdapter.TabGroup<T>> tabList) {
        if (PatchProxy.isSupport(new Object[]{tabList}, this, changeQuickRedirect, false, 8849, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabList}, this, changeQuickRedirect, false, 8849, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Nothing happens until addTabs has stored the adapter; the view model stored there is
        // reused.
        if (dataSource != null) {
            dataSource.setData(tabList, postureViewModel);
        }
    }

    public void setTabColors(int unselectColor, int selectColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(unselectColor), new Integer(selectColor)}, this, changeQuickRedirect, false, 8850, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(unselectColor), new Integer(selectColor)}, this, changeQuickRedirect, false, 8850, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        tabLayout.setTabTextColors(unselectColor, selectColor);
    }

    public void setBgColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 8851, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 8851, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        setBackgroundColor(color);
    }

    /**
     * Public so the button drawable can be swapped later; ignored when the button was never
     * created.
     */
    public void setOriginalBackground(int originalBg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(originalBg)}, this, changeQuickRedirect, false, 8852, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(originalBg)}, this, changeQuickRedirect, false, 8852, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (originalButton != null) {
            originalButton.setBackgroundResource(originalBg);
        }
    }

    /**
     * Only selection is acted on; unselect and reselect do nothing.
     */
    private class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, 8855, new Class[]{TabLayout.Tab.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, 8855, new Class[]{TabLayout.Tab.class}, Void.TYPE);
                return;
            }
            if (dataSource != null) {
                // The tab position equals the page index, because setupWithViewPager builds one
                // tab per page in order.
                dataSource.reportPageView(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    public void setSelectPosition(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 8853, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 8853, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        TabLayout.Tab tab;
        Logger.i("Widget", "default select position:" + pos);
        // An out-of-range pos makes getTabAt return null, so nothing happens. A valid pos selects
        // the tab and smooth-scrolls the pager to the same page.
        if (viewPager != null && (tab = tabLayout.getTabAt(pos)) != null) {
            tab.select();
            viewPager.setCurrentItem(pos, true);
        }
    }
}
