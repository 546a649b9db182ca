/*
 * Drives the "pure" filter panel. It wires the level bar, effect button and close listener into
 * the PanelView, turns loader results into category-grouped maps for the view, and reacts to two
 * view-model keys. createDataSource supplies a PureModel whose results arrive on the inherited
 * subject, and createDisposable filters, groups and shows them. A "pure_apply_effect" event looks
 * its effect up on an IO thread and selects it on the main thread, while "pure_move_center" moves
 * the level bar. Strength is stored in FilterStrengthManager under the selected id with type 5,
 * and restoreState handles a "filter" deep link by downloading the item when needed and selecting
 * it.
 */
package com.lemon.yoka.panel.pure;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.filter.FilterStrengthManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.capture.StickerState;
import com.lemon.yoka.effect.report.EffectEventReporter;
import com.lemon.yoka.panel.DownloadParamsHolder;
import com.lemon.yoka.panel.FilterSwitchController;
import com.lemon.yoka.panel.FilterSwitchState;
import com.lemon.yoka.panel.FilterViewModel;
import com.lemon.yoka.panel.base.BasePanelLoader;
import com.lemon.yoka.panel.base.BasePanelLoader.Result;
import com.lemon.yoka.panel.base.BasePanelPresenter;
import com.lemon.yoka.panel.base.PanelCallback;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.base.PanelView;
import com.lemon.yoka.panel.pose.KeyValue;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.uimodule.view.FaceModeLevelAdjustBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurePresenter extends BasePanelPresenter {

    private static final String TAG = "PurePresenter";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * While the bar is dragged, each value is saved with fromUser false; only the final value on
     * release is saved with fromUser true.
     */
    private FaceModeLevelAdjustBar.OnLevelChangeListener levelChangeListener = new FaceModeLevelAdjustBar.OnLevelChangeListener() {


        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLevelChanging(int value) {
            if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 8510, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 8510, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            setLevel(value, false);
            // After each intermediate value the view's max-value indicator is given View.VISIBLE.
            panelView.setMaxValue(View.VISIBLE);
        }

        @Override
        public void onLevelChanged(int value) {
            if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 8511, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 8511, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            setLevel(value, true);
        }

        @Override
        public void onTouchHandled() {
        }
    };

    private EffectsButton.OnClickEffectListener effectsButtonListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8512, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8512, new Class[0], Void.TYPE);
                return;
            }
            // busy is set before switching to the "filter" key so that resetPanelState skips its
            // put-away report for this path; nothing in this class clears it again.
            busy = true;
            onEffectKeyChanged("filter");
        }
    };

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onChanged(@Nullable Object o) {
        // The cast accepts null, which onViewModelEvent ignores after calling super; a value of
        // any other type throws ClassCastException here.
        onViewModelEvent((KeyValue) o);
    }

    PurePresenter(PanelView panelView, FilterViewModel viewModel, PanelCallback callback) {
        super(panelView, viewModel, callback);
    }

    @Override
    public void onInitView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8491, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8491, new Class[0], Void.TYPE);
            return;
        }
        // All three listeners are attached here, so the level and button callbacks above only fire
        // after onInitView has run.
        panelView.setOnLevelChangeListener(levelChangeListener);
        panelView.setButtonListener(effectsButtonListener);
        panelView.setClickListener(closeClickListener);
    }

    @Override
    public void onAttach() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8492, new Class[0], Void.TYPE);
            return;
        }
        super.onAttach();
        // Both keys are observed with this presenter as observer, and their events arrive through
        // onChanged.
        filterViewModel.observeKey("pure_move_center", this, true);
        filterViewModel.observeKey("pure_apply_effect", this, true);
    }

    @Override
    public void refreshPanelState() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8493, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8493, new Class[0], Void.TYPE);
            return;
        }
        // Marks "filter" as the last sticker state and selects switch slot 5 before choosing a
        // layout.
        StickerState.getInstance().lastSelectedId = "filter";
        FilterSwitchController.getInstance().selectSlot(5);
        // With a dirty filter group the level bar is hidden and the view goes into edit mode;
        // otherwise the base refresh runs and the indicator shows the default strength for the
        // selected id under type 5. For example, selectedId 42 reads the default strength for key
        // "42".
        if (FilterGroupManager.getInstance().isDirty()) {
            panelView.setLevelBarVisible(false);
            ((FilterEditableListener) panelView).setEditable(true);
        } else {
            super.refreshPanelState();
            ((FilterEditableListener) panelView).setEditable(false);
            panelView.setIndicatorShown(true, FilterStrengthManager.getInstance().getDefaultStrength(String.valueOf(selectedId), 5));
        }

    }

    @Override
    public BasePanelLoader createDataSource() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8494, new Class[0], BasePanelLoader.class)) {
            return (BasePanelLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8494, new Class[0], BasePanelLoader.class);
        }
        // Each call builds a new PureModel with its own listener.
        return new PureModel();
    }

    @Override
    public int[] getIdList() {
        // The single category id 3 is the same value passed to showTipMessage and setProgress
        // below.
        return new int[]{3};
    }

    @Override
    public Disposable createDisposable() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8495, new Class[0], Disposable.class)) {
            return (Disposable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8495, new Class[0], Disposable.class);
        }
        // Filter, map and subscribe have no schedulers, so each result is grouped and shown on
        // whatever thread pushed it into the subject.
        return subject.filter(new Predicate<Result<PanelItem>>() {


            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean test(Result<PanelItem> result) throws Exception {
                return checkResult(result);
            }

            public boolean checkResult(Result<PanelItem> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8504, new Class[]{Result.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8504, new Class[]{Result.class}, Boolean.TYPE);
                }
                // A side effect of the filter: the min-value view follows every non-null result,
                // shown for 1024 and hidden for any other code, including results that are dropped
                // just below.
                if (result != null) {
                    if (result.errorCode == 1024) {
                        panelView.setMinValue(View.VISIBLE);
                    } else {
                        panelView.setMinValue(View.GONE);
                    }
                }
                // Only a null result or a null item list is dropped. A 1024 result that still has
                // a list passes through and becomes an empty map in the next step.
                if (result == null || result.items == null) {
                    return false;
                } else
                    return true;
            }
        }).map(new Function<Result<PanelItem>, Map<Integer, List<PanelItem>>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<Integer, List<PanelItem>> apply(Result<PanelItem> result) throws Exception {
                return groupByCategory(result);
            }

            public Map<Integer, List<PanelItem>> groupByCategory(Result<PanelItem> result) throws Exception {

                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8503, new Class[]{Result.class}, Map.class)) {
                    return (Map) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8503, new Class[]{Result.class}, Map.class);
                }
                // LinkedHashMap keeps categories in the order they first appear. Example: items in
                // categories 7, 3, 7 give {7: [first, third], 3: [second]}.
                Map<Integer, List<PanelItem>> temp = new LinkedHashMap<>();

                // Any non-zero errorCode produces an empty map, so the view is given empty data
                // instead of the received items.
                if (result.errorCode == 0) {
                    for (int i = 0; i < result.items.size(); i++) {
                        PanelItem panelItem = result.items.get(i);
                        IEffectInfo EffectInfo = panelItem.getEffectInfo();
                        // Items with no effect info are left out of every group.
                        if (EffectInfo != null) {
                            int categoryId = EffectInfo.getCategoryId();
                            List<PanelItem> bookMarkStickerItemGroups = temp.get(categoryId);
                            if (bookMarkStickerItemGroups == null) {
                                bookMarkStickerItemGroups = new ArrayList<>();
                                temp.put(categoryId, bookMarkStickerItemGroups);
                            }
                            bookMarkStickerItemGroups.add(panelItem);
                        }
                    }
                }
                return temp;
            }
        }).subscribe(new Consumer<Map<Integer, List<PanelItem>>>() {


            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Map<Integer, List<PanelItem>> listMap) throws Exception {
                showData(listMap);
            }

            public void showData(Map<Integer, List<PanelItem>> listMap) {

                if (PatchProxy.isSupport(new Object[]{listMap}, this, changeQuickRedirect, false, 8501, new Class[]{Map.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{listMap}, this, changeQuickRedirect, false, 8501, new Class[]{Map.class}, Void.TYPE);
                    return;
                }

                // The grouped map replaces the view's data on each emission.
                panelView.setData(listMap);

            }
        }, new Consumer<Throwable>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Throwable throwable) throws Exception {
                showError(throwable);
            }

            public void showError(Throwable throwable) {

                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 8502, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 8502, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // The error is only printed; RxJava ends this subscription after onError, so later
                // results are not shown.
                throwable.printStackTrace();

            }
        });
    }

    @Override
    public void onViewModelEvent(@Nullable KeyValue keyValue) {

        if (PatchProxy.isSupport(new Object[]{keyValue}, this, changeQuickRedirect, false, 8496, new Class[]{KeyValue.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyValue}, this, changeQuickRedirect, false, 8496, new Class[]{KeyValue.class}, Void.TYPE);
            return;
        }
        // The base handler runs first, even for a null event.
        super.onViewModelEvent(keyValue);
        if (keyValue == null) {
            return;
        }

        String key = keyValue.getKey();
        switch (key) {
            case "pure_apply_effect":
                // The value must be a FilterSwitchState; switchState is captured so that the tip
                // in showItem can read fromPrevious.
                final FilterSwitchState switchState = (FilterSwitchState) keyValue.getValue();
                Observable.just(switchState.effectId)
                        .map(new Function<Long, PanelItem>() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public PanelItem apply(Long id) throws Exception {
                                return findPanelItem(id);
                            }

                            public PanelItem findPanelItem(Long id) {

                                if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 8509, new Class[]{Long.class}, PanelItem.class)) {
                                    return (PanelItem) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 8509, new Class[]{Long.class}, PanelItem.class);
                                }
                                // Runs on an IO thread because of subscribeOn. If the lookup
                                // returns null, RxJava 2 signals onError with a
                                // NullPointerException instead of calling onNext.
                                return dataSource.findItem(id);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PanelItem>() {


                            public static ChangeQuickRedirect changeQuickRedirect;

                            private Disposable ownDisposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, false, 8505, new Class[]{Disposable.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, false, 8505, new Class[]{Disposable.class}, Void.TYPE);
                                    return;
                                }
                                // The handle is kept in the shared field, and also locally so that
                                // onError and onComplete release only this subscription. A later
                                // event of this kind overwrites the shared field.
                                disposable = d;
                                ownDisposable = d;
                            }

                            @Override
                            public void onNext(PanelItem panelItem) {
                                showItem(panelItem);
                            }

                            public void showItem(PanelItem panelItem) {

                                if (PatchProxy.isSupport(new Object[]{panelItem}, this, changeQuickRedirect, false, 8506, new Class[]{PanelItem.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{panelItem}, this, changeQuickRedirect, false, 8506, new Class[]{PanelItem.class}, Void.TYPE);
                                    return;
                                }
                                // Runs on the main thread: it shows the tip for category 3 with
                                // the item's display name, then applies the selection.
                                showTipMessage(3, switchState.fromPrevious, R.string.str_filter, panelItem.getDisplayName());
                                onItemSelected(panelItem);
                            }

                            @Override
                            public void onError(Throwable e) {

                                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 8507, new Class[]{Throwable.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 8507, new Class[]{Throwable.class}, Void.TYPE);
                                    return;
                                }
                                e.printStackTrace();
                                disposeIfNeeded(ownDisposable);
                            }

                            @Override
                            public void onComplete() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8508, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8508, new Class[0], Void.TYPE);
                                    return;
                                }
                                disposeIfNeeded(ownDisposable);
                            }
                        });
                break;
            case "pure_move_center":
                // The value is unboxed to int, so a null or non-Integer value throws here.
                int currentPosition = (int) keyValue.getValue();
                panelView.setLevel(currentPosition);
                break;
        }
    }

    @Override
    public void onItemSelected(PanelItem panelItem) {

        if (PatchProxy.isSupport(new Object[]{panelItem}, this, changeQuickRedirect, false, 8497, new Class[]{PanelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelItem}, this, changeQuickRedirect, false, 8497, new Class[]{PanelItem.class}, Void.TYPE);
            return;
        }
        // The base selection runs first, then the callback is told an effect was applied, with a
        // null first argument.
        super.onItemSelected(panelItem);
        if (panelCallback != null) {
            panelCallback.onEffectApplied(null, true);
        }

        filterViewModel.put("style_move_to_original", 0);
        // Clearing the dirty flag sends the next refreshPanelState down its non-dirty branch,
        // which shows the level indicator again.
        FilterGroupManager.getInstance().setDirty(false);
        // Unlike refreshPanelState and setLevel, the strength lookup uses the item's own type
        // instead of the fixed 5.
        panelView.setIndicatorShown(true, FilterStrengthManager.getInstance().getDefaultStrength(String.valueOf(panelItem.getId()), panelItem.getType()));
        panelView.highlightTag(String.valueOf(panelItem.getId()), 0, 0);
    }

    /**
     * Saves the strength for the selected filter and then notifies the callback. Example:
     * selectedId 12 and value 60 store putStrength("12", 5, 60, fromUser) and then call
     * onLevelChanged(5, 12); the long id is narrowed to int for the callback.
     */
    private void setLevel(int value, boolean fromUser) {

        if (PatchProxy.isSupport(new Object[]{new Integer(value), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8498, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8498, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FilterStrengthManager.getInstance().putStrength(selectedId + "", 5, value, fromUser);
        panelCallback.onLevelChanged(5, (int) selectedId);
    }

    @Override
    public void resetPanelState() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8499, new Class[0], Void.TYPE);
            return;
        }
        super.resetPanelState();
        // The put-away-by-screen event is reported only when the panel was not closed through the
        // effect button path that sets busy.
        if (!busy) {
            EffectEventReporter.reportPanelPutawayByScreen("filter");
        }
    }

    @Override
    public void restoreState(String from, Bundle bundle) {

        if (PatchProxy.isSupport(new Object[]{from, bundle}, this, changeQuickRedirect, false, 8500, new Class[]{String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from, bundle}, this, changeQuickRedirect, false, 8500, new Class[]{String.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Only restores for the "filter" source; any other source leaves the panel untouched.
        if ("filter".equals(from)) {
            if (!bundle.containsKey("resource_id")) {      // 处理深度链接
                return;
            }
            String resourceId = bundle.getString("resource_id");
            // The category id is only used to position the panel in setProgress at the end.
            long categoryId = StringUtils.parseLong(bundle.getString("category_id"));
            long id;
            try {
                // A non-numeric resource_id such as "abc" is logged as a warning and the restore
                // stops.
                id = Long.parseLong(resourceId);
            } catch (Exception e) {
                Logger2.warning(TAG, "handleDeepLink: ", e);
                return;
            }
            PanelItem panelItem = dataSource.findItem(id);
            if (panelItem == null) return;
            // Status 0 or 2 starts a download and records its id and type as the last download
            // parameters; status 3 clears those parameters; any other status does neither. The
            // item is selected in every case.
            if (panelItem.getDownloadStatus() == 2
                    || panelItem.getDownloadStatus() == 0) {
                DataCenter.getInstance().downloadEffect(panelItem.getId());
                DownloadParamsHolder.INSTANCE.updateLastDownloadParams(new DownloadParamsHolder.Params(panelItem.getId(), panelItem.getType()));
            } else if (panelItem.getDownloadStatus() == 3) {
                DownloadParamsHolder.INSTANCE.clearLastDownloadParams();
            }
            onItemSelected(panelItem);
            EffectEventReporter.reportFilter(panelItem.getId(), panelItem.getRemarkName());
            FilterSwitchController.getInstance().selectSlot(5);
            ((FilterEditableListener) panelView).setEditable(false);
            // The panel scrolls to category 3 with the deep link's category and item id, after the
            // slot and edit mode have been set.
            panelView.setProgress(3, (int) categoryId, id);
        }
    }
}
