/*
 * Shows a filter panel made of a horizontal category tab bar above a ViewPager, where each page is
 * a list of filter effects for one category, plus a "none" button and a strength adjust bar. The
 * category list comes from FilterCategoryManager, once in initViews and again on every
 * "UpdateFilterCategoryEvent". The tab bar, the pager and the lookups here all index the same
 * categoryGroupList, so a tab position, a page position and a list index name the same category.
 * Selection runs through the FilterSwitchController singleton and a FilterSwitchPresenter, which
 * call back into effectItemListener to change pages, redraw rows and store the applied state in
 * the view model. Build the fragment with newInstance so that viewModel and presenter exist before
 * the base class calls initViews, refreshPanelState or restoreState.
 */
package com.lemon.yoka.panel.pure;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.bytedance.crash.util.NpthLog;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.dataprovider.effect.FilterCategoryManager;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.SelectFilterEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.filter.FilterStrengthManager;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.EffectPagerAdapter;
import com.lemon.yoka.panel.FilterSwitchController;
import com.lemon.yoka.panel.FilterSwitchState;
import com.lemon.yoka.panel.FilterViewModel;
import com.lemon.yoka.panel.base.BasePanelFragment;
import com.lemon.yoka.panel.base.PanelCallback;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.base.adapter.FilterSwitchPresenter;
import com.lemon.yoka.panel.base.adapter.FilterSwitchPresenter.SwitchAdapter;
import com.lemon.yoka.effect.report.EffectEventReporter;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.uimodule.view.FaceModeLevelAdjustBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Implements FilterEditableListener, but setEditable is empty, so edit-mode changes have no effect
 * on this panel.
 */
public final class PureFilterFragment extends BasePanelFragment implements FilterEditableListener {
    /**
     * Patch hook read by the PatchProxy check at the top of each method in this class. Every
     * anonymous class below declares its own hook of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PureFilterFragment";

    /**
     * Bound to the main looper in initViews. The category-update listener and refreshPanelState
     * use it to post UI work.
     */
    private Handler handler;
    private ImageView noneFilterView;
    private EffectsButton effectsButton;
    private RecyclerView filterTypeBar;
    private FilterTypeAdapter categoryAdapter;
    private ImageView leftShadow;
    private ImageView rightShadow;
    private ViewPager filterPager;
    private EffectPagerAdapter pagerAdapter;
    private View indicatorView;
    private FilterViewModel viewModel;

    /**
     * Shared by the tab adapter and the pager adapter, which both receive this same list object.
     * Refill it with clear plus addAll and never reassign it, or the adapters stop seeing updates.
     */
    private List<CategoryGroupInfo> categoryGroupList = new ArrayList<>();
    private final long defaultCategoryId = -1;

    /**
     * Callbacks that the FilterSwitchPresenter makes when the selection moves between a group
     * (category page) and a child (row in that page).
     */
    private SwitchAdapter effectItemListener = new SwitchAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void deselectItem(int groupPosition, int childPosition) {
            // Each method begins with a PatchProxy check. When a patch reports support, the call
            // is dispatched to it and the body below is skipped.
            if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 8474, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 8474, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Only the side effect is needed here: findItemAdapter marks the row as changed, so it
            // redraws without its selected look. The returned adapter is ignored.
            findItemAdapter(groupPosition, childPosition);
        }

        @Override
        public void scrollToItem(int groupPosition, int childPosition) {
            if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 8475, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 8475, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Switches pages first, so the row selected next is on the page the user sees. The
            // check avoids a redundant setCurrentItem when the page is already shown.
            if (groupPosition != filterPager.getCurrentItem()) {
                filterPager.setCurrentItem(groupPosition);
            }
            final FilterItemAdapter adapter = findItemAdapter(groupPosition, childPosition);
            if (adapter != null) {
                // The adapter is null when groupPosition is past the end of categoryGroupList. In
                // that case nothing is selected.
                adapter.onSelectionChanged(childPosition);
            }
        }

