/*
 * Keeps two slots, filter and effect, each with an ordered list of effect ids and a current index.
 * selectPrevious and selectNext step through the current slot's list cyclically, push the chosen
 * id to that slot's RxJava Subject and post a SelectFilterEvent. refreshPanel rebuilds a slot's
 * list from the DataCenter stores, with type 5 filling the filter slot and type 15 the effect
 * slot. selectSlot picks the slot that later calls act on, and setSelectionListener must register
 * a Subject for a slot before selectPrevious or selectNext emit anything or move its index. A
 * single lazily created instance loads both lists when it is constructed and reloads one when the
 * effect DAO reports state 5 or 15.
 */
package com.lemon.yoka.panel;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.event.SelectFilterEvent;
import com.lemon.faceu.sdk.event.EventCenter;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.panel.base.GallerySwitch;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.lemon.yoka.effect.report.EffectEventReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.subjects.Subject;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 左右滑动切换滤镜
 */

public class FilterSwitchController implements GallerySwitch {

    private static final String TAG = "SwitchFilterController";

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int SLOT_FILTER = 1;

    private static final int SLOT_EFFECT = 2;

    /**
     * One state object is reused for every emission from both slots. Subscribers receive the same
     * instance each time, so a subscriber that keeps it sees later switches overwrite effectId and
     * fromPrevious.
     */
    private FilterSwitchState switchState = new FilterSwitchState();

    /**
     * Maps a slot key to that slot's ordered effect ids; a slot has no entry until refreshPanel
     * has loaded it from a non-null store list.
     */
    private SparseArray<List<Long>> effectIdLists = new SparseArray<>(2);

    /**
     * Maps a slot key to the current position in that slot's list. SparseIntArray.get yields 0 for
     * a slot never written, and the effect slot is reset to -1 on each refresh.
     */
    private SparseIntArray currentIndices = new SparseIntArray(2);

    /**
     * Maps a slot key to the Subject that receives switches for that slot; setSelectionListener
     * fills it.
     */
    private SparseArray<Subject<FilterSwitchState>> observers = new SparseArray<>(2);

    /**
     * The slot that selectPrevious, selectNext, selectId, locateId and setCurrentIndex act on; it
     * starts on the filter slot.
     */
    private int panelSlot = SLOT_FILTER;

    private FilterSwitchController() {
        init();
        // Every DAO state reported to this listener is passed to refreshPanel as a panel type.
        DataCenter.getInstance().getEffectDao().addListener(new SwitchEffectListener());
    }

    /**
     * Type 5 selects the filter slot; every other value, not only 15, selects the effect slot.
     */
    public void selectSlot(int slot) {
        if (5 == slot) {
            panelSlot = SLOT_FILTER;
        } else {
            panelSlot = SLOT_EFFECT;
        }

    }

