/*
 * Drives the style panel by wiring the view's level bar, radio group, effects button and close
 * click to handlers, loading items through a StyleListLoader, and applying a chosen item through
 * panelCallback, FilterStrengthManager and FilterGroupManager. Items reach the view through
 * createDisposable, which sets the view's minimum value from each result's error code and passes
 * only results with a non-null item list to setData. onAttach subscribes to three view-model keys,
 * and onViewModelEvent handles them: set a level, apply an effect by id, or reset the level to 0.
 * The checked radio and selectedId together form the strength and highlight keys, so the level
 * bar, tags and restore all depend on both being current.
 */
package com.lemon.yoka.panel.style;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.widget.RadioGroup;

import com.lemon.faceu.common.filter.FilterStrengthManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.capture.StickerState;
import com.lemon.yoka.effect.report.EffectEventReporter;
import com.lemon.yoka.panel.FilterSwitchController;
import com.lemon.yoka.panel.FilterSwitchState;
import com.lemon.yoka.panel.FilterViewModel;
import com.lemon.yoka.panel.base.BasePanelLoader;
import com.lemon.yoka.panel.base.BasePanelPresenter;
import com.lemon.yoka.panel.base.PanelCallback;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.pose.KeyValue;
import com.lemon.yoka.panel.pure.FilterGroupManager;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.uimodule.view.FaceModeLevelAdjustBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * Style (looks) panel presenter
 */

