/*
 * Drives one effect panel. On attach it resets its loader, asks it to load pages for the
 * subclass's id list into a PublishSubject, and listens for ScreenSingleTagEvent; on detach it
 * detaches the loader, removes both registrations and drops itself as an observer of the
 * FilterViewModel. A selection arrives through onItemSelected or selectByIndex, which store
 * selectedId, show or hide the level bar depending on whether the item counts as a none item, and
 * inform the view or the PanelCallback. Subclasses supply the view setup, the id list, the loader
 * and the disposable. Most methods first ask PatchProxy whether a patch handles the call and, if
 * one does, return its result instead of running the body.
 */
package com.lemon.yoka.panel.base;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.FilterSwitchEvent;
import com.lemon.faceu.common.event.ScreenSingleTagEvent;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.effect.report.EffectEventReporter;
import com.lemon.yoka.panel.FilterViewModel;
import com.lemon.yoka.panel.pose.KeyValue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements the raw Observer so the same instance can be added to and removed from the
 * FilterViewModel; onChanged casts every value to KeyValue, so any other value type throws
 * ClassCastException.
 */
public abstract class BasePanelPresenter<T, M> implements Observer {

    private static final String TAG = "BasePanelPresenter";

    /**
     * Static hook that every PatchProxy check in this class reads; while it is null the methods
     * run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor and handed to the loader by bindData; a PublishSubject replays
     * nothing, so any subscription set up in createDisposable must exist before loadPages emits,
     * which is the order bindData keeps.
     */
    protected io.reactivex.subjects.Subject<BasePanelLoader.Result<T>> subject;

    protected io.reactivex.disposables.Disposable disposable;

    protected FilterViewModel filterViewModel;

    protected PanelView panelView;

    protected BasePanelLoader dataSource;

    protected PanelCallback panelCallback;

    protected boolean busy = false;

    /**
     * Id of the current selection; while it is zero or negative, refreshPanelState and
     * selectByIndex leave the level bar as it is.
     */
    protected long selectedId;

