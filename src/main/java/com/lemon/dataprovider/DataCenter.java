/*
 * Acts as the process-wide entry point to effect data. A lazily created singleton builds a request
 * chain, and every store fetch first runs that chain from its head, then returns the matching
 * singleton store, optionally adding a callback to it. Effect lists and default-effect listeners
 * are passed to the shared EffectManager. Removal and download look an effect up in EffectPool by
 * id and hand it to EffectProvider or EffectRequestManager. Each public method, apart from the
 * plain ready and handler accessors, first asks PatchProxy whether a replacement is registered
 * and, if so, returns the dispatched result instead of running its own body.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectPool;
import com.lemon.dataprovider.effect.EffectRequestManager;
import com.lemon.dataprovider.reqeuest.DaoRequester;
import com.lemon.dataprovider.reqeuest.IDefaultEffectListener;
import com.lemon.dataprovider.reqeuest.IRequest;
import com.lemon.dataprovider.reqeuest.LocalRequester;
import com.lemon.dataprovider.reqeuest.NetRequester;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DataCenter {
    /**
     * Static hook passed to every PatchProxy guard below; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Initialization-on-demand holder: the JVM creates instance only when DataCenterHolder is
     * first touched, which happens in getInstance, and class initialization makes that creation
     * thread-safe without any explicit lock.
     */
    private static class DataCenterHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final static DataCenter instance = new DataCenter();
    }

    /**
     * The guard passes null as the target and true as the static flag because there is no receiver
     * here; otherwise the holder's single instance is returned.
     */
    public static DataCenter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55, new Class[0],
            DataCenter.class)) {
            return (DataCenter)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55,
                new Class[0], DataCenter.class);
        }
        return DataCenterHolder.instance;
    }

    private EffectManager effectManager;

    private IRequest requester;

    private boolean ready;

    /**
     * Runs only once, from the holder's static initializer, and caches the EffectManager singleton
     * so list and listener calls share the instance that EffectManager.getInstance() hands out
     * elsewhere.
     */
    private DataCenter() {
        effectManager = EffectManager.getInstance();
        NetRequester netRequester = new NetRequester();
        LocalRequester localRequester = new LocalRequester();
        DaoRequester daoRequester = new DaoRequester();
        // 请求链：本地 -> 数据库 -> 网络
        daoRequester.setNext(netRequester);
        localRequester.setNext(daoRequester);
        // Only the head of the chain is kept, so every request() call made through this field
        // starts at the local step and never enters the chain partway.
        requester = localRequester;
    }

    /**
     * 移除effect
     * @param effectId 资源id
     * @return 是否移除成功
     */
    public boolean removeEffect(long effectId) {
        // Delegates with retry set to true, so the one-argument form always asks downloadEffect to
        // queue the effect again after reporting the failure.
        if (PatchProxy.isSupport(new Object[] {new Long(effectId)}, this, changeQuickRedirect, false, 56,
            new Class[] {long.class}, boolean.class)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] {new Long(effectId)}, this, changeQuickRedirect,
                false, 56, new Class[] {long.class}, boolean.class);
        }
        return removeEffect(effectId, true);
    }

    /**
     * 移除effect
     * @param effectId 资源id
     * @param retry 是否重新下载
     * @return 是否移除成功
     */
    public boolean removeEffect(long effectId, boolean retry) {
        // The boolean travels as a Byte of 1 or 0 in the PatchProxy argument array, while the
        // Class array still declares boolean.class.
        if (PatchProxy.isSupport(new Object[] {new Long(effectId), new Byte(retry ? (byte)1 : (byte)0)}, this,
            changeQuickRedirect, false, 57, new Class[] {long.class, boolean.class}, boolean.class)) {
            return (Boolean)PatchProxy.accessDispatch(
                new Object[] {new Long(effectId), new Byte(retry ? (byte)1 : (byte)0)}, this,
                changeQuickRedirect, false, 57, new Class[] {long.class, boolean.class}, boolean.class);
        }
        // An id missing from EffectPool returns false before anything is reported, so false here
        // means only that the pool has no such effect.
        IEffectInfo info = EffectPool.getInstance().getEffect(effectId);
        if (info == null) {
            return false;
        }
        // EffectProvider is told by the effect's resource id, not by effectId; when retry is set,
        // downloadEffect then looks effectId up in EffectPool again.
        EffectProvider.getInstance().onDownloadFailure(info.getResourceId());
        if (retry) {
            downloadEffect(effectId);
        }
        // Returns true whenever the effect was found, whether or not downloadEffect actually
        // queued a download.
        return true;
    }

    /**
     * 获取 ItemStore
     * @return listManager
     */
    public EffectListManager getItemStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58, new Class[0],
            EffectListManager.class)) {
            return (EffectListManager)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58,
                new Class[0], EffectListManager.class);
        }
        // Each get* accessor passes a null callback to its fetch* counterpart, so it still starts
        // requester.request() but subscribes nothing.
        return fetchItemStore((EffectCallback)null);
    }

    /**
     * 获取 FilterEffectStore
     * @return FilterEffectStore
     */
    public FilterEffectStore getTemplateStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 59, new Class[0],
            FilterEffectStore.class)) {
            return (FilterEffectStore)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 59,
                new Class[0], FilterEffectStore.class);
        }
        return fetchTemplateStore((EffectCallback)null);
    }

    /**
     * 获取 BeautyEffectProvider
     */
    public BeautyEffectProvider getSegmentStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 60, new Class[0],
            BeautyEffectProvider.class)) {
            return (BeautyEffectProvider)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 60,
                new Class[0], BeautyEffectProvider.class);
        }
        return fetchSegmentStore(null);
    }

    /**
     * 获取 BodyEffectProvider
     */
    public BodyEffectProvider getStickerStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 61, new Class[0],
            BodyEffectProvider.class)) {
            return (BodyEffectProvider)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 61,
                new Class[0], BodyEffectProvider.class);
        }
        return fetchStickerStore(null);
    }

    /**
     * 获取 MakeupEffectStore
     */
    public com.lemon.dataprovider.MakeupEffectStore getFilterStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 62, new Class[0],
            com.lemon.dataprovider.MakeupEffectStore.class)) {
            return (com.lemon.dataprovider.MakeupEffectStore)PatchProxy.accessDispatch(new Object[0], this,
                changeQuickRedirect, false, 62, new Class[0], com.lemon.dataprovider.MakeupEffectStore.class);
        }
        return fetchFilterStore(null);
    }

    /**
     * 获取 EffectDao
     */
    public EffectRepository getEffectDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 63, new Class[0],
            EffectRepository.class)) {
            return (EffectRepository)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 63,
                new Class[0], EffectRepository.class);
        }
        return fetchEffectDao(null);
    }

    /**
     * 获取 ItemStore 并注册监听器
     * @param callback 监听器，可为 null
     * @return listManager
     */
    public EffectListManager fetchItemStore(EffectCallback callback) {
        if (PatchProxy.isSupport(new Object[] {callback}, this, changeQuickRedirect, false, 64,
            new Class[] {EffectCallback.class}, EffectListManager.class)) {
            return (EffectListManager)PatchProxy.accessDispatch(new Object[] {callback}, this, changeQuickRedirect,
                false, 64, new Class[] {EffectCallback.class}, EffectListManager.class);
        }
        // The request chain runs on every fetch, before any listener is added; the returned
        // singleton does not depend on what request() produces.
        requester.request();
        // A null callback is skipped so callers can fetch without subscribing; a non-null one is
        // added on every call, so repeated fetches with the same callback rely on the store's
        // addListener to handle duplicates.
        if (callback != null) {
            EffectListManager.getInstance().addListener(callback);
        }
        return EffectListManager.getInstance();
    }

    /**
     * 获取 FilterEffectStore 并注册监听器
     * @param callback effectCallback
     * @return filterEffectStore
     */
    public FilterEffectStore fetchTemplateStore(EffectCallback callback) {
        if (PatchProxy.isSupport(new Object[] {callback}, this, changeQuickRedirect, false, 65,
            new Class[] {EffectCallback.class}, FilterEffectStore.class)) {
            return (FilterEffectStore)PatchProxy.accessDispatch(new Object[] {callback}, this, changeQuickRedirect,
                false, 65, new Class[] {EffectCallback.class}, FilterEffectStore.class);
        }
        requester.request();
        if (callback != null) {
            FilterEffectStore.getInstance().addListener(callback);
        }
        return FilterEffectStore.getInstance();
    }

    /**
     * 获取 BeautyEffectProvider 并注册监听器
     * @param callback 监听器，可为 null
     */
    public BeautyEffectProvider fetchSegmentStore(EffectCallback callback) {
        if (PatchProxy.isSupport(new Object[] {callback}, this, changeQuickRedirect, false, 66,
            new Class[] {EffectCallback.class}, BeautyEffectProvider.class)) {
            return (BeautyEffectProvider)PatchProxy.accessDispatch(new Object[] {callback}, this, changeQuickRedirect,
                false, 66, new Class[] {EffectCallback.class}, BeautyEffectProvider.class);
        }
        requester.request();
        if (callback != null) {
            BeautyEffectProvider.getInstance().addListener(callback);
        }
        return BeautyEffectProvider.getInstance();
    }

    /**
     * 获取 BodyEffectProvider 并注册监听器
     * @param callback 监听器，可为 null
     */
    public BodyEffectProvider fetchStickerStore(EffectCallback callback) {
        if (PatchProxy.isSupport(new Object[] {callback}, this, changeQuickRedirect, false, 67,
            new Class[] {EffectCallback.class}, BodyEffectProvider.class)) {
            return (BodyEffectProvider)PatchProxy.accessDispatch(new Object[] {callback}, this, changeQuickRedirect,
                false, 67, new Class[] {EffectCallback.class}, BodyEffectProvider.class);
        }
        requester.request();
        if (callback != null) {
            BodyEffectProvider.getInstance().addListener(callback);
        }
        return BodyEffectProvider.getInstance();
    }

    /**
     * 获取 MakeupEffectStore 并注册监听器
     * @param callback 监听器，可为 null
     */
    public com.lemon.dataprovider.MakeupEffectStore fetchFilterStore(EffectCallback callback) {
        if (PatchProxy.isSupport(new Object[] {callback}, this, changeQuickRedirect, false, 68,
            new Class[] {EffectCallback.class}, com.lemon.dataprovider.MakeupEffectStore.class)) {
            return (com.lemon.dataprovider.MakeupEffectStore)PatchProxy.accessDispatch(new Object[] {callback}, this,
                changeQuickRedirect, false, 68, new Class[] {EffectCallback.class},
                com.lemon.dataprovider.MakeupEffectStore.class);
        }
        requester.request();
        if (callback != null) {
            MakeupEffectStore.getInstance().addListener(callback);
        }
        return MakeupEffectStore.getInstance();
    }

    /**
     * 获取 EffectDao 对象并注册监听器
     * @param callback 监听器，可为 null
     */
    public EffectRepository fetchEffectDao(EffectCallback callback) {
        if (PatchProxy.isSupport(new Object[] {callback}, this, changeQuickRedirect, false, 69,
            new Class[] {EffectCallback.class}, EffectRepository.class)) {
            return (EffectRepository)PatchProxy.accessDispatch(new Object[] {callback}, this, changeQuickRedirect,
                false, 69, new Class[] {EffectCallback.class}, EffectRepository.class);
        }
        // Also reached through getEffectDao(), which EffectManager.updateEffectInfos calls several
        // times per merge, so each of those lookups starts the request chain again.
        requester.request();
        if (callback != null) {
            EffectProvider.getInstance().addListener(callback);
        }
        // The EffectProvider singleton is what callers receive as the EffectRepository.
        return EffectProvider.getInstance();
    }

    public void request() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 70, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 70, new Class[0], void.class);
            return;
        }
        // Starts the chain at its head without touching any store or listener.
        requester.request();
    }

    /**
     * 获取道具列表
     * @return 道具列表
     */
    public List<IEffectInfo> getEffectInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 71, new Class[0], List.class)) {
            return (List<IEffectInfo>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 71,
                new Class[0], List.class);
        }
        // Returns EffectManager's stored list itself, which stays null until updateEffectInfos has
        // run with a non-empty list.
        return effectManager.getEffectInfos();
    }

    /**
     * 获取默认道具列表
     * @return 默认道具列表
     */
    public List<IEffectInfo> getDefaultEffectInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 72, new Class[0], List.class)) {
            return (List<IEffectInfo>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 72,
                new Class[0], List.class);
        }
        // Null until something calls EffectManager.setDefaultEffectInfos.
        return effectManager.getDefaultEffectInfos();
    }

    /**
     * 添加默认效果监听
     * @param listener 监听器
     */
    public void addEffectListener(IDefaultEffectListener listener) {
        if (PatchProxy.isSupport(new Object[] {listener}, this, changeQuickRedirect, false, 73,
            new Class[] {IDefaultEffectListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {listener}, this, changeQuickRedirect, false, 73,
                new Class[] {IDefaultEffectListener.class}, void.class);
            return;
        }
        // May call listener.onUpdate synchronously before returning, when EffectManager already
        // holds a non-empty effect list.
        effectManager.addListener(listener);
    }

    /**
     * 移除默认效果监听
     * @param listener 需要移除的监听器
     */
    public void removeEffectListener(IDefaultEffectListener listener) {
        if (PatchProxy.isSupport(new Object[] {listener}, this, changeQuickRedirect, false, 74,
            new Class[] {IDefaultEffectListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {listener}, this, changeQuickRedirect, false, 74,
                new Class[] {IDefaultEffectListener.class}, void.class);
            return;
        }
        // Removing a listener that was never added has no effect.
        effectManager.removeListener(listener);
    }

    /**
     * 置顶下载道具
     * @param effectId 道具ID
     */
    public boolean downloadEffect(long effectId) {
        if (PatchProxy.isSupport(new Object[] {new Long(effectId)}, this, changeQuickRedirect, false, 75,
            new Class[] {long.class}, boolean.class)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] {new Long(effectId)}, this, changeQuickRedirect,
                false, 75, new Class[] {long.class}, boolean.class);
        }
        // An id missing from EffectPool returns false and requests nothing.
        IEffectInfo info = EffectPool.getInstance().getEffect(effectId);
        if (info == null) {
            return false;
        }
        // 下载状态不为 3 时才请求下载
        if (info.getDownloadStatus() != 3) {
            // requestPriority receives the id together with the effect's feature pack; when the
            // status is 3 this call is skipped, yet the method still returns true.
            EffectRequestManager.getInstance().requestPriority(effectId, info.getFeaturePack());
        }
        return true;
    }

    public boolean isReady() {
        // Nothing in this class sets the flag, so it stays false until a caller passes true to
        // setReady.
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Held only for callers to share; DataCenter never reads it, and it is null until setHandler
     * runs.
     */
    private StatsReporter handler;

    public StatsReporter getHandler() {
        return handler;
    }

    public void setHandler(StatsReporter handler) {
        this.handler = handler;
    }
}
