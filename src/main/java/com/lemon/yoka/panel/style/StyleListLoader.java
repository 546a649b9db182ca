/*
 * Feeds the style panel with effects from the item store returned by DataCenter, converted by the
 * base class's toPanelItem and toPanelItems. loadPage registers a callback on that store and then
 * emits a snapshot into the caller's subject. Later store callbacks push more Result objects into
 * the same subject, each carrying the totalCount given to loadPage. findItem answers single-id
 * lookups from the same store, and onDetach removes the callback, so removal happens only if
 * loadPage ran first.
 */
package com.lemon.yoka.panel.style;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.StyleEffectQuery;
import com.lemon.yoka.panel.base.BasePanelLoader;
import com.lemon.yoka.panel.base.PanelItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * Loads style filter effects from DataCenter.
 */

public class StyleListLoader extends BasePanelLoader<PanelItem> {
    public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

    /**
     * Fetched once in the constructor and then used by the snapshot, the three callbacks, findItem
     * and onDetach, so they all read one store.
     */
    private StyleEffectQuery effectStore;

    public StyleListLoader() {
        super();
        this.effectStore = DataCenter.getInstance().getItemStore();
    }

    @Override
    public void loadPage(final io.reactivex.subjects.Subject<Result<PanelItem>> emitter, final int totalCount) {
        if (PatchProxy.isSupport(new Object[]{emitter, new Integer(totalCount)}, this, changeQuickRedirect, false, 8515, new Class[]{io.reactivex.subjects.Subject.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{emitter, new Integer(totalCount)}, this, changeQuickRedirect, false, 8515, new Class[]{io.reactivex.subjects.Subject.class, Integer.TYPE}, Void.TYPE);
            return;
        }


        // Kept in the shared dataSource field so onDetach can remove it from the store.
        dataSource = new EffectCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;     //热更新标记

            @Override
            public void onEffectUpdated(IEffectInfo effInfo) {
                if (PatchProxy.isSupport(new Object[]{effInfo}, this, changeQuickRedirect, false, 8518, new Class[]{IEffectInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{effInfo}, this, changeQuickRedirect, false, 8518, new Class[]{IEffectInfo.class}, Void.TYPE);
                    return;
                }
                // A single updated effect goes out as a one-item list with errorCode 0, rather
                // than as the whole style list.
                Result<PanelItem> result = new Result<PanelItem>();
                result.items = new ArrayList<>();
                result.items.add(toPanelItem(effInfo));
                result.totalCount = totalCount;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onEffectState(int state) {
                if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 8519, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 8519, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                Result<PanelItem> result = new Result<PanelItem>();
                // The state value is never inspected: any state callback re-reads every style
                // effect, so the subscriber receives a full list.
                result.items = toPanelItems(effectStore.getStyleEffects());
                result.totalCount = totalCount;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onEffectsCleared() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8520, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8520, new Class[0], Void.TYPE);
                    return;
                }
                // Only the error code is assigned here; no items or totalCount are set on this
                // result.
                Result<PanelItem> result = new Result<PanelItem>();
                result.errorCode = 1024;
                emitter.onNext(result);
            }
        };
        effectStore.addListener(dataSource);
        Result<PanelItem> result = new Result<PanelItem>();
        result.totalCount = totalCount;
        result.items = toPanelItems(effectStore.getStyleEffects());
        // The snapshot counts as a success only with more than two items. For example, 3 items
        // give errorCode 0, while 2 items, an empty list or a null list give 1024.
        if (result.items != null && result.items.size() > 2) {
            result.errorCode = 0;
        } else {
            result.errorCode = 1024;
        }
        emitter.onNext(result);
    }

    @Override
    public PanelItem findItem(long aid) {
        if (PatchProxy.isSupport(new Object[]{new Long(aid)}, this, changeQuickRedirect, false, 8516, new Class[]{Long.TYPE}, PanelItem.class)) {
            return (PanelItem) PatchProxy.accessDispatch(new Object[]{new Long(aid)}, this, changeQuickRedirect, false, 8516, new Class[]{Long.TYPE}, PanelItem.class);
        }

        // The id is looked up in the same store that loadPage lists, so a found item matches one
        // the panel was given.
        IEffectInfo effectInfo = effectStore.getEffectById(aid);
        return toPanelItem(effectInfo);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8517, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8517, new Class[0], Void.TYPE);
            return;
        }

        // The base detach runs first. Then the callback is removed, so the store stops pushing
        // results into the subject.
        super.onDetach();
        // dataSource is assigned in loadPage; this check covers a detach before any load.
        if (dataSource != null) {
            effectStore.removeListener(dataSource);
        }
    }

}