    /**
     * Resets the level on the view, hides the clicked view and then asks the loader to request
     * data again; a null view only skips the hiding step.
     */
    protected View.OnClickListener closeClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8024, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8024, new Class[]{View.class}, Void.TYPE);
                return;
            }
            panelView.resetLevel();
            if (v != null) {
                v.setVisibility(View.GONE);
            }
            dataSource.request();
        }
    };

    /**
     * clears the busy flag when a screen single tag event arrives
     */
    public EventListener refreshListener = new EventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onEvent(Event event) {
            busy = false;
            return false;
        }
    };

    /**
     * createDataSource is called from this constructor, so a subclass override runs before the
     * subclass's own field initializers and must not rely on them.
     */
    public BasePanelPresenter(PanelView panelView, FilterViewModel filterViewModel, PanelCallback panelCallback) {
        this.filterViewModel = filterViewModel;
        this.panelView = panelView;
        this.panelCallback = panelCallback;
        dataSource = createDataSource();
        subject = io.reactivex.subjects.PublishSubject.create();
    }

    public abstract void onInitView();

    public abstract int[] getIdList();

    public String getKeyPrefix() {
        return "";
    }

    public abstract BasePanelLoader createDataSource();

    public abstract io.reactivex.disposables.Disposable createDisposable();

    /**
     * Called only from onAttach, after the loader has been reset.
     */
    private void bindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8010, new Class[0], Void.TYPE);
            return;
        }
        createDisposable();
        dataSource.loadPages(subject, getIdList());
    }

    @CallSuper
    public void onAttach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8011, new Class[0], Void.TYPE);
            return;
        }
        dataSource.onReset();
        bindData();
        EventBus.getInstance().addListener(ScreenSingleTagEvent.ID, refreshListener);
    }

    /**
     * Undoes onAttach in its own order: the loader is detached first, then the view-model observer
     * and the event listener are removed.
     */
    @CallSuper
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8012, new Class[0], Void.TYPE);
            return;
        }
        dataSource.onDetach();
        filterViewModel.removeObserver(this, null);
        EventBus.getInstance().removeListener(ScreenSingleTagEvent.ID, refreshListener);
    }

    /**
     * Recomputes level-bar visibility from selectedId. The bar is hidden when the loader finds no
     * item for that id or the item counts as none, and shown otherwise.
     */
    public void refreshPanelState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8013, new Class[0], Void.TYPE);
            return;
        }
        if (selectedId > 0) {
            if (isNoneItem(dataSource.findItem(selectedId))) {
                panelView.setLevelBarVisible(false);
            } else {
                panelView.setLevelBarVisible(true);
            }
        }
    }

    /**
     * Returns true for a null item, for an item whose isNone is true, or for an item with id 89.
     * For example, an item with id 12 and isNone false gives false.
     */
    private boolean isNoneItem(PanelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8014, new Class[]{PanelItem.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8014, new Class[]{PanelItem.class}, Boolean.TYPE);
        }
        boolean noneItem = true;
        if (item != null) {
            if (!item.isNone()) {
                // id 89 is treated like the none item
                noneItem = item.getId() == 89L;
            }
        }
        return noneItem;
    }

    /**
     * Hides the level bar without touching selectedId, so a later refreshPanelState can show it
     * again.
     */
    public void resetPanelState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8015, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8015, new Class[0], Void.TYPE);
            return;
        }
        panelView.setLevelBarVisible(false);
    }

    /**
     * Only saves the item in the loader; it changes neither selectedId nor the view, which
     * onItemSelected updates after calling it.
     */
    public void selectItem(PanelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8016, new Class[]{PanelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8016, new Class[]{PanelItem.class}, Void.TYPE);
            return;
        }
        if (dataSource != null) {
            dataSource.saveItem(item);
        }
    }

    /**
     * Returns null only when there is no loader. Otherwise it returns the loader's id for the
     * index, even when that id is zero or negative, in which case the view is left alone. For a
     * positive id the highlight key is getKeyPrefix() followed by the id: with the default prefix
     * "" and id 42, the key is "42".
     */
    public Long selectByIndex(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 8017, new Class[]{Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 8017, new Class[]{Integer.TYPE}, Long.class);
        }
        if (dataSource != null) {
            selectedId = dataSource.getEffectId(index);
            if (selectedId > 0L) {
                if (isNoneItem(dataSource.findItem(selectedId))) {
                    panelView.setLevelBarVisible(false);
                } else {
                    panelView.setLevelBarVisible(true);
                }
                panelView.highlightTag(getKeyPrefix() + selectedId, 0, 0);
            }
        } else {
            return null;
        }
        return selectedId;
    }

    /**
     * The item must not be null, since getId is called on it. The item is saved in the loader
     * before selectedId changes, and the callback is called last, after the level bar matches the
     * new item. The effect info passed on may be null for items built without one.
     */
    public void onItemSelected(PanelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8018, new Class[]{PanelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8018, new Class[]{PanelItem.class}, Void.TYPE);
            return;
        }
        selectItem(item);
        selectedId = item.getId();

        if (isNoneItem(item)) {
            panelView.setLevelBarVisible(false);
        } else {
            panelView.setLevelBarVisible(true);
        }
        if (panelCallback != null) {
            panelCallback.onEffectSelected(toEffectInfo(item));
        }
    }


    /**
     * Only logs by default; onChanged calls it for every view-model value, so overriding it is how
     * a subclass reacts to those values. keyValue may be null.
     */
    public void onViewModelEvent(@Nullable KeyValue keyValue) {
        if (PatchProxy.isSupport(new Object[]{keyValue}, this, changeQuickRedirect, false, 8019, new Class[]{KeyValue.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyValue}, this, changeQuickRedirect, false, 8019, new Class[]{KeyValue.class}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, "receive view model event");
    }

    /**
     * Reports that the panel was put away by button for the given key even when there is no
     * callback, and then asks the callback, if set, to reset.
     */
    public void onEffectKeyChanged(String effectKey) {
        if (PatchProxy.isSupport(new Object[]{effectKey}, this, changeQuickRedirect, false, 8020, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectKey}, this, changeQuickRedirect, false, 8020, new Class[]{String.class}, Void.TYPE);
            return;
        }
        EffectEventReporter.reportPanelPutawayByButton(effectKey);
        if (panelCallback != null) {
            panelCallback.onReset();
        }
    }

    @Override
    public void onChanged(@Nullable Object keyValue) {
        onViewModelEvent((KeyValue) keyValue);
    }

    /**
     * Returns the item's own effect info, which may be null (for example, a DefaultPanelItem built
     * with a null info); a null panelItem throws.
     */
    public IEffectInfo toEffectInfo(PanelItem panelItem) {
        if (PatchProxy.isSupport(new Object[]{panelItem}, this, changeQuickRedirect, false, 8021, new Class[]{PanelItem.class}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{panelItem}, this, changeQuickRedirect, false, 8021, new Class[]{PanelItem.class}, IEffectInfo.class);
        }
        return panelItem.getEffectInfo();
    }

    public void restoreState(String key, Bundle bundle) {

    }

    /**
     * Returns without doing anything when filterId is null. Otherwise it posts a FilterSwitchEvent
     * whose fromUser is the inverse of auto and whose name is res resolved as a string resource
     * through the app context; an id that is not a string resource makes getString throw.
     */
    public void showTipMessage(int startTime, boolean auto, int res, String filterId) {
        if (PatchProxy.isSupport(new Object[]{startTime, new Byte(auto ? (byte) 1 : (byte) 0), res, filterId}, this, changeQuickRedirect, false, 8022, new Class[]{int.class, boolean.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{startTime, new Byte(auto ? (byte) 1 : (byte) 0), res, filterId}, this, changeQuickRedirect, false, 8022, new Class[]{int.class, boolean.class, int.class, String.class}, Void.TYPE);
            return;
        }
        if (filterId == null) {
            return;
        }
        FilterSwitchEvent event = new FilterSwitchEvent();
        event.startTime = startTime;
        event.filterId = filterId;
        event.fromUser = !auto;
        event.filterName = FuCore.getInstance().getContext().getString(res);
        EventBus.getInstance().sendEvent(event);
    }

    /**
     * Works on the argument, not on the field of the same name; null and already-disposed values
     * are skipped, so calling it twice is harmless.
     */
    public void disposeIfNeeded(io.reactivex.disposables.Disposable disposable) {
        if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, 8023, new Class[]{io.reactivex.disposables.Disposable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, 8023, new Class[]{io.reactivex.disposables.Disposable.class}, Void.TYPE);
            return;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
