/*
 * Keeps a current effect list, a separate default list, and listeners that are told whenever the
 * current list is replaced. updateEffectInfos copies an incoming list and then adds defaults for
 * each detail type the incoming list lacks, preferring items obtained from DataCenter's effect
 * DAO, before storing the result and notifying every listener. A new listener receives the current
 * list at once if that list is non-empty. The defaults must be supplied through
 * setDefaultEffectInfos before any merge or refreshDefaultEffects has anything to add.
 */
package com.lemon.dataprovider;

import android.support.annotation.NonNull;

import com.lemon.dataprovider.reqeuest.IDefaultEffectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 管理道具默认列表，及默认列表的监听消息
 */
public class EffectManager {

    /**
     * Static hook read by every PatchProxy guard in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 道具信息
     */
    private List<IEffectInfo> effectInfos;
    /**
     * 默认道具信息
     */
    private List<IEffectInfo> defaultEffectInfos;
    /**
     * 默认道具监听
     */
    private List<IDefaultEffectListener> listeners;

    /**
     * Holder whose class initialization creates the single instance on first use of getInstance,
     * with no explicit lock.
     */
    private static final class EffectManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final EffectManager instance = new EffectManager();
    }

    /**
     * Private so the holder's instance is the only one; all three lists start null and are created
     * or assigned later.
     */
    private EffectManager() {

    }

    public static EffectManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49, new Class[0],
            EffectManager.class)) {
            return (EffectManager)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49,
                new Class[0], EffectManager.class);
        }
        return EffectManagerHolder.instance;
    }

    public List<IEffectInfo> getEffectInfos() {
        // Returns the stored list itself, the same object listeners receive; null until an update
        // with a non-empty list.
        return effectInfos;
    }

    public void setDefaultEffectInfos(List<IEffectInfo> defaultEffectInfos) {
        // Stores the reference without copying or notifying; the defaults only take effect on the
        // next updateEffectInfos or refreshDefaultEffects.
        this.defaultEffectInfos = defaultEffectInfos;
    }

    /**
     * 更新道具列表，并补入默认道具中缺少的类型
     * @param resourceInfos 新的道具列表
     */
    public void updateEffectInfos(@NonNull List<IEffectInfo> resourceInfos) {
        if (PatchProxy.isSupport(new Object[] {resourceInfos}, this, changeQuickRedirect, false, 50,
            new Class[] {List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {resourceInfos}, this, changeQuickRedirect, false, 50,
                new Class[] {List.class}, void.class);
            return;
        }
        // Null or empty input returns before any change, so effectInfos keeps its previous value
        // and no listener is called.
        if (resourceInfos == null || resourceInfos.isEmpty()) {
            return;
        }
        // A fresh list is built, so the caller's list is never modified and listeners never
        // receive that object.
        List<IEffectInfo> newInfos = new ArrayList<>();
        newInfos.addAll(resourceInfos);
        if (defaultEffectInfos != null && !defaultEffectInfos.isEmpty()) {
            // 合并默认道具，只加入当前道具中没有的 detailType
            Set<Integer> detailTypes = new HashSet<>();
            // Types come only from resourceInfos and the set is not extended below, so two
            // defaults sharing the same missing type are both merged.
            for (IEffectInfo info : resourceInfos) {
                detailTypes.add(info.getDetailType());
            }
            for (IEffectInfo defaultInfo : defaultEffectInfos) {
                // 与当前道具的 detailType 不同时才添加
                if (!detailTypes.contains(defaultInfo.getDetailType())) {
                    // Looked up for every missing type, even when the switch below supplies a
                    // replacement.
                    IEffectInfo effectInfo = DataCenter.getInstance().getEffectDao().getEffectById(defaultInfo.getResourceId());
                    // 特定类型优先使用 EffectDao 提供的道具
                    boolean canReplace = false;
                    IEffectInfo typeInfo;
                    // For types 3, 18 and 20, a non-null result from the matching DAO getter
                    // replaces the default. Example: with incoming types {1}, a default of type 18
                    // and a non-null getBeautyPrevious() adds that item, and effectInfo is not
                    // used.
                    switch (defaultInfo.getDetailType()) {
                        case 3:
                            typeInfo = DataCenter.getInstance().getEffectDao().getBeautyNext();
                            if (typeInfo != null) {
                                newInfos.add(typeInfo);
                                canReplace = true;
                            }
                            break;

                        case 18:
                            typeInfo = DataCenter.getInstance().getEffectDao().getBeautyPrevious();
                            if (typeInfo != null) {
                                newInfos.add(typeInfo);
                                canReplace = true;
                            }
                            break;
                        case 20:
                            typeInfo = DataCenter.getInstance().getEffectDao().getBeautyRecommend();
                            if (typeInfo != null) {
                                newInfos.add(typeInfo);
                                canReplace = true;
                            }
                            break;
                        default:
                            break;
                    }
                    // Fallback order: the DAO item found by resource id, otherwise the default
                    // entry itself.
                    if (!canReplace) {
                        if (effectInfo != null) {
                            newInfos.add(effectInfo);
                        } else {
                            newInfos.add(defaultInfo);
                        }
                    }
                }
            }
        }
        // The field is swapped before notifying, so listeners and getEffectInfos() see the same
        // merged list.
        effectInfos = newInfos;
        notifyListeners();
    }

    /**
     * 刷新默认效果
     */
    public void refreshDefaultEffects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51, new Class[0], void.class);
            return;
        }
        // With the defaults as input, every default type is already present, so nothing more is
        // merged and effectInfos becomes a copy of the defaults; null or empty defaults leave it
        // unchanged.
        updateEffectInfos(defaultEffectInfos);
    }

    /**
     * 获取默认道具列表
     * @return 默认道具列表
     */
    public List<IEffectInfo> getDefaultEffectInfos() {
        return defaultEffectInfos;
    }

    /**
     * 添加默认道具监听
     * @param listener 监听器
     */
    public synchronized void addListener(IDefaultEffectListener listener) {
        if (PatchProxy.isSupport(new Object[] {listener}, this, changeQuickRedirect, false, 52,
            new Class[] {IDefaultEffectListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {listener}, this, changeQuickRedirect, false, 52,
                new Class[] {IDefaultEffectListener.class}, void.class);
            return;
        }
        // The list is created on first registration; adding the same listener twice stores it
        // twice, so it is notified twice.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        if (effectInfos != null && !effectInfos.isEmpty()) {
            // 添加监听器时，根据当前道具情况更新
            listener.onUpdate(effectInfos);
        }
    }

    /**
     * 移除默认道具监听
     * @param listener 需要移除的监听器
     */
    public synchronized void removeListener(IDefaultEffectListener listener) {
        if (PatchProxy.isSupport(new Object[] {listener}, this, changeQuickRedirect, false, 53,
            new Class[] {IDefaultEffectListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {listener}, this, changeQuickRedirect, false, 53,
                new Class[] {IDefaultEffectListener.class}, void.class);
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // ArrayList.remove drops only the first equal entry.
        listeners.remove(listener);
    }

    /**
     * 通知默认监听
     */
    private synchronized void notifyListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54, new Class[0], void.class);
            return;
        }
        // Returns silently when no listener has ever been added.
        if (listeners == null) {
            return;
        }
        // Holds the same lock as addListener and removeListener, so registrations from other
        // threads wait until every listener has been called; each listener gets the same
        // effectInfos reference.
        for (IDefaultEffectListener listener : listeners) {
            listener.onUpdate(effectInfos);
        }
    }
}
