/*
 * Keeps its own copy of an id list and a cursor into it, and publishes the chosen id on the
 * subject set by setSelectionListener, using one reused FilterSwitchState. selectId locates an id
 * and publishes it; selectPrevious and selectNext wrap around the ends and also report a slide
 * switch for positive ids. Nothing is published until setIds has received a non-empty list and a
 * subject has been set. Because the same state object is emitted each time, a subscriber that
 * keeps it sees later changes.
 */
package com.lemon.yoka.panel.base;

import com.lemon.dataprovider.DataCenter;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.effect.report.EffectEventReporter;
import com.lemon.yoka.panel.FilterSwitchState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GallerySwitchController implements GallerySwitch {

    private static final String TAG = "GallerySwitchController";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ids displayed
     */
    private List<Long> ids;

    /**
     * current index
     */
    private int currentIndex = -1;

    /**
     * length of ids
     */
    private int length = 0;

    /**
     * ui subscriptions when index changed
     */
    private io.reactivex.subjects.Subject<FilterSwitchState> selectionSubject;

    /**
     * result
     */
    private FilterSwitchState state = new FilterSwitchState();

    /**
     * Until the first selection, the state carries effectId -1 and fromPrevious false.
     */
    public GallerySwitchController() {
        state.fromPrevious = false;
        state.effectId = -1L;
    }


    /**
     * An empty list is logged and ignored, and any earlier ids and length are kept. currentIndex
     * is not reset, so after a shorter list it can exceed the new length until the next step.
     */
    @Override
    public void setIds(@NotNull List<Long> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 8038, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 8038, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (ids.size() <= 0) {
            Logger2.warning(TAG, "init: ids.isEmpty");
            return;
        }
        this.ids = new ArrayList<>(ids);
        length = ids.size();
    }

    /**
     * Stores the index without range checks. selectNext wraps only at the top end, so a value
     * below -1 reaches ids.get as a negative index.
     */
    @Override
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Linear scan that leaves currentIndex at the first match. For ids [5, 8, 8] and id 8 it ends
     * at 1; for a missing id it ends at length, here 3. When no ids are set it returns early and
     * leaves currentIndex as it was.
     */
    @Override
    public void locateId(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 8039, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 8039, new Class[]{long.class}, Void.TYPE);
            return;
        }
        if (ids == null || length == 0) {
            return;
        }
        currentIndex = 0;
        for (long item : ids) {
            if (item == id) {
                return;
            }
            currentIndex++;
        }
    }

    /**
     * Returns true only when the id is in the list and a subject is set. A missing id still leaves
     * currentIndex at length, so a following selectNext wraps to 0 and a following selectPrevious
     * moves to the last entry.
     */
    @Override
    public boolean selectId(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 8040, new Class[]{long.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 8040, new Class[]{long.class}, Boolean.TYPE);
        }
        locateId(id);
        if (ids == null || currentIndex < 0 || currentIndex >= length) {
            return false;
        }

        if (selectionSubject != null) {
            state.effectId = ids.get(currentIndex);
            state.fromPrevious = false;
            selectionSubject.onNext(state);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Steps back with wrap-around. With three ids, index 0 moves to 2, and from the start state -1
     * the decrement gives -2, which is also reset to the last entry. The slide report is sent
     * after publishing, and only for positive ids.
     */
    @Override
    public void selectPrevious() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8041, new Class[0], Void.TYPE);
            return;
        }
        if (ids == null || length == 0) {
            return;
        }
        if (selectionSubject != null) {
            currentIndex--;
            if (currentIndex < 0 || currentIndex >= length) {
                currentIndex = length - 1;
            }
            state.effectId = ids.get(currentIndex);
            state.fromPrevious = true;
            selectionSubject.onNext(state);
            if (state.effectId > 0L) {
                EffectEventReporter.reportSwitchFilterWithSlide(
                        "album",
                        DataCenter.getInstance().getTemplateStore()
                                .getEffectById(state.effectId)
                );
            }
        }
    }

    /**
     * Steps forward with wrap-around: from the start state -1 it moves to 0, and from the last
     * index back to 0. ids is assigned only from a non-empty list, so length is at least 1 here.
     */
    @Override
    public void selectNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8042, new Class[0], Void.TYPE);
            return;
        }
        if (ids == null) {
            return;
        }
        if (selectionSubject != null) {
            currentIndex++;
            if (currentIndex >= length) {
                currentIndex = 0;
            }
            state.effectId = ids.get(currentIndex);
            state.fromPrevious = false;
            selectionSubject.onNext(state);
            if (state.effectId > 0L) {
                EffectEventReporter.reportSwitchFilterWithSlide(
                        "album",
                        DataCenter.getInstance().getTemplateStore()
                                .getEffectById(state.effectId)
                );
            }
        }
    }

    /**
     * The int argument is ignored. With a null subject, selectId returns false and the step
     * methods publish nothing. Replacing the subject sends later emissions to the new one; the old
     * one is not completed.
     */
    @Override
    public void setSelectionListener(int start, io.reactivex.subjects.Subject<FilterSwitchState> subject) {
        this.selectionSubject = subject;
    }
}
