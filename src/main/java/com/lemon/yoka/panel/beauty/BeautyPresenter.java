/*
 * Runs a two-tab beauty panel: position 0 holds face fine-tuning items, and every other position
 * is handled as body. Items come from a BeautyModel through the base class's result stream. They
 * reach the view through createDisposable and are applied by applyItem when picked from the list
 * or by an id sent through the view model. Slider drags go to setLevel, which changes levels in
 * memory and tells panelCallback; releasing the slider saves them through the level listener.
 * Shared state is the tab position, one remembered item per tab, a one-entry face-adjust cache,
 * and two copies of the body levels used to detect the all-zero boundary.
 */
package com.lemon.yoka.panel.beauty;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.config.BodyConfig;
import com.lemon.faceu.common.config.FaceAdjustConfigData;
import com.lemon.faceu.common.filter.FilterStrengthManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.capture.StickerState;
import com.lemon.yoka.effect.report.EffectEventReporter;
import com.lemon.yoka.panel.FilterViewModel;
import com.lemon.yoka.panel.FirstEffectApplier;
import com.lemon.yoka.panel.base.BasePanelLoader;
import com.lemon.yoka.panel.base.BasePanelPresenter;
import com.lemon.yoka.panel.base.PanelCallback;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.lemon.yoka.panel.pose.KeyValue;
import com.lemon.yoka.panel.pure.FilterGroupManager;
import com.lemon.yoka.smartbeauty.SmartBeautyFacade;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.uimodule.view.FaceModeLevelAdjustBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Predicate;

/**
 * Relies on base-class members it does not declare here: subject, dataSource, filterViewModel,
 * panelCallback, disposable, selectedId and busy.
 */
public class BeautyPresenter extends BasePanelPresenter {
    /**
     * Every method below first asks PatchProxy.isSupport with this field and its own number; when
     * that reports true, the call goes to accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the same value as the 90001 key that applyItem, setLevel, loadDefaultBodyItem and the
     * level listener pass as literals for type 4 items.
     */
    private static final int bodyEffectId = 90001;
    private static final String TAG = "BeautyPresenter";
    /**
     * Id of the last type 4 item applied; face sub-effect items read and write their levels inside
     * the adjust config of this id.
     */
    private long currentEffectId;
    /**
     * One-entry cache paired with currentEffectId, refilled by getOrLoadEffect when the ids
     * differ, reloaded by refreshPanelState and replaced by the face reset.
     */
    private FaceAdjustConfigData.FaceAdjustItem currentEffect;
    private BeautyView view;
    /**
     * Boxed tab index starting at 0, changed only in onTabSelected; it keys selectedItems and
     * picks face or body behaviour everywhere else.
     */
    private Integer tabPosition = 0;
    /**
     * Remembers the last item picked on each tab position so a tab switch or refreshPanelState can
     * apply it again.
     */
    private SparseArray<PanelItem> selectedItems = new SparseArray<>();
    /**
     * Copied from FilterGroupManager.isDirty in refreshPanelState; on tab 1, true hides the level
     * bar and shows the progress view instead of re-applying an item.
     */
    private boolean faceLevelEnabled = false;
    /**
     * Set from results whose totalCount is 2: true for error code 1024, false for any other code.
     */
    private boolean makeupNetworkError = false;
    /**
     * Body levels as of the last committed change; syncBodyEffect compares bodyParams against
     * these to see whether the levels crossed into or out of all zero.
     */
    private BodyConfig.BodyLevels originalBodyParams = new BodyConfig.BodyLevels();
    /**
     * Working body levels: filled from BodyConfig in onAttach and in the BODY branch of applyItem,
     * edited by setLevel, saved on slider release and zeroed by the body reset.
     */
    private BodyConfig.BodyLevels bodyParams = new BodyConfig.BodyLevels();

    /**
     * Keeps the view typed as BeautyView so the panel-specific view calls are available; the
     * SmartBeautyFacade.getInstance() result is discarded, so only its side effect, if any,
     * matters here.
     */
    BeautyPresenter(BeautyView beautyView, FilterViewModel epViewModel, PanelCallback panelCallback) {
        super(beautyView, epViewModel, panelCallback);
        this.view = beautyView;
        SmartBeautyFacade.getInstance();
    }