    private void init() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7974, new Class[0], Void.TYPE);
            return;
        }
        // Loads both slots up front so switching works before any DAO callback arrives; each load
        // is skipped if its store returns null.
        refreshPanel(5);
        refreshPanel(15);
    }

    public void refreshPanel(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 7975, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 7975, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Types other than 5 and 15 do nothing. A null list from a store returns early and leaves
        // that slot's previous list and index untouched.
        if (15 == type) {
            // all effects except "none"
            List<IEffectInfo> styleEffects = DataCenter.getInstance().getItemStore().getStyleEffects();
            if (styleEffects == null) {
                return;
            }
            // Resetting to -1 means selectNext starts at index 0. selectPrevious goes to -2, which
            // is below zero, so it wraps to size - 1.
            currentIndices.put(SLOT_EFFECT, -1);
            List<Long> entryEffectIDList = new LinkedList<>();
            for (IEffectInfo styleEffect : styleEffects) {
                // None entries are left out, so switching in the effect slot never lands on them.
                if (styleEffect.isNone()) {
                    continue;
                }
                entryEffectIDList.add(styleEffect.getResourceId());
            }
            Logger2.i(TAG, "type:%d,size:%d", type, entryEffectIDList.size());
            effectIdLists.put(SLOT_EFFECT, entryEffectIDList);
        } else if (5 == type) {
            // load filter all effects
            List<IEffectInfo> filterEffects = DataCenter.getInstance().getTemplateStore().getFilterEffects();
            if (filterEffects == null) {
                return;
            }
            // The saved filter id sets the filter index. If no entry matches, the index keeps its
            // old value, which is 0 for a slot that was never written.
            Long currentId = SelectedFilterStorage.getInstance().getSelectedId(type);
            List<Long> entryEffectIDList = new LinkedList<>();
            int pos = 0;
            for (IEffectInfo filterEffect : filterEffects) {
                if (currentId == filterEffect.getResourceId()) {
                    currentIndices.put(SLOT_FILTER, pos);
                }
                entryEffectIDList.add(filterEffect.getResourceId());
                ++pos;
            }
            Logger2.i(TAG, "type:%d,size:%d", type, entryEffectIDList.size());
            effectIdLists.put(SLOT_FILTER, entryEffectIDList);
        }
    }

    @Override
    public void selectPrevious() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7976, new Class[0], Void.TYPE);
            return;
        }
        // Uses the list of the slot chosen by selectSlot; a list that is empty or not yet loaded
        // makes this a no-op.
        List<Long> entryEffectIDList = effectIdLists.get(panelSlot);
        if (entryEffectIDList == null || entryEffectIDList.size() == 0) {
            return;
        }
        Integer currentIndex = currentIndices.get(panelSlot);
        Subject<FilterSwitchState> observer = observers.get(panelSlot);
        currentIndex--;
        // Wraps to the last entry when stepping before the start, and also when the stored index
        // lies past the end of the list. With 4 ids, index 0 becomes -1 and then 3, and index -1
        // becomes -2 and then 3.
        if (currentIndex < 0 || currentIndex >= entryEffectIDList.size()) {
            currentIndex = entryEffectIDList.size() - 1;
        }
        Logger2.i(TAG,"currentIndex:"+currentIndex);
        // Without a Subject for this slot nothing changes: the index is not stored and no event is
        // posted. A Subject with no subscribers still receives the value; that case only adds a
        // log line.
        if (observer != null) {
            if (!observer.hasObservers()) {
                Logger2.i(TAG, "%s has not observers", observer.toString());
            }
            // The order is: store the index, fill the shared state, post SelectFilterEvent, report
            // the slide, then emit to the Subject.
            currentIndices.put(panelSlot, currentIndex);
            switchState.effectId = entryEffectIDList.get(currentIndex);
            switchState.fromPrevious = true;
            Logger2.i(TAG, "id:" + switchState.effectId);
            EventCenter.getDefault().post(new SelectFilterEvent(switchState.effectId));

            // Reporting is limited to positive ids, and the effect is looked up in the template
            // store whichever slot is active.
            if (switchState.effectId > 0) {
                EffectEventReporter.reportSwitchFilterWithSlide("camera",DataCenter.getInstance().getTemplateStore().getEffectById(switchState.effectId));
            }
            observer.onNext(switchState);
        }
    }

    @Override
    public void selectNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7977, new Class[0], Void.TYPE);
            return;
        }
        List<Long> entryEffectIDList = effectIdLists.get(panelSlot);
        if (entryEffectIDList == null || entryEffectIDList.size() == 0) {
            return;
        }
        Integer currentIndex = currentIndices.get(panelSlot);
        Subject<FilterSwitchState> observer = observers.get(panelSlot);
        currentIndex++;
        // Wraps to 0 past the end. An index of -1 from refreshPanel steps to 0, and an index left
        // at the list size by locateId also ends at 0.
        if (currentIndex >= entryEffectIDList.size()) {
            currentIndex = 0;
        }

        // Follows the same emission sequence as selectPrevious, except that fromPrevious is false
        // and there is no log for a Subject without subscribers.
        if (observer != null) {
            currentIndices.put(panelSlot, currentIndex);
            switchState.effectId = entryEffectIDList.get(currentIndex);
            switchState.fromPrevious = false;
            Logger2.i(TAG, "id:" + switchState.effectId + ",index:" + currentIndex);
            EventCenter.getDefault().post(new SelectFilterEvent(switchState.effectId));
            if (switchState.effectId > 0) {
                EffectEventReporter.reportSwitchFilterWithSlide("camera",DataCenter.getInstance().getTemplateStore().getEffectById(switchState.effectId));
            }

            observer.onNext(switchState);
        }
    }

    @Override
    public boolean selectId(long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 7978, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 7978, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The index moves even when this method then returns false for a slot with no Subject.
        // Unlike selectNext, it posts no SelectFilterEvent and sends no report.
        locateId(effectId);
        Subject<FilterSwitchState> observer = observers.get(panelSlot);
        if (observer != null) {
            switchState.effectId = effectId;
            switchState.fromPrevious = false;
            observer.onNext(switchState);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setSelectionListener(int type, Subject<FilterSwitchState> observer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), observer}, this, changeQuickRedirect, false, 7979, new Class[]{Integer.TYPE, Subject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), observer}, this, changeQuickRedirect, false, 7979, new Class[]{Integer.TYPE, Subject.class}, Void.TYPE);
            return;
        }
        // Type 15 registers the effect slot and type 5 the filter slot, and other types are
        // ignored. A new Subject replaces any earlier one for that slot.
        Logger2.i(TAG, "%d,%s", type, observer.toString());
        if (type == 15) {
            observers.put(SLOT_EFFECT, observer);
        } else if (type == 5) {
            observers.put(SLOT_FILTER, observer);
        }

    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(currentIndex)}, this, changeQuickRedirect, false, 7980, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentIndex)}, this, changeQuickRedirect, false, 7980, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stored without bounds checks. On the next step, an index past the end wraps to 0 in
        // selectNext and to the last entry in selectPrevious; for example, with 4 ids, 10 becomes
        // 0 or 3.
        currentIndices.put(panelSlot, currentIndex);
    }

    @Override
    public void locateId(long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 7981, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 7981, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Searches the current slot's list linearly. If the id is missing, pos ends equal to the
        // list size, for example 4 for four ids, so the next selectNext goes to 0 and the next
        // selectPrevious to 3.
        List<Long> entryEffectIDList = effectIdLists.get(panelSlot);
        if (entryEffectIDList == null || entryEffectIDList.size() == 0) {
            return;
        }
        int pos = 0;
        for (Long idName : entryEffectIDList) {
            if (idName == effectId) {
                break;
            }
            ++pos;
        }
        currentIndices.put(panelSlot, pos);
    }

    public static FilterSwitchController getInstance() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7982, new Class[0], FilterSwitchController.class)) {
            return (FilterSwitchController) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7982, new Class[0], FilterSwitchController.class);
        } else {
            // The holder's static field is initialized on first access to the holder, so the
            // controller and its DAO listener are created on the first getInstance call.
            return FilterSwitchController.SingletonHolder.INSTANCE;
        }
    }

    @Override
    public void setIds(@NotNull List<Long> effectIdList) {
    }

    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final FilterSwitchController INSTANCE = new FilterSwitchController();
    }

    /**
     * Passes DAO state values straight into refreshPanel as panel types, so only states 5 and 15
     * rebuild a list; the other two callbacks do nothing.
     */
    private static class SwitchEffectListener implements EffectCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEffectUpdated(IEffectInfo effectInfo) {
        }

        @Override
        public void onEffectsCleared() {
        }

        @Override
        public void onEffectState(int effectState) {
            if (PatchProxy.isSupport(new Object[]{new Integer(effectState)}, this, changeQuickRedirect, false, 7983, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(effectState)}, this, changeQuickRedirect, false, 7983, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                getInstance().refreshPanel(effectState);
            }

        }
    }
}