public class StylePresenter extends BasePanelPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

    private static final String TAG = "StylePresenter";

    /**
     * Starts on the filter radio, so getTabKey yields "Sytle_Filter" until radio_beauty is
     * checked; any id other than radio_beauty maps to the filter key.
     */
    private int selectedRadioId = R.id.radio_filter;

    /**
     * Creates the presenter for the given {@link StyleView}.
     */
    StylePresenter(StyleView panelView, FilterViewModel filterViewModel, PanelCallback panelCallback) {
        super(panelView, filterViewModel, panelCallback);
    }


    /**
     * Both callbacks store the level through applyLevel. Only onLevelChanged passes fromUser true,
     * so FilterStrengthManager can tell intermediate drag values from the final one.
     */
    private FaceModeLevelAdjustBar.OnLevelChangeListener levelChangeListener = new FaceModeLevelAdjustBar.OnLevelChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

        @Override
        public void onLevelChanging(int level) {
            if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8540, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8540, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }

            applyLevel(level, false);
            panelView.setMaxValue(0);
        }

        @Override
        public void onLevelChanged(int level) {
            if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8541, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8541, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }

            applyLevel(level, true);
        }

        @Override
        public void onTouchHandled() {
        }
    };

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 8542, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 8542, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE);
                return;
            }

            // This must be stored before the lines below run, because getEffectKey and any later
            // applyLevel build their keys from selectedRadioId.
            selectedRadioId = checkedId;

            String key = getEffectKey();
            int tagStrResId = 0;
            // The filter radio highlights with filter_color and every other radio with app_color;
            // no tag string is passed, since tagStrResId stays 0.
            int clrId = checkedId == R.id.radio_filter ? R.color.filter_color : R.color.app_color;
            panelView.highlightTag(key, tagStrResId, clrId);

            // Nothing is reported when the current selectedId has no item in the loader.
            PanelItem item = dataSource.findItem(selectedId);
            if (item != null) {
                EffectEventReporter.reportLooksButton(checkedId == R.id.radio_filter, item.getId(), item.getRemarkName());
            }
        }
    };


    private EffectsButton.OnClickEffectListener effectsListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8543, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8543, new Class[0], Void.TYPE);
                return;
            }

            // Setting busy makes resetPanelState skip its put-away-by-screen report for as long as
            // the flag stays true.
            busy = true;
            onEffectKeyChanged("looks");
        }
    };

    @Override
    public void onAttach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8521, new Class[0], Void.TYPE);
            return;
        }

        super.onAttach();

        // 5000000L is the id onItemSelected treats as none, so until an item is picked every key
        // this presenter builds ends in that id.
        selectedId = 5000000L;

        // These three keys are exactly the ones onViewModelEvent switches on; any other key falls
        // to its default case.
        filterViewModel.observeKey("style_move_center", this, true);
        filterViewModel.observeKey("style_apply_effect", this, true);
        filterViewModel.observeKey("style_move_to_original", this, true);
    }

    @Override
    public void onInitView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8522, new Class[0], Void.TYPE);
            return;
        }

        // The cast means this presenter works only with a StyleView. The base close listener is
        // attached alongside the three style-specific ones.
        StyleView styleView = (StyleView) panelView;
        styleView.setOnLevelChangeListener(levelChangeListener);
        styleView.setOnCheckedChangeListener(checkedChangeListener);
        styleView.setButtonListener(effectsListener);
        styleView.setClickListener(closeClickListener);
    }

    @Override
    public BasePanelLoader createDataSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8523, new Class[0], BasePanelLoader.class)) {
            return (BasePanelLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8523, new Class[0], BasePanelLoader.class);
        }

        return new StyleListLoader();
    }

    @Override
    public void onViewModelEvent(@Nullable KeyValue keyValue) {
        if (PatchProxy.isSupport(new Object[]{keyValue}, this, changeQuickRedirect, false, 8524, new Class[]{KeyValue.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyValue}, this, changeQuickRedirect, false, 8524, new Class[]{KeyValue.class}, Void.TYPE);
            return;
        }

        // The base class sees every event first, null included; the null check below guards only
        // the switch.
        super.onViewModelEvent(keyValue);
        if (keyValue == null) {
            return;
        }
        switch (keyValue.getKey()) {
            case "style_move_center":
                // The value is cast to Integer and unboxed, so a non-Integer value throws
                // ClassCastException and a null value throws NullPointerException.
                int level = (int) keyValue.getValue();
                panelView.setLevel(level);
                break;

            case "style_apply_effect":
                final FilterSwitchState state = (FilterSwitchState) keyValue.getValue();
                final long effectId = state.effectId;
                // The lookup runs on the io scheduler and the result is handled on the main
                // thread. This keeps findItem off the UI thread, while the tip and the selection
                // update the view on the main thread.
                Observable.just(effectId).map(new Function<Long, PanelItem>() {
                    public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

                    @Override
                    public PanelItem apply(Long aLong) {
                        if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, 8537, new Class[]{Long.class}, PanelItem.class)) {
                            return (PanelItem) PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, 8537, new Class[]{Long.class}, PanelItem.class);
                        }

                        // If findItem returns null, RxJava 2's map rejects the null and the chain
                        // goes to onError instead of onNext.
                        return dataSource.findItem(aLong);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<PanelItem>() {
                    public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

                    private Disposable ownSubscription;

                    @Override
                    public void onSubscribe(Disposable subscription) {
                        if (PatchProxy.isSupport(new Object[]{subscription}, this, changeQuickRedirect, false, 8533, new Class[]{Disposable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{subscription}, this, changeQuickRedirect, false, 8533, new Class[]{Disposable.class}, Void.TYPE);
                            return;
                        }

                        // Kept so onError and onComplete can dispose this subscription. The shared
                        // field is overwritten by a later style_apply_effect event, so the
                        // observer also keeps its own reference.
                        disposable = subscription;
                        ownSubscription = subscription;
                    }

                    @Override
                    public void onNext(PanelItem panelItem) {
                        if (PatchProxy.isSupport(new Object[]{panelItem}, this, changeQuickRedirect, false, 8534, new Class[]{PanelItem.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{panelItem}, this, changeQuickRedirect, false, 8534, new Class[]{PanelItem.class}, Void.TYPE);
                            return;
                        }

                        // The tip uses id 10, the same value getIdList returns, along with
                        // state.fromPrevious from the event. The item then goes through the same
                        // onItemSelected path as a user pick.
                        showTipMessage(10, state.fromPrevious, R.string.style_title, panelItem.getDisplayName());
                        onItemSelected(panelItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 8535, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 8535, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }

                        // The error is only printed, so no tip or selection happens for this
                        // event.
                        e.printStackTrace();
                        disposeIfNeeded(ownSubscription);
                    }

                    @Override
                    public void onComplete() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8536, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8536, new Class[0], Void.TYPE);
                            return;
                        }

                        disposeIfNeeded(ownSubscription);
                    }
                });
                break;

            case "style_move_to_original":
                if (panelView != null) {
                    panelView.setLevel(0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int[] getIdList() {
        // Returns a single id, 10, the same value used as the tip id in showTipMessage and in
        // setProgress during restoreState.
        return new int[]{10};
    }

    @Override
    public Disposable createDisposable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8525, new Class[0], Disposable.class)) {
            return (Disposable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8525, new Class[0], Disposable.class);
        }

        // The filter runs before observeOn, on whatever thread emitted into subject, so
        // setMinValue is not moved to the main thread. It sets the minimum for every non-null
        // result, even one it then drops. For example, code 1024 sets 0 and code 0 sets 8, but
        // only results whose items are non-null go on to setData.
        return subject.filter(new Predicate<BasePanelLoader.Result<PanelItem>>() {
            public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

            @Override
            public boolean test(BasePanelLoader.Result<PanelItem> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8539, new Class[]{BasePanelLoader.Result.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8539, new Class[]{BasePanelLoader.Result.class}, Boolean.TYPE);
                }

                if (result != null) {
                    if (result.errorCode == 1024) {
                        panelView.setMinValue(0);
                    } else {
                        panelView.setMinValue(8);
                    }
                }

                return result != null && result.items != null;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePanelLoader.Result<PanelItem>>() {
            public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

            @Override
            public void accept(BasePanelLoader.Result<PanelItem> result) throws Exception {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8538, new Class[]{BasePanelLoader.Result.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8538, new Class[]{BasePanelLoader.Result.class}, Void.TYPE);
                    return;
                }

                Logger2.debug(TAG, "accept update result");
                // Items are keyed by totalCount in a one-entry SparseArray. A one-item update from
                // the loader therefore reaches setData the same way a full list does.
                SparseArray<List<PanelItem>> itemMap = new SparseArray<>(1);
                itemMap.put(result.totalCount, result.items);
                panelView.setData(itemMap);
            }
        });
    }

    @Override
    public void onItemSelected(PanelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8526, new Class[]{PanelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8526, new Class[]{PanelItem.class}, Void.TYPE);
            return;
        }

        selectItem(item);
        // The none id is the one onAttach starts with. For that item the level bar is hidden and
        // the group is marked clean, and refreshPanelState later reads that flag to lock the
        // panel.
        boolean isNone = item.getId() == 5000000L;
        panelView.setLevelBarVisible(!isNone);


        FilterGroupManager.getInstance().setDirty(!isNone);
        selectedId = item.getId();
        FilterStrengthManager strengthManager = FilterStrengthManager.getInstance();
        // The indicator shows the default strength for this item's id and type, not a level stored
        // through applyLevel.
        panelView.setIndicatorShown(true, strengthManager.getDefaultStrength(String.valueOf(item.getId()), item.getType()));
        // This builds the same key as getEffectKey. It comes after selectedId is updated, so the
        // new item is the one highlighted.
        panelView.highlightTag(getTabKey() + selectedId, 0, 0);

        panelCallback.onEffectApplied(toEffectInfo(item), isNone);
        EffectEventReporter.reportLooks(item.getId(), item.getRemarkName());
    }

    @Override
    public String getKeyPrefix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8527, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8527, new Class[0], String.class);
        }

        return getTabKey();
    }

    private void applyLevel(int level, boolean fromUser) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8528, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8528, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Uses the same choice as getTabKey. For example, with the beauty radio checked and
        // selectedId 42, the level is stored under "Sytle_Makeup42" in slot 15, and panelCallback
        // receives slot 15 and selectedId cast to int.
        String key = selectedRadioId == R.id.radio_beauty ? "Sytle_Makeup" : "Sytle_Filter";
        Logger2.info(TAG, key);
        FilterStrengthManager.getInstance().putStrength(key + selectedId, 15, level, fromUser);
        panelCallback.onLevelChanged(15, (int) selectedId);
    }

    private String getEffectKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8529, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8529, new Class[0], String.class);
        }

        // For example, with the filter radio checked and the starting selectedId, this returns
        // "Sytle_Filter5000000".
        return getTabKey() + selectedId;
    }

    private String getTabKey() {
        return selectedRadioId == R.id.radio_beauty ? "Sytle_Makeup" : "Sytle_Filter";
    }

    @Override
    public void refreshPanelState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8530, new Class[0], Void.TYPE);
            return;
        }

        // Records "looks" as the last selected state and selects slot 15, the slot applyLevel
        // writes, before deciding whether to lock.
        StickerState.getInstance().lastSelectedId = "looks";

        FilterSwitchController.getInstance().selectSlot(15);

        // onItemSelected sets dirty for any item other than the none id. While the group is clean,
        // the base refresh is skipped, the level bar stays hidden and the panel is locked.
        if (FilterGroupManager.getInstance().isDirty()) {
            super.refreshPanelState();
            ((StyleView) panelView).setPanelLocked(false);
        } else {
            panelView.setLevelBarVisible(false);
            ((StyleView) panelView).setPanelLocked(true);
        }
    }

    @Override
    public void resetPanelState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8531, new Class[0], Void.TYPE);
            return;
        }

        super.resetPanelState();
        // Within this class only the effects button sets busy. While it is false, hiding the panel
        // is reported as put away by screen.
        if (!busy) {
            EffectEventReporter.reportPanelPutawayByScreen("looks");
        }
    }

    @Override
    public void restoreState(String effectKey, Bundle options) {
        if (PatchProxy.isSupport(new Object[]{effectKey, options}, this, changeQuickRedirect, false, 8532, new Class[]{String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectKey, options}, this, changeQuickRedirect, false, 8532, new Class[]{String.class, Bundle.class}, Void.TYPE);
            return;
        }

        // Only the "looks" key is handled. options must be non-null, and looks_id must parse as a
        // long, or Long.parseLong throws NumberFormatException.
        if ("looks".equals(effectKey)) {
            if (options.containsKey("looks_id")) {
                String itemId = options.getString("looks_id");
                Long curId = Long.parseLong(itemId);

                // Unlike the io-scheduled lookup in onViewModelEvent, findItem runs here on the
                // calling thread. An unknown id skips selection but still selects slot 15 and sets
                // the progress for id 10.
                PanelItem item = dataSource.findItem(curId);
                if (item != null) {
                    onItemSelected(item);
                }

                FilterSwitchController.getInstance().selectSlot(15);
                panelView.setProgress(10, 0, curId);
            }
        }
    }
}