    /**
     * Loads saved body levels into bodyParams before any slider can use them, then registers the
     * three keys that onViewModelEvent handles.
     */
    @Override
    public void onAttach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8240, new Class[0], Void.TYPE);
            return;
        }
        super.onAttach();
        bodyParams.copyFrom(BodyConfig.loadLevels());
        this.filterViewModel.observeKey("beauty_group_move_position", this, true);
        this.filterViewModel.observeKey("beauty_move_center", this, true);
        this.filterViewModel.observeKey("beauty_apply_effect", this, true);
    }

    /**
     * Opens on tab 1 and wires the listener fields declared at the end of the class; field
     * initializers run at construction, so these are set before this method is called.
     */
    @Override
    public void onInitView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8241, new Class[0], Void.TYPE);
            return;
        }
        this.view.scrollToTab(1);
        this.view.addTabListener(this.tabSelectedListener);
        this.view.setOnLevelChangeListener(this.levelChangeListener);
        this.view.setTouchListener(this.touchListener);
        this.view.setButtonListener(this.fineTuningListener);
        this.view.setClickListener(this.closeClickListener);
        // Both click listeners passed here choose the face reset dialog on tab 0 and the body
        // reset dialog on every other tab.
        this.view.setEffectClickListener(this.resetDialogListener, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // Called ahead of the redirect check, so it runs on every click.
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8259, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8259, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (BeautyPresenter.this.tabPosition.intValue() == 0) {
                    BeautyPresenter.this.showFaceResetDialog();
                } else {
                    BeautyPresenter.this.showBodyResetDialog();
                }
            }
        });
    }

    /**
     * Returns the fixed pair 1 and 2 to the base class.
     */
    @Override
    public int[] getIdList() {
        return new int[]{1, 2};
    }

    /**
     * Filters the base subject's loader results and pushes their item lists to the view; the
     * returned disposable is what the base class holds to stop this subscription.
     */
    @Override
    public io.reactivex.disposables.Disposable createDisposable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8242, new Class[0], io.reactivex.disposables.Disposable.class)) {
            return (io.reactivex.disposables.Disposable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8242, new Class[0], io.reactivex.disposables.Disposable.class);
        }
        return this.subject.filter(new Predicate<BasePanelLoader.Result>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean test(BasePanelLoader.Result result) throws Exception {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8269, new Class[]{BasePanelLoader.Result.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8269, new Class[]{BasePanelLoader.Result.class}, Boolean.TYPE)).booleanValue();
                }
                // This check runs before the null-items test, so a result with totalCount 2
                // updates makeupNetworkError even when it carries no items and is then dropped.
                if (result.totalCount == 2) {
                    if (result.errorCode == 1024) {
                        Logger2.info("BeautyPresenter", "makeup network error");
                        BeautyPresenter.this.makeupNetworkError = true;
                    } else {
                        BeautyPresenter.this.makeupNetworkError = false;
                        if (BeautyPresenter.this.tabPosition.intValue() == 1) {
                            BeautyPresenter.this.view.scrollToTab(3);
                        }
                    }
                }
                if (result.items != null) {
                    return true;
                }
                return false;
            }
        }).subscribe(new io.reactivex.functions.Consumer<BasePanelLoader.Result>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(BasePanelLoader.Result result) throws Exception {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8267, new Class[]{BasePanelLoader.Result.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8267, new Class[]{BasePanelLoader.Result.class}, Void.TYPE);
                    return;
                }
                // Wraps one result under its totalCount, so a result with totalCount 2 reaches
                // setData as a one-entry array with key 2 and its item list.
                SparseArray sparseArray = new SparseArray(1);
                sparseArray.put(result.totalCount, result.items);
                BeautyPresenter.this.view.setData(sparseArray);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Throwable throwable) throws Exception {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 8268, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 8268, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Errors are only printed; by RxJava's rules the subscription ends after onError,
                // so later results no longer reach the view.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * The loader returned here is what dataSource.findItem and dataSource.getEffectId later query.
     */
    @Override
    public BasePanelLoader createDataSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8243, new Class[0], BasePanelLoader.class)) {
            return (BasePanelLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8243, new Class[0], BasePanelLoader.class);
        }
        return new BeautyModel();
    }

    /**
     * Turns the body effect on: sets the FirstEffectApplier flag, looks up effect 9100000 from
     * DataCenter's effect DAO, stores it as the selected filter and sends it to panelCallback.
     * Called when body levels leave all zero, or on entering tab 1 with non-zero levels.
     */
    private void applyBodyEffectInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8244, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "applyBodyEffectInfo() called");
        FirstEffectApplier.sNeedLoadBodyInfo = true;
        IEffectInfo info = DataCenter.getInstance().getEffectDao().getEffectById(9100000L);
        SelectedFilterStorage.getInstance().selectFilter(info);
        this.panelCallback.onEffectSelected(info);
    }

    /**
     * Reverse of applyBodyEffectInfo: clears the flag, sends index 21 to panelCallback and clears
     * the special filter in SelectedFilterStorage.
     */
    private void unapplyBodyEffectInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8245, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "unapplyBodyEffectInfo() called");
        FirstEffectApplier.sNeedLoadBodyInfo = false;
        this.panelCallback.onIndexChanged(21);
        SelectedFilterStorage.getInstance().clearSpecialFilter();
    }

    /**
     * Tags the sticker state as "beauty", then reloads the adjust config for currentEffectId
     * before applying the current tab's item, so getOrLoadEffect returns the stored values. The
     * item is applied with reapplied false, so its reports are sent again; a null or none item is
     * skipped here.
     */
    @Override
    public void refreshPanelState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8246, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8246, new Class[0], Void.TYPE);
            return;
        }
        StickerState.getInstance().lastSelectedId = "beauty";
        PanelItem panelItem = this.selectedItems.get(this.tabPosition.intValue());
        this.currentEffect = FaceAdjustConfigData.loadConfig(this.currentEffectId);
        if (panelItem != null && !panelItem.isNone()) {
            applyItem(panelItem, false);
            this.view.setLevelBarVisible(true);
        }
        this.faceLevelEnabled = FilterGroupManager.getInstance().isDirty();
        if (this.tabPosition.intValue() == 1) {
            if (this.faceLevelEnabled) {
                this.view.setLevelBarVisible(false);
            }
            this.view.setProgressVisible(this.faceLevelEnabled);
        }
    }

    /**
     * Runs the base handling first and ignores a null event. "beauty_move_center" sets the view's
     * level from an Integer value, "beauty_apply_effect" looks up a Long id and selects the item
     * found, and "beauty_group_move_position" gets index 0, which has no case below, so nothing
     * more happens for it here.
     */
    @Override
    public void onViewModelEvent(@Nullable KeyValue keyValue) {
        // Starts at 1 because the move-center case only breaks and leaves this value in place.
        char eventIndex = 1;
        if (PatchProxy.isSupport(new Object[]{keyValue}, this, changeQuickRedirect, false, 8247, new Class[]{KeyValue.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyValue}, this, changeQuickRedirect, false, 8247, new Class[]{KeyValue.class}, Void.TYPE);
            return;
        }
        super.onViewModelEvent(keyValue);
        if (keyValue != null) {
            String key = keyValue.getKey();
            // Map the event key to an action index; 65535 means no action
            switch (key.hashCode()) {
                // Each hash case still compares with equals, because another string can share the
                // same hash code.
                case -2139069120:
                    if (key.equals("beauty_move_center")) {
                        break;
                    }
                    eventIndex = 65535;
                    break;
                case -1295790124:
                    if (key.equals("beauty_group_move_position")) {
                        eventIndex = 0;
                        break;
                    }
                    eventIndex = 65535;
                    break;
                case -720232859:
                    if (key.equals("beauty_apply_effect")) {
                        eventIndex = 2;
                        break;
                    }
                    eventIndex = 65535;
                    break;
                default:
                    eventIndex = 65535;
                    break;
            }
            // For example, "beauty_apply_effect" hashes to -720232859, passes equals, gets index 2
            // and takes the lookup branch.
            switch (eventIndex) {
                case 1:
                    // The value is cast to Integer; a value of another type throws
                    // ClassCastException here.
                    this.view.setLevel((Integer) keyValue.getValue());
                    return;
                case 2:
                    // The id is looked up on an io thread because subscribeOn covers the whole
                    // chain; the found item is delivered to onItemSelected on the Android main
                    // thread because of observeOn.
                    Observable.just(((Long) keyValue.getValue()).longValue()).map(new io.reactivex.functions.Function() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Looks the id up in dataSource and returns what findItem gives.
                        public PanelItem findItemById(Long l) {
                            if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 8275, new Class[]{Long.class}, PanelItem.class)) {
                                return (PanelItem) PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 8275, new Class[]{Long.class}, PanelItem.class);
                            }
                            return BeautyPresenter.this.dataSource.findItem(l);
                        }

                        @Override
                        public Object apply(Object obj) throws Exception {
                            return findItemById((Long) obj);
                        }
                    }).filter(new Predicate() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public boolean isNotNull(PanelItem panelItem) {
                            return panelItem != null;
                        }

                        @Override
                        public boolean test(Object obj) throws Exception {
                            return isNotNull((PanelItem) obj);
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        private io.reactivex.disposables.Disposable ownDisposable;

                        // Hands the item to onItemSelected, so it is remembered for the current
                        // tab and applied with its reports.
                        public void onNextItem(PanelItem panelItem) {
                            if (PatchProxy.isSupport(new Object[]{panelItem}, this, changeQuickRedirect, false, 8272, new Class[]{PanelItem.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{panelItem}, this, changeQuickRedirect, false, 8272, new Class[]{PanelItem.class}, Void.TYPE);
                                return;
                            }
                            BeautyPresenter.this.onItemSelected(panelItem);
                        }

                        @Override
                        public void onNext(Object obj) {
                            onNextItem((PanelItem) obj);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, false, 8271, new Class[]{io.reactivex.disposables.Disposable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, false, 8271, new Class[]{io.reactivex.disposables.Disposable.class}, Void.TYPE);
                                return;
                            }
                            // The subscription is kept in the shared disposable field, and also
                            // locally so that onError and onComplete below release only this one.
                            BeautyPresenter.this.disposable = d;
                            ownDisposable = d;
                        }

                        // Prints the error and releases only this lookup's subscription through
                        // disposeIfNeeded.
                        @Override
                        public void onError(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 8273, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 8273, new Class[]{Throwable.class}, Void.TYPE);
                                return;
                            }
                            throwable.printStackTrace();
                            BeautyPresenter.this.disposeIfNeeded(ownDisposable);
                        }

                        // Observable.just emits one value and then completes, so this normally
                        // runs right after onNext and releases the subscription.
                        @Override
                        public void onComplete() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8274, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8274, new Class[0], Void.TYPE);
                                return;
                            }
                            BeautyPresenter.this.disposeIfNeeded(ownDisposable);
                        }
                    });
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Stores the item in selectedItems before applyItem, so later slider calls through
     * getSelectedItem act on it; reapplied is false, so the fine-tuning or body-detail report is
     * sent.
     */
    @Override
    public void onItemSelected(PanelItem panelItem) {
        if (PatchProxy.isSupport(new Object[]{panelItem}, this, changeQuickRedirect, false, 8248, new Class[]{PanelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelItem}, this, changeQuickRedirect, false, 8248, new Class[]{PanelItem.class}, Void.TYPE);
            return;
        }
        selectItem(panelItem);
        this.selectedId = panelItem.getId();
        this.selectedItems.put(this.tabPosition.intValue(), panelItem);
        applyItem(panelItem, false);
    }

    /**
     * reapplied is true when an item is re-applied on a tab switch, and then no fine-tuning or body-detail
     * report is sent. A null item only hides the slider. A "none" item also hides the slider but
     * still runs the level set-up below.
     */
    private void applyItem(PanelItem panelItem, boolean reapplied) {
        // Stays 0 for a BODY item whose id matches none of the six cases below, so the bar is then
        // shown at 0.
        int level = 0;
        if (PatchProxy.isSupport(new Object[]{panelItem, new Byte(reapplied ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8249, new Class[]{PanelItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelItem, new Byte(reapplied ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8249, new Class[]{PanelItem.class, Boolean.TYPE}, Void.TYPE);
        } else if (panelItem == null) {
            this.view.setLevelBarVisible(false);
        } else {
            if (panelItem.isNone()) {
                this.view.setLevelBarVisible(false);
            } else {
                this.view.setLevelBarVisible(true);
            }
            // Non-sub-effects, and sub-effects with a type above 0, go to the type 4 or strength
            // path. Only sub-effects with type 0 or below reach the face-part or BODY branches;
            // for example, a sub-effect of type 0 without the BODY tag goes to the face-part
            // branch.
            if (!panelItem.isSubEffect() || panelItem.getType() > 0) {
                // A type 4 item becomes currentEffectId. Its config supplies the bar level under
                // key 90001, and two-way mode follows isSlimKey(90001). The method returns before
                // the strength code below.
                if (panelItem.getType() == 4) {
                    this.currentEffectId = panelItem.getId();
                    FaceAdjustConfigData.FaceAdjustItem effectItem = getOrLoadEffect(this.currentEffectId);
                    this.view.setIndicatorShown(true, FaceAdjustConfigData.getDefaultLevel((int) this.currentEffectId, 90001));
                    this.view.highlightTag(null, effectItem.getLevel(90001), 0);
                    this.view.setIsTwoWayMode(FaceAdjustConfigData.isSlimKey(90001));
                    this.panelCallback.onEffectSelected(toEffectInfo(panelItem));
                    if (!reapplied) {
                        EffectEventReporter.reportFinetuning(this.currentEffectId, panelItem.isSubEffect(), panelItem.getRemarkName());
                        return;
                    }
                    return;
                }
                // Every other type is a plain strength: the current and default values come from
                // FilterStrengthManager keyed by the id as a string plus the type, and the bar is
                // always one-way.
                FilterStrengthManager strengthManager = FilterStrengthManager.getInstance();
                int strength = strengthManager.get(String.valueOf(panelItem.getId()), panelItem.getType());
                this.view.setIndicatorShown(true, strengthManager.getDefaultStrength(String.valueOf(panelItem.getId()), panelItem.getType()));
                this.view.highlightTag(null, strength, 0);
                this.view.setIsTwoWayMode(false);
                this.panelCallback.onEffectSelected(toEffectInfo(panelItem));
                // For plain strength items, the fine-tuning report is sent only on tab 0, even
                // when reapplied is false.
                if (!reapplied && this.tabPosition.intValue() == 0) {
                    EffectEventReporter.reportFinetuning(panelItem.getId(), panelItem.isSubEffect(), panelItem.getRemarkName());
                }
            } else if (panelItem.getEffectInfo() == null || !"BODY".equals(panelItem.getEffectInfo().getTag())) {
                long effectId = this.currentEffectId;
                FaceAdjustConfigData.FaceAdjustItem effectItem = getOrLoadEffect(effectId);
                this.view.setIndicatorShown(true, FaceAdjustConfigData.getDefaultLevel((int) effectId, (int) panelItem.getId()));
                this.view.highlightTag(null, effectItem.getLevel((int) panelItem.getId()), 0);
                this.view.setIsTwoWayMode(FaceAdjustConfigData.isSlimKey((int) panelItem.getId()));
                if (!reapplied) {
                    EffectEventReporter.reportFinetuning(panelItem.getId(), panelItem.isSubEffect(), panelItem.getRemarkName());
                }
            } else {
                // Reads fresh levels from BodyConfig and marks a changed flag for the chosen part;
                // for example, id 70009 shows longLegLevel and marks "has_long_leg_changed".
                BodyConfig.BodyLevels levels = BodyConfig.loadLevels();
                switch ((int) panelItem.getId()) {
                    case 70007:
                        level = levels.wholeLevel;
                        BodyConfig.markChanged("has_whole_level_changed");
                        break;
                    case 70008:
                        level = levels.smallHeadLevel;
                        BodyConfig.markChanged("has_small_head_level_changed");
                        break;
                    case 70009:
                        level = levels.longLegLevel;
                        BodyConfig.markChanged("has_long_leg_changed");
                        break;
                    case 70010:
                        level = levels.thinLegLevel;
                        BodyConfig.markChanged("has_thin_leg_level_changed");
                        break;
                    case 70011:
                        level = levels.thinWaistLevel;
                        BodyConfig.markChanged("has_thin_waist_level_changed");
                        break;
                    // These six ids must stay the same in applyItem, setLevel, the body reset
                    // dialog and BodyConfig's fields, since each place maps them separately.
                    case 700012:
                        level = levels.chestLevel;
                        BodyConfig.markChanged("has_big_chest_level_changed");
                        break;
                }
                // bodyParams is replaced with the stored levels, so the next setLevel edits on top
                // of what BodyConfig holds.
                this.bodyParams.copyFrom(levels);
                this.view.setIndicatorShown(true, 0);
                this.view.highlightTag(null, level, 0);
                this.view.setIsTwoWayMode(false);
                if (!reapplied) {
                    EffectEventReporter.reportBodyDetail((int) panelItem.getId());
                }
            }
        }
    }

    /**
     * Runs on every drag step from onLevelChanging. It writes the level in memory and tells
     * panelCallback; saving is left to onLevelChanged on release, except for the body-effect
     * toggle done by syncBodyEffect. Nothing happens when the current tab has no remembered item.
     */
    private void setLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8250, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8250, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        PanelItem panelItem = getSelectedItem();
        if (panelItem != null) {
            // setLevel routes only on isSubEffect and type 4, unlike applyItem, which also checks
            // getType() > 0. An adjust item is therefore always written through the face or BODY
            // branches here.
            if (!panelItem.isSubEffect()) {
                if (panelItem.getType() == 4) {
                    getOrLoadEffect(this.currentEffectId).setLevel(90001, level);
                    if (this.panelCallback != null) {
                        this.panelCallback.onRangeChanged(90001, level);
                    }
                } else {
                    // The id plus an empty string gives the same key text as String.valueOf in
                    // applyItem; the false flag here differs from the true passed on release.
                    FilterStrengthManager.getInstance().putStrength(panelItem.getId() + "", panelItem.getType(), level, false);
                    if (this.panelCallback != null) {
                        this.panelCallback.onLevelChanged(panelItem.getType(), (int) panelItem.getId());
                    }
                }
            } else if (panelItem.getEffectInfo() == null || !"BODY".equals(panelItem.getEffectInfo().getTag())) {
                getOrLoadEffect(this.currentEffectId).setLevel((int) panelItem.getId(), level);
                if (this.panelCallback != null) {
                    this.panelCallback.onRangeChanged((int) panelItem.getId(), level);
                }
            } else {
                switch ((int) panelItem.getId()) {
                    case 70007:
                        this.bodyParams.wholeLevel = level;
                        break;
                    case 70008:
                        this.bodyParams.smallHeadLevel = level;
                        break;
                    case 70009:
                        this.bodyParams.longLegLevel = level;
                        break;
                    case 70010:
                        this.bodyParams.thinLegLevel = level;
                        break;
                    case 70011:
                        this.bodyParams.thinWaistLevel = level;
                        break;
                    case 700012:
                        this.bodyParams.chestLevel = level;
                        break;
                }
                // syncBodyEffect must run before the copy so it compares the new levels with the
                // previous ones. For example, from all zero, dragging the long-leg slider to 30
                // applies the body effect; the copy then makes a later step to 40 a non-crossing
                // change that does nothing.
                syncBodyEffect();
                this.originalBodyParams.copyFrom(this.bodyParams);
                if (this.panelCallback != null) {
                    this.panelCallback.onValueChanged((int) panelItem.getId(), level);
                }
            }
        }
    }

    /**
     * Acts only when the levels cross the all-zero boundary: it applies the body effect when the
     * previous levels were all zero and the new ones are not, and removes it in the opposite case.
     * Changes between two non-zero states do nothing.
     */
    private void syncBodyEffect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8251, new Class[0], Void.TYPE);
        } else if (this.originalBodyParams.isAllZero()) {
            if (!this.bodyParams.isAllZero()) {
                applyBodyEffectInfo();
            }
        } else if (this.bodyParams.isAllZero()) {
            unapplyBodyEffectInfo();
        }
    }

    /**
     * Single-entry cache: if currentEffect has id 5, asking for 5 returns it unchanged, while
     * asking for 7 loads config 7 and replaces the cached item.
     */
    private FaceAdjustConfigData.FaceAdjustItem getOrLoadEffect(long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 8252, new Class[]{Long.TYPE}, FaceAdjustConfigData.FaceAdjustItem.class)) {
            return (FaceAdjustConfigData.FaceAdjustItem) PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 8252, new Class[]{Long.TYPE}, FaceAdjustConfigData.FaceAdjustItem.class);
        }
        if (this.currentEffect != null && this.currentEffect.getId() == effectId) {
            return this.currentEffect;
        }
        this.currentEffect = FaceAdjustConfigData.loadConfig(effectId);
        return this.currentEffect;
    }

    /**
     * Returns null when nothing has been picked yet on the current tab, since SparseArray.get
     * gives null for a missing key.
     */
    private PanelItem getSelectedItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8253, new Class[0], PanelItem.class)) {
            return (PanelItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8253, new Class[0], PanelItem.class);
        }
        return this.selectedItems.get(this.tabPosition.intValue());
    }

    /**
     * Actions 0, 1 and 3 are MotionEvent's down, up and cancel. Down sets the enable state to
     * true, up and cancel set it to false, and only up sends a report chosen by tab. Returning
     * false leaves the touch unconsumed, so the view still gets it.
     */
    private boolean handleTouch(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 8254, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 8254, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (motionEvent.getAction()) {
            case 0:
                this.panelCallback.onEnableChanged(true);
                break;
            case 1:
                this.panelCallback.onEnableChanged(false);
                if (this.tabPosition.intValue() != 0) {
                    EffectEventReporter.reportBodyContrast();
                    break;
                } else {
                    EffectEventReporter.reportOriginalComparisonSetting();
                    break;
                }
            case 3:
                this.panelCallback.onEnableChanged(false);
                break;
        }
        return false;
    }

    /**
     * Gives the view a confirm handler and a cancel handler, and sends the restore report when
     * called; each handler sends its own popup report and cancels the dialog.
     */
    private void showFaceResetDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8255, new Class[0], Void.TYPE);
            return;
        }
        this.view.setDialogListeners(new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8263, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8263, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Resets the config of currentEffectId and installs it as currentEffect before
                // clearing the stored config, so getOrLoadEffect returns the reset object instead
                // of reloading.
                FaceAdjustConfigData.FaceAdjustItem config = FaceAdjustConfigData.loadConfig(BeautyPresenter.this.currentEffectId);
                config.reset();
                BeautyPresenter.this.currentEffect = config;
                FaceAdjustConfigData.clearConfig(BeautyPresenter.this.currentEffectId);
                PanelItem item = BeautyPresenter.this.getSelectedItem();
                if (item != null && (item.isSubEffect() || item.getType() == 4)) {
                    // Only sub-effects and type 4 items show an adjust level; type 4 reads key
                    // 90001 and a sub-effect reads its own id.
                    BeautyPresenter.this.view.highlightTag(null, config.getLevel(item.getType() == 4 ? 90001 : (int) item.getId()), 0);
                }
                if (BeautyPresenter.this.panelCallback != null) {
                    BeautyPresenter.this.panelCallback.onLevelChanged(4, (int) BeautyPresenter.this.currentEffectId);
                }
                // After the adjust config, the strengths for types 18 and 14 are zeroed with an
                // empty id and the final flag true. The bar moves to 0 only when the selected item
                // is of that type, and panelCallback gets -1 as the id for each.
                FilterStrengthManager.getInstance().putStrength("", 18, 0, true);
                if (item != null && item.getType() == 18) {
                    BeautyPresenter.this.view.highlightTag(null, 0, 0);
                }
                if (BeautyPresenter.this.panelCallback != null) {
                    BeautyPresenter.this.panelCallback.onLevelChanged(18, -1);
                }
                FilterStrengthManager.getInstance().putStrength("", 14, 0, true);
                if (item != null && item.getType() == 14) {
                    BeautyPresenter.this.view.highlightTag(null, 0, 0);
                }
                if (BeautyPresenter.this.panelCallback != null) {
                    BeautyPresenter.this.panelCallback.onLevelChanged(14, -1);
                }
                EffectEventReporter.reportFinetuningRestorePopup(true);
                dialogInterface.cancel();
            }
        }, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8264, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8264, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                EffectEventReporter.reportFinetuningRestorePopup(false);
                dialogInterface.cancel();
            }
        });
        EffectEventReporter.reportFinetuningRestore();
    }

    /**
     * Confirming zeroes all six body levels, makes originalBodyParams match, moves the bar to 0
     * and saves; cancelling only reports and closes.
     */
    private void showBodyResetDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8256, new Class[0], Void.TYPE);
            return;
        }
        this.view.showDialog(new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8265, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8265, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The six zero callbacks and unapplyBodyEffectInfo run only when some level was
                // non-zero; an already-zero body still gets the save and UI update below.
                if (!BeautyPresenter.this.bodyParams.isAllZero()) {
                    if (BeautyPresenter.this.panelCallback != null) {
                        BeautyPresenter.this.panelCallback.onValueChanged(70007, 0);
                        BeautyPresenter.this.panelCallback.onValueChanged(70008, 0);
                        BeautyPresenter.this.panelCallback.onValueChanged(70009, 0);
                        BeautyPresenter.this.panelCallback.onValueChanged(70010, 0);
                        BeautyPresenter.this.panelCallback.onValueChanged(70011, 0);
                        BeautyPresenter.this.panelCallback.onValueChanged(700012, 0);
                    }
                    BeautyPresenter.this.unapplyBodyEffectInfo();
                }
                BeautyPresenter.this.bodyParams.wholeLevel = 0;
                BeautyPresenter.this.bodyParams.smallHeadLevel = 0;
                BeautyPresenter.this.bodyParams.longLegLevel = 0;
                BeautyPresenter.this.bodyParams.thinLegLevel = 0;
                BeautyPresenter.this.bodyParams.thinWaistLevel = 0;
                BeautyPresenter.this.bodyParams.chestLevel = 0;
                // Keeping the committed copy equal to the zeroed levels means the next slider step
                // starts from all zero, so a move to non-zero applies the body effect again.
                BeautyPresenter.this.originalBodyParams.copyFrom(BeautyPresenter.this.bodyParams);
                BeautyPresenter.this.view.highlightTag(null, 0, 0);
                BodyConfig.saveLevels(BeautyPresenter.this.bodyParams);
                EffectEventReporter.reportBodyRestorePopup(true);
                dialogInterface.cancel();
            }
        }, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8266, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 8266, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                EffectEventReporter.reportBodyRestorePopup(false);
                dialogInterface.cancel();
            }
        });
        EffectEventReporter.reportBodyRestore();
    }

    /**
     * Sends the put-away report labelled "finetuning" on tab 0 and "body" elsewhere only when busy
     * is false; fineTuningListener sets busy to true.
     */
    @Override
    public void resetPanelState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8257, new Class[0], Void.TYPE);
            return;
        }
        super.resetPanelState();
        if (!this.busy) {
            EffectEventReporter.reportPanelPutawayByScreen(this.tabPosition.intValue() == 0 ? "finetuning" : "body");
        }
    }

    /**
     * Remembers the item for dataSource.getEffectId(4) on the current tab and shows its default
     * indicator under key 90001 without applying it; nothing changes when findItem returns null.
     */
    void loadDefaultBodyItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8258, new Class[0], Void.TYPE);
            return;
        }
        PanelItem findItem = this.dataSource.findItem(this.dataSource.getEffectId(4));
        if (findItem != null) {
            this.selectedItems.put(this.tabPosition.intValue(), findItem);
            this.view.setIndicatorShown(true, FaceAdjustConfigData.getDefaultLevel((int) findItem.getId(), 90001));
        }
    }

    /**
     * On tab 1 it sends the body report, applies the body effect when bodyParams is non-zero,
     * scrolls the view to tab 3 and shows progress from faceLevelEnabled. Then it either hides the
     * bar or re-applies the remembered item. Any other position sends the fine-tuning report and
     * re-applies that tab's item; a null item hides the bar.
     */
    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, 8270, new Class[]{TabLayout.Tab.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, 8270, new Class[]{TabLayout.Tab.class}, Void.TYPE);
                return;
            }
            BeautyPresenter.this.tabPosition = Integer.valueOf(tab.getPosition());
            if (BeautyPresenter.this.tabPosition.intValue() == 1) {
                EffectEventReporter.reportBodyTabSelected();
                // Runs on every entry to tab 1; for example, a saved thin-waist level of 20
                // re-applies the body effect each time the tab is chosen.
                if (!BeautyPresenter.this.bodyParams.isAllZero()) {
                    BeautyPresenter.this.applyBodyEffectInfo();
                }
                BeautyPresenter.this.view.scrollToTab(3);
                BeautyPresenter.this.view.setProgressVisible(BeautyPresenter.this.faceLevelEnabled);
                if (BeautyPresenter.this.faceLevelEnabled) {
                    BeautyPresenter.this.view.setLevelBarVisible(false);
                } else {
                    // reapplied is true, so re-applying the remembered item on a tab switch does not send
                    // a fine-tuning or body-detail report.
                    BeautyPresenter.this.applyItem(BeautyPresenter.this.getSelectedItem(), true);
                }
                BeautyPresenter.this.view.setTabSelected(BeautyPresenter.this.tabPosition, false);
                return;
            }
            EffectEventReporter.reportFinetuningTabSelected();
            BeautyPresenter.this.applyItem(BeautyPresenter.this.getSelectedItem(), true);
            BeautyPresenter.this.view.setTabSelected(BeautyPresenter.this.tabPosition, false);
        }

        // Leaving a tab and choosing the same tab again do nothing, so reselecting does not
        // re-apply the item.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
    /**
     * onLevelChanging keeps the value in memory through setLevel on each step; onLevelChanged
     * saves on release using the same routing as setLevel.
     */
    private FaceModeLevelAdjustBar.OnLevelChangeListener levelChangeListener = new FaceModeLevelAdjustBar.OnLevelChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTouchHandled() {
        }

        @Override
        public void onLevelChanging(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8276, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8276, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // The max value is set to 0 and the bar shown before setLevel, on every drag step.
            BeautyPresenter.this.view.setMaxValue(0);
            BeautyPresenter.this.view.setLevelBarVisible(true);
            BeautyPresenter.this.setLevel(i);
        }

        // BODY sub-effects save the whole bodyParams, other sub-effects save under currentEffectId
        // and their own id, and type 4 saves under its id with key 90001; those paths save what
        // setLevel already stored in memory.
        @Override
        public void onLevelChanged(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8277, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8277, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            PanelItem item = BeautyPresenter.this.getSelectedItem();
            if (item != null) {
                if (item.isSubEffect()) {
                    if (item.getEffectInfo() != null && "BODY".equals(item.getEffectInfo().getTag())) {
                        BodyConfig.saveLevels(BeautyPresenter.this.bodyParams);
                    } else {
                        FaceAdjustConfigData.saveItemLevel(BeautyPresenter.this.currentEffectId, (int) item.getId(), BeautyPresenter.this.currentEffect);
                    }
                } else if (item.getType() == 4) {
                    FaceAdjustConfigData.saveItemLevel(item.getId(), 90001, BeautyPresenter.this.currentEffect);
                } else {
                    // Only the plain strength path writes the released value i itself, with the
                    // final flag true, and then tells panelCallback.
                    FilterStrengthManager.getInstance().putStrength(item.getId() + "", item.getType(), i, true);
                    if (BeautyPresenter.this.panelCallback != null) {
                        BeautyPresenter.this.panelCallback.onLevelChanged(item.getType(), (int) item.getId());
                    }
                }
            }
        }
    };
    /**
     * Forwards every touch to handleTouch, so this listener never consumes an event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 8260, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 8260, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            return BeautyPresenter.this.handleTouch(motionEvent);
        }
    };
    /**
     * Sets busy before onEffectKeyChanged, passing "finetuning" on tab 0 and "body" on other tabs;
     * while busy is true, resetPanelState skips its put-away report.
     */
    private EffectsButton.OnClickEffectListener fineTuningListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8261, new Class[0], Void.TYPE)) {
                BeautyPresenter.this.busy = true;
                BeautyPresenter.this.onEffectKeyChanged(BeautyPresenter.this.tabPosition.intValue() == 0 ? "finetuning" : "body");
                return;
            }
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8261, new Class[0], Void.TYPE);
        }
    };
    /**
     * Makes the same tab-based choice between the two reset dialogs as the inline click listener
     * in onInitView.
     */
    private EffectsButton.OnClickEffectListener resetDialogListener = new EffectsButton.OnClickEffectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClickEffect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8262, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8262, new Class[0], Void.TYPE);
            } else if (BeautyPresenter.this.tabPosition.intValue() == 0) {
                BeautyPresenter.this.showFaceResetDialog();
            } else {
                BeautyPresenter.this.showBodyResetDialog();
            }
        }
    };
}
