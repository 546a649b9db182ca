/*
 * Loads filter effects from the template store and pushes them as Result objects into an RxJava
 * Subject that the panel presenter consumes. loadPage first registers an EffectCallback on the
 * store, then emits one initial result built from the store's current filter list; later store
 * callbacks push more results into the same subject with the same totalCount. findItem looks up
 * one effect by id synchronously, and onDetach unregisters the callback that loadPage stored in
 * dataSource. An errorCode of 0 marks usable items and 1024 marks an empty or cleared list.
 */
package com.lemon.yoka.panel.pure;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.FilterEffectQuery;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.panel.base.BasePanelLoader;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.base.PanelTimeLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class PureModel extends BasePanelLoader<PanelItem> {

    private static final String TAG = "PureModel";
    /**
     * Redirect handle passed to every PatchProxy guard in this class; the anonymous callback
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken once from the DataCenter singleton when the model is built; listener registration,
     * list reads and id lookups all go through this store.
     */
    private FilterEffectQuery effectProvider = DataCenter.getInstance().getTemplateStore();

    @Override
    public void loadPage(final io.reactivex.subjects.Subject<Result<PanelItem>> emitter, final int totalCount) {

        // If PatchProxy reports a replacement for this method, accessDispatch runs it and the body
        // below is skipped; the same guard opens every other method in these files.
        if (PatchProxy.isSupport(new Object[]{emitter, new Integer(totalCount)}, this, changeQuickRedirect, false, 8485, new Class[]{io.reactivex.subjects.Subject.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{emitter, new Integer(totalCount)}, this, changeQuickRedirect, false, 8485, new Class[]{io.reactivex.subjects.Subject.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // dataSource is inherited rather than declared here, and it is the same field onDetach
        // reads to unregister the callback.
        dataSource = new EffectCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEffectUpdated(IEffectInfo effect) {
                if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 8488, new Class[]{IEffectInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 8488, new Class[]{IEffectInfo.class}, Void.TYPE);
                    return;
                }
                // An update carries only the changed effect as a one-item list, not the full list,
                // and reuses the totalCount captured from loadPage.
                Result<PanelItem> result = new Result<>();
                result.items = new ArrayList<>();
                result.items.add(toPanelItem(effect));
                result.totalCount = totalCount;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onEffectState(int retCode) {
                if (PatchProxy.isSupport(new Object[]{new Integer(retCode)}, this, changeQuickRedirect, false, 8489, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(retCode)}, this, changeQuickRedirect, false, 8489, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                Result<PanelItem> result = new Result<>();
                // retCode is not inspected: every state change re-reads the whole filter list and
                // reports errorCode 0, even when the list comes back empty.
                result.items = toPanelItems(effectProvider.getFilterEffects());
                result.totalCount = totalCount;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onEffectsCleared() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8490, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8490, new Class[0], Void.TYPE);
                    return;
                }
                // Only errorCode is set, so items and totalCount keep whatever Result gives them
                // by default; the presenter still updates its min-value view for such a result
                // before deciding whether to pass it on.
                Result<PanelItem> result = new Result<>();
                result.errorCode = 1024;
                emitter.onNext(result);
            }
        };
        // The callback is registered before the snapshot below is read, so store changes made
        // after registration reach the subject through the callback methods.
        effectProvider.addListener(dataSource);

        Result<PanelItem> initialResult = new Result<>();
        initialResult.totalCount = totalCount;
        initialResult.items = toPanelItems(effectProvider.getFilterEffects());

        // Example: three effects give errorCode 0; a null or empty list gives 1024 and a debug log
        // line. The result is emitted in both cases.
        if (initialResult.items != null && initialResult.items.size() > 0) {
            initialResult.errorCode = 0;
        } else {
            // 1024 表示网络错误
            initialResult.errorCode = 1024;
            Logger2.debug(TAG, "requestInfo NET_ERROR");
        }

        emitter.onNext(initialResult);
    }


    @Override
    public PanelItem findItem(long effectId) {

        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 8486, new Class[]{Long.TYPE}, PanelItem.class)) {
            return (PanelItem) PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 8486, new Class[]{Long.TYPE}, PanelItem.class);
        }
        // The lookup is timed under the "queryEffect" key in PanelTimeLog.
        PanelTimeLog.logStart("queryEffect");
        IEffectInfo effect = effectProvider.getEffectById(effectId);
        PanelTimeLog.logEnd("queryEffect");
        // The store result goes straight to toPanelItem, with no null check here for an unknown
        // id.
        return toPanelItem(effect);
    }

    @Override
    public void onDetach() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8487, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        // The check covers a detach that happens before any loadPage call, when no callback has
        // been registered.
        if (dataSource != null) {
            effectProvider.removeListener(dataSource);
        }
    }
}