        @Override
        public void showItem(@NotNull FilterSwitchState state) {
            if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 8476, new Class[]{FilterSwitchState.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 8476, new Class[]{FilterSwitchState.class}, Void.TYPE);
                return;
            }
            // Without a view model, which happens when the fragment was not built through
            // newInstance, the state is neither stored nor reported.
            if (viewModel != null) {
                // Stores the whole switch state under "pure_apply_effect" so observers of the view
                // model can apply the chosen filter.
                viewModel.put("pure_apply_effect", state);
                IEffectInfo effectInfo = DataCenter.getInstance().getTemplateStore().getEffectById(state.effectId);
                if (effectInfo != null) {
                    // A report is sent only when the template store knows the effect id. Unknown
                    // ids still get stored above but produce no report.
                    EffectEventReporter.reportFilter(effectInfo.getResourceId(), effectInfo.getRemarkName());
                }
            }
        }

        // Turns a group position into a category id, gets that category's page RecyclerView from
        // pagerAdapter, marks row childPosition as changed and returns the adapter cast to
        // FilterItemAdapter. For example, with three categories, groupPosition 2 resolves through
        // the third entry, and groupPosition 3 returns null without touching any list.
        private FilterItemAdapter findItemAdapter(int groupPosition, int childPosition) {
            if (PatchProxy.isSupport(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 8477, new Class[]{Integer.TYPE, Integer.TYPE}, FilterItemAdapter.class)) {
                return (FilterItemAdapter) PatchProxy.accessDispatch(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 8477, new Class[]{Integer.TYPE, Integer.TYPE}, FilterItemAdapter.class);
            }
            if (groupPosition < categoryGroupList.size()) {
                int categoryId = categoryGroupList.get(groupPosition).getId();
                final RecyclerView.Adapter adapter = pagerAdapter.recyclerViewFor(categoryId).getAdapter();
                adapter.notifyItemChanged(childPosition);
                return (FilterItemAdapter) adapter;
            }
            return null;
        }
    };
    /**
     * Joins the global FilterSwitchController to effectItemListener. It is created at field
     * initialisation, so it already exists when onAttach registers its selection subject.
     */
    private FilterSwitchPresenter effectListAdapter = new FilterSwitchPresenter(FilterSwitchController.getInstance(), effectItemListener);

    // 分类 tab 切换
    private FilterTypeAdapter.OnFilterTypeSelectedListener categoryClickListener = new FilterTypeAdapter.OnFilterTypeSelectedListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTypeSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8478, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8478, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // A tap outside the current list range can happen if the tabs were bound to an older
            // list. It logs a warning Throwable with the position and size, and changes nothing.
            if (position >= 0 && position < categoryGroupList.size()) {
                final CategoryGroupInfo category = categoryGroupList.get(position);
                final int groupId = category.getId();
                // Passing -1 as the effect id makes scrollToCategory reset the category's list to
                // its first row instead of looking for an effect.
                scrollToCategory(position, groupId, -1L);

                // Reports the category tap after the UI has moved to it.
                EffectEventReporter.reportFilterCategory(category, false);
            } else {
                NpthLog.logWarnCatchError(
                        new Throwable("position=" + position + "mCategoryGroupInfoList.size()=" + categoryGroupList.size()));
            }
        }
    };

    /**
     * Registered for "UpdateFilterCategoryEvent" in initViews and removed in onDestroyView. It
     * reloads the category list from FilterCategoryManager.
     */
    private EventListener filterUpdateListener = new EventListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onEvent(Event event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8482, new Class[]{Event.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8482, new Class[]{Event.class}, Boolean.TYPE);
            }
            // The list is refilled on whatever thread posts the event. Only the adapter
            // notifications below are moved onto the main thread.
            categoryGroupList.clear();
            categoryGroupList.addAll(FilterCategoryManager.INSTANCE.getCategoryList());
            // handler is created in initViews, and this listener is registered there after it, so
            // the handler exists by the time an event can arrive.
            handler.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8483, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8483, new Class[0], Void.TYPE);
                        return;
                    }
                    // Both adapters read categoryGroupList, so both are told it changed: the tabs
                    // get the list again and the pager recounts its pages.
                    categoryAdapter.setFilterTypes(categoryGroupList);
                    pagerAdapter.notifyDataSetChanged();
                }
            });
            return false;
        }
    };

    /**
     * Category of the current effect, or -1 while unknown. Only bindCategoryEffects and
     * selectEffect assign it, and both do so only while it is still -1, so once a real id is found
     * it stays.
     */
    private long selectedCategoryId = -1L;

    @Override
    public void setData(Map<Integer, List<PanelItem>> data) {
        // The base class hands over category id to panel items, and everything is forwarded to
        // bindCategoryEffects.
        bindCategoryEffects((Map<Integer, List<PanelItem>>) data);
    }


    /**
     * The view model and presenter go into fields here, not into a Bundle. Only instances made
     * through this factory have them.
     */
    public static PureFilterFragment newInstance(PanelCallback callback, FilterViewModel viewModel) {
        if (PatchProxy.isSupport(new Object[]{callback, viewModel}, null, changeQuickRedirect, true, 8446, new Class[]{PanelCallback.class, FilterViewModel.class}, PureFilterFragment.class)) {
            return (PureFilterFragment) PatchProxy.accessDispatch(new Object[]{callback, viewModel}, null, changeQuickRedirect, true, 8446, new Class[]{PanelCallback.class, FilterViewModel.class}, PureFilterFragment.class);
        }
        final PureFilterFragment fragment = new PureFilterFragment();
        fragment.viewModel = viewModel;
        fragment.presenter = new PurePresenter(fragment, viewModel, callback);
        return fragment;
    }

    /**
     * Moves the pager, tab highlight and tab bar to position, then places the category's list. An
     * effectId of zero or less scrolls the list to row 0. A positive id asks the presenter to
     * select that effect, which in turn scrolls the list through effectItemListener.scrollToItem.
     */
    private void scrollToCategory(int position, int categoryId, long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(categoryId), new Long(effectId)}, this, changeQuickRedirect, false, 8447, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(categoryId), new Long(effectId)}, this, changeQuickRedirect, false, 8447, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // When the page actually changes, this also fires the page listener set up in initViews,
        // which scrolls the previous page's list. The two lines after it repeat what that listener
        // does for the tabs.
        filterPager.setCurrentItem(position);
        categoryAdapter.setSelectPosition(position);
        filterTypeBar.smoothScrollToPosition(position);
        final RecyclerView recyclerView = pagerAdapter.recyclerViewFor(categoryId);
        if (effectId <= 0) {
            recyclerView.scrollToPosition(0);
        } else {
            effectListAdapter.onIdUpdated(effectId, false);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pure_filter;
    }

    @Override
    public void initViews(final View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 8448, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 8448, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Main-looper handler, so posts from background event threads land on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        noneFilterView = root.findViewById(R.id.iv_none_filter);
        effectsButton = root.findViewById(R.id.btn_panel_down);
        filterTypeBar = root.findViewById(R.id.rv_filter_type_bar);
        leftShadow = root.findViewById(R.id.iv_filter_type_left_shadow);
        rightShadow = root.findViewById(R.id.iv_filter_type_right_shadow);
        filterPager = root.findViewById(R.id.recyclerview_choose_filter);
        // retryTextView is inherited from the base class. setClickListener attaches the retry
        // action to it.
        retryTextView = root.findViewById(R.id.tv_net_retry);
        indicatorView = root.findViewById(R.id.av_indicator);

        final FuCore fuCore = FuCore.getInstance();

        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(fuCore.getContext());
        menuLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        // Horizontal manager for the category tab bar.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(fuCore.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterTypeBar.setLayoutManager(layoutManager);
        categoryAdapter = new FilterTypeAdapter(getContext(), categoryClickListener);
        // The left and right edge shadows are visible only while the tab bar is moving. They are
        // hidden again once the scroll state returns to idle.
        filterTypeBar.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 8479, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 8479, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    leftShadow.setVisibility(View.GONE);
                    rightShadow.setVisibility(View.GONE);
                } else {
                    leftShadow.setVisibility(View.VISIBLE);
                    rightShadow.setVisibility(View.VISIBLE);
                }
            }
        });
        filterTypeBar.setAdapter(categoryAdapter);

        // Categories are copied in only when the manager already has some. Otherwise the pager
        // starts with no pages and is filled later by filterUpdateListener.
        List<CategoryGroupInfo> list = FilterCategoryManager.INSTANCE.getCategoryList();
        if (list.size() > 0) {
            categoryGroupList.clear();
            categoryGroupList.addAll(list);
            categoryAdapter.setFilterTypes(categoryGroupList);
        }
        // Builds the pages over categoryGroupList itself, so later clear and addAll calls followed
        // by notifyDataSetChanged are enough to change the pages.
        pagerAdapter = new EffectPagerAdapter(categoryGroupList, getContext(), effectListAdapter, viewModel);
        filterPager.setAdapter(pagerAdapter);
        filterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;
            // Page shown before the current change. It starts at 0, matching the pager's first
            // page.
            int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8480, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8480, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // 切换 ViewPager 时让上一页滚动到 0 或者最后一个位置
                if (lastPosition < categoryGroupList.size()) {
                    // The bounds check protects against the list having shrunk since lastPosition
                    // was recorded.
                    int getLastCategoryId = categoryGroupList.get(lastPosition).getId();
                    RecyclerView lastRecyclerView = pagerAdapter.recyclerViewFor(getLastCategoryId);
                    // Leaves the old page's list at the edge that faces the new page. Moving
                    // forward (lastPosition <= position) parks it at its last row, and moving back
                    // parks it at row 0. For example, page 1 to page 2 with 8 items scrolls page 1
                    // to row 7, and page 2 to page 1 scrolls page 2 to row 0.
                    lastRecyclerView.scrollToPosition(lastPosition <= position
                            ? lastRecyclerView.getAdapter().getItemCount() - 1
                            : 0);
                }
                filterTypeBar.smoothScrollToPosition(position);
                categoryAdapter.setSelectPosition(position);
                // Must be updated last, because the lines above need the previous value.
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        noneFilterView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The click is instrumented before the patch check, so it is counted whether or
                // not a patch handles the rest.
                ClickInstrumentation.onClick(v);
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, 8481, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8481, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Selects the fixed effect id 89 through the controller, then looks up that same
                // id in the template store.
                FilterSwitchController.getInstance().selectId(89L);
                IEffectInfo effectInfo = DataCenter.getInstance().getTemplateStore().getEffectById(89L);
                // A SelectFilterEvent carrying the resource id is posted only when the effect
                // exists and its detail type equals 5.
                if (effectInfo != null && effectInfo.getDetailType() == 5) {
                    EventBus.getInstance().post(new SelectFilterEvent(effectInfo.getResourceId()));
                }
                StatsManager.getInstance().sendSimpleEvent("click_special_effect_filter_cancel", ReportChannel.TOUTIAO);
            }
        });

        // Paired with removeListener in onDestroyView. Without that removal the listener would
        // keep calling into views that no longer exist.
        EventBus.getInstance().addListener("UpdateFilterCategoryEvent", filterUpdateListener);
        // Sets the collapse button's drawable as soon as the views exist. onProgressChanged sets
        // the same drawable again.
        updateButtonBackground();
        AccessibilityUtil.setDescription(effectsButton, "pureFilterPanelDown");
    }

    /**
     * Runs from refreshPanelState through the handler. It hides the indicator, works out the
     * effect's category once, and selects the effect through the presenter only when that category
     * is known.
     */
    private void selectEffect(long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 8449, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 8449, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (indicatorView != null && indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setVisibility(View.GONE);
        }
        // Lookup happens only while the category is unknown. Its value is used here only as a
        // known or unknown flag.
        if (selectedCategoryId == -1) {
            selectedCategoryId = findCategoryId(effectId);
        }
        if (selectedCategoryId != -1) {
            effectListAdapter.onIdUpdated(effectId, false);
            // When FilterGroupManager reports dirty, the level bar is hidden after selecting.
            if (FilterGroupManager.getInstance().isDirty()) {
                setLevelBarVisible(false);
            }
        }
    }

    /**
     * Scans the template store's filter effects in order and returns the category of the first
     * effect whose resource id equals effectId. It returns -1 when the list is null or nothing
     * matches, so callers must compare the result against -1.
     */
    private long findCategoryId(long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 8450, new Class[]{Long.TYPE}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 8450, new Class[]{Long.TYPE}, Long.TYPE);
        }
        final List<IEffectInfo> effectList = DataCenter.getInstance().getTemplateStore().getFilterEffects();
        if (effectList == null) {
            return -1;
        }
        for (IEffectInfo effectInfo : effectList) {
            if (effectInfo.getResourceId() == effectId) {
                return effectInfo.getCategoryId();
            }
        }
        return -1;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8451, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8451, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // Registers the presenter's selection subject with the controller under index 5, the same
        // index used by refreshPanel and selectByIndex here. The presenter is then told loading
        // has finished.
        FilterSwitchController.getInstance().setSelectionListener(5, effectListAdapter.getSelectionSubject());
        effectListAdapter.onLoadFinished();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8452, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8452, new Class[0], Void.TYPE);
        } else {
            super.onDetach();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8453, new Class[0], Void.TYPE);
            return;
        }
        // The category listener is removed before the base class tears the view down.
        EventBus.getInstance().removeListener("UpdateFilterCategoryEvent", filterUpdateListener);
        super.onDestroyView();
    }

    @Override
    public void refreshPanelState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8454, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8454, new Class[0], Void.TYPE);
            return;
        }
        super.refreshPanelState();
        // Sets FilterGroupManager to mode 0 on refresh. onReset sets mode 1, but only when the
        // manager is dirty.
        FilterGroupManager.getInstance().setMode(0);
        // Asks the presenter for the effect selected under index 5. The result is null or a
        // non-positive value when there is nothing to show.
        Long selectedEffectId = presenter.selectByIndex(5);
        // For a positive id, the adjust bar shows the stored strength for that id, with 5 passed
        // as the second argument to the strength lookup.
        if (selectedEffectId != null && selectedEffectId.longValue() > 0) {
            ((FaceModeLevelAdjustBar) adjustBarView).setFaceModelLevel(
                    FilterStrengthManager.getInstance().get(String.valueOf(selectedEffectId), 5));
            // Selection is posted to a later main-loop turn rather than run inline, so it happens
            // after the current refresh pass has finished.
            handler.post(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8484, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8484, new Class[0], Void.TYPE);
                    } else {
                        selectEffect(selectedEffectId.longValue());
                    }
                }
            });
        }
    }

    @Override
    public void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8455, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8455, new Class[0], Void.TYPE);
            return;
        }
        super.onReset();
        // Mode 1 is set only when the group manager is dirty, after the base reset has run.
        if (FilterGroupManager.getInstance().isDirty()) {
            FilterGroupManager.getInstance().setMode(1);
        }
    }

    @Override
    public void onProgressChanged(int percent, int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(percent), new Integer(progress)}, this, changeQuickRedirect, false, 8456, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(percent), new Integer(progress)}, this, changeQuickRedirect, false, 8456, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onProgressChanged(percent, progress);
        // Re-applies the button drawable after each level change handled by the base class.
        updateButtonBackground();
    }

    private void updateButtonBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8457, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8457, new Class[0], Void.TYPE);
        } else if (effectsButton != null) {
            // The null check covers calls made before initViews has found the button.
            effectsButton.setBackgroundResource(R.drawable.ic_filter_back_w);
        }
    }

    @Override
    public int getPeekHeight() {
        // Peek height is the base value plus 60dp converted to pixels by FuUtil.dipToPx.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8458, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8458, new Class[0], Integer.TYPE)).intValue() : super.getPeekHeight() + FuUtil.dipToPx(60.0f);
    }

    @Override
    public void onScrollStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8459, new Class[0], Void.TYPE);
            return;
        }
        super.onScrollStarted();
        // Both scroll callbacks refresh panel 5 in the controller. Starting a scroll resumes the
        // presenter with onStart, and ending it pauses the presenter with onPause.
        FilterSwitchController.getInstance().refreshPanel(5);
        effectListAdapter.onStart();
    }

    @Override
    public void onScrollEnded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8460, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8460, new Class[0], Void.TYPE);
            return;
        }
        super.onScrollEnded();
        FilterSwitchController.getInstance().refreshPanel(5);
        effectListAdapter.onPause();
    }

    @Override
    public void setLevel(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8461, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8461, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // 在当前分类页的列表中定位
        int currentItem = filterPager.getCurrentItem();
        // Centers row position in the list of the page now showing. The call is ignored if that
        // page index is no longer in categoryGroupList.
        if (currentItem < categoryGroupList.size()) {
            int categoryId = categoryGroupList.get(currentItem).getId();
            centerItemAt(pagerAdapter.recyclerViewFor(categoryId), position);
        }
    }

    @Override
    public void setIndicatorShown(boolean bShown, int showType) {
        // The boolean is packed as a Byte of 1 or 0 in the argument array for the patch check.
        Object[] objArr = {new Byte(bShown ? (byte) 1 : 0), new Integer(showType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, 8467, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bShown ? (byte) 1 : 0), new Integer(showType)}, this, changeQuickRedirect, false, 8467, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ((FaceModeLevelAdjustBar) this.adjustBarView).setShowFlagAndDefault(bShown, showType);
    }

    @Override
    public void setLevelBarVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8463, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8463, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (adjustBarView != null) {
            // The visibility changes only when it differs from the current one. A
            // FaceModeLevelAdjustBar uses its own show and hide, and any other view simply has its
            // visibility set.
            if (visible && adjustBarView.getVisibility() != View.VISIBLE) {
                if (adjustBarView instanceof FaceModeLevelAdjustBar) {
                    ((FaceModeLevelAdjustBar) adjustBarView).show();
                } else {
                    adjustBarView.setVisibility(View.VISIBLE);
                }
            } else if (!visible && adjustBarView.getVisibility() != View.GONE) {
                if (adjustBarView instanceof FaceModeLevelAdjustBar) {
                    ((FaceModeLevelAdjustBar) adjustBarView).hide();
                } else {
                    adjustBarView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void setOnLevelChangeListener(FaceModeLevelAdjustBar.OnLevelChangeListener levelChangeListener) {
        if (PatchProxy.isSupport(new Object[]{levelChangeListener}, this, changeQuickRedirect, false, 8464, new Class[]{FaceModeLevelAdjustBar.OnLevelChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{levelChangeListener}, this, changeQuickRedirect, false, 8464, new Class[]{FaceModeLevelAdjustBar.OnLevelChangeListener.class}, Void.TYPE);
            return;
        }
        ((FaceModeLevelAdjustBar) adjustBarView).setOnLevelChangeListener(levelChangeListener);
    }

    /**
     * Ignores value and total. The bar level comes from FilterStrengthManager keyed by tagName,
     * with 5 as the second argument.
     */
    @Override
    public void highlightTag(String tagName, int value, int total) {
        if (PatchProxy.isSupport(new Object[]{tagName, new Integer(value), new Integer(total)}, this, changeQuickRedirect, false, 8465, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagName, new Integer(value), new Integer(total)}, this, changeQuickRedirect, false, 8465, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ((FaceModeLevelAdjustBar) adjustBarView).setFaceModelLevel(FilterStrengthManager.getInstance().get(String.valueOf(tagName), 5));
    }

    /**
     * Forwards i to the adjust bar's setTextVisible.
     */
    @Override
    public void setMaxValue(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8466, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8466, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            ((FaceModeLevelAdjustBar) adjustBarView).setTextVisible(i);
        }
    }

    /**
     * Shows the indicator. setMinValue and selectEffect hide it again when it is visible.
     */
    @Override
    public void resetLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8470, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8470, new Class[0], Void.TYPE);
            return;
        }
        if (indicatorView != null) {
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMinValue(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8471, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8471, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Hides the indicator only when it is currently visible. The value i is not used.
        if (indicatorView != null && indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setButtonListener(EffectsButton.OnClickEffectListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8468, new Class[]{EffectsButton.OnClickEffectListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8468, new Class[]{EffectsButton.OnClickEffectListener.class}, Void.TYPE);
        } else {
            // Requires initViews to have run first, because effectsButton is not null-checked
            // here.
            effectsButton.setOnClickEffectButtonListener(listener);
        }
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8469, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8469, new Class[]{View.OnClickListener.class}, Void.TYPE);
        } else if (retryTextView != null) {
            retryTextView.setOnClickListener(listener);
        }
    }

    @Override
    public void setProgress(int itemPosition, int categoryId, long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(itemPosition), new Integer(categoryId), new Long(effectId)}, this, changeQuickRedirect, false, 8472, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(itemPosition), new Integer(categoryId), new Long(effectId)}, this, changeQuickRedirect, false, 8472, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        // A categoryId of zero or less leaves the page where it is. Only the adapter update below
        // runs then.
        if (categoryId > 0) {
            // 找不到分类时回到第一页
            int position = 0;
            // Linear search for the page that holds categoryId. For example, with ids [3, 7, 9],
            // categoryId 7 gives page 1. An id that is not found, such as 12, falls back to page
            // 0, while scrollToCategory still looks up category 12's list.
            for (int i = 0; i < categoryGroupList.size(); i++) {
                if (categoryGroupList.get(i).getId() == categoryId) {
                    position = i;
                    break;
                }
            }
            scrollToCategory(position, categoryId, effectId);
        }

        // adapter is an inherited field. When it is set, it is told about the effect whether or
        // not the page moved.
        if (adapter != null) {
            adapter.onIdUpdated(effectId, false);
        }
    }

    @Override
    public void restoreState(String field, Bundle savedInstance) {
        if (PatchProxy.isSupport(new Object[]{field, savedInstance}, this, changeQuickRedirect, false, 8473, new Class[]{String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{field, savedInstance}, this, changeQuickRedirect, false, 8473, new Class[]{String.class, Bundle.class}, Void.TYPE);
            return;
        }

        // The presenter exists only for instances made by newInstance, so restoring state on other
        // instances is skipped.
        if (presenter != null) {
            presenter.restoreState(field, savedInstance);
        }
    }


    /**
     * The map's keys are category ids and its values are the panel items of each category. Each
     * non-empty list replaces the items of its page's FilterItemAdapter, and empty lists are
     * skipped, so that page keeps its earlier items. On the way through, the category holding the
     * currently selected effect is recorded once.
     */
    public void bindCategoryEffects(Map<Integer, List<PanelItem>> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 8462, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, 8462, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // Reads the current selection before the loop, so every category is matched against the
        // same effect id.
        Long effectId = presenter.selectByIndex(5);
        for (Map.Entry<Integer, List<PanelItem>> entry : map.entrySet()) {
            RecyclerView recyclerView = pagerAdapter.recyclerViewFor(entry.getKey());
            List<PanelItem> tmp = entry.getValue();
            if (!tmp.isEmpty()) {
                // Scans for the category only while none is known. The first category whose list
                // contains the effect wins, and the scan of that list stops there.
                if (effectId != null && selectedCategoryId == -1) {
                    for (int i = 0; i < tmp.size(); i++) {
                        if (tmp.get(i).getId() == effectId) {
                            selectedCategoryId = entry.getKey();
                            break;
                        }
                    }
                }
                // A page whose adapter is not a FilterItemAdapter gets no items. An error with its
                // category id is logged instead.
                if (recyclerView.getAdapter() instanceof FilterItemAdapter) {
                    ((FilterItemAdapter) recyclerView.getAdapter()).updateItems(tmp);
                } else {
                    Logger2.error(TAG, "recyclerView.getAdapter() error ! category id is %d", entry.getKey());
                }

            }
        }
    }

    /**
     * Deliberately empty: edit mode changes nothing on this panel.
     */
    @Override
    public void setEditable(boolean editable) {
        // DO NOTHING
    }
}
