/*
 * Base loader for panel data: subclasses implement loadPage to push Result pages into an RxJava
 * Subject, and loadPages feeds page numbers through it in order. request asks the shared
 * DataCenter for data, while saveItem and getEffectId write and read the selected effect in
 * SelectedFilterStorage. toPanelItems and toPanelItem wrap IEffectInfo objects in
 * DefaultPanelItem.
 */
package com.lemon.yoka.panel.base;

import android.support.annotation.CallSuper;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.subjects.Subject;

import java.util.LinkedList;
import java.util.List;

public abstract class BasePanelLoader<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int maxItems = 1024;

    protected EffectCallback dataSource;

    /**
     * 加载指定页的数据
     */
    public void loadPages(Subject<Result<T>> emitter, int[] pages) {
        if (PatchProxy.isSupport(new Object[]{emitter, pages}, this, changeQuickRedirect, false, 8004, new Class[]{Subject.class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{emitter, pages}, this, changeQuickRedirect, false, 8004, new Class[]{Subject.class, int[].class}, Void.TYPE);
        }
        else {
            // Pages load one after another in array order, all into the same emitter; an empty
            // array loads nothing, and pages must not be null.
            int length = pages.length;
            for (int i = 0; i < length; i++) {
                loadPage(emitter, pages[i]);
            }
        }
    }

    public void request() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8005, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8005, new Class[0], Void.TYPE);
        }
        else {
            // Only starts the shared DataCenter request; nothing comes back through this call.
            DataCenter.getInstance().request();
        }
    }

    public abstract void loadPage(Subject<Result<T>> emitter, int page);

    /**
     * Overrides of onDetach and onReset must call super.
     */
    @CallSuper
    public void onDetach() {

    }

    @CallSuper
    public void onReset() {

    }


    public void saveItem(PanelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8006, new Class[]{PanelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8006, new Class[]{PanelItem.class}, Void.TYPE);
        }
        else {
            // Items without effect info are ignored, so the stored selection stays as it was.
            if (item != null && item.getEffectInfo() != null) {
                SelectedFilterStorage.getInstance().selectFilter(item.getEffectInfo());
            }
        }
    }

    public Long getEffectId(int tabId) {
        if (PatchProxy.isSupport(new Object[]{tabId}, this, changeQuickRedirect, false, 8007, new Class[]{int.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{tabId}, this, changeQuickRedirect, false, 8007, new Class[]{int.class}, Long.class);
        } else {
            // Reads the selection that SelectedFilterStorage keeps for that tab.
            return SelectedFilterStorage.getInstance().getSelectedId(tabId);
        }
    }

    public abstract PanelItem findItem(long effectId);

    /**
     * One page sent through the emitter: an error code, that page's items and a total count.
     */
    public static class Result<T> {
        public int errorCode;

        public List<T> items;

        public int totalCount;
    }


    public List<PanelItem> toPanelItems(List<IEffectInfo> effectInfos) {
        if (PatchProxy.isSupport(new Object[]{effectInfos}, this, changeQuickRedirect, false, 8008, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{effectInfos}, this, changeQuickRedirect, false, 8008, new Class[]{List.class}, List.class);
        }
        // Always returns a new list: null input gives an empty one, and null entries are skipped,
        // so [a, null, b] gives two items.
        List<PanelItem> panelItemList = new LinkedList<>();
        if (effectInfos == null) {
            return panelItemList;
        }

        for (IEffectInfo effectInfo : effectInfos) {
            if (effectInfo == null) {
                continue;
            }
            panelItemList.add(new DefaultPanelItem(effectInfo));
        }
        return panelItemList;
    }

    public PanelItem toPanelItem(IEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 8009, new Class[]{IEffectInfo.class}, PanelItem.class)) {
            return (PanelItem) PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 8009, new Class[]{IEffectInfo.class}, PanelItem.class);
        }
        // Null input returns null, not a wrapper.
        if (effectInfo == null) {
            return null;
        }
        return new DefaultPanelItem(effectInfo);
    }
}
