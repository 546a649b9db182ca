/*
 * Decides which effects to hand to an IFilterBtnDataChange callback when effect data arrives from
 * two sources: the default-effect list delivered by DataCenter and single-effect updates from the
 * effect DAO. Both paths drop detail types 15, 22, 23 and 24, and drop type 21 unless
 * sNeedLoadBodyInfo is set. Both prefer the selection saved in SelectedFilterStorage when that
 * effect has download status 3, and both pass on only entries with status 3.
 * setiFilterBtnDataChange registers both listeners and onDestroy removes them.
 */
package com.lemon.yoka.panel;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.IDefaultEffectListener;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.effect.filter.IFilterBtnDataChange;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 检测下载效果信息是否需要立即生效，需要则通知用户(通过观察者接口)
 */
public class FirstEffectApplier {

    private static final String TAG = "FirstApply";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives applied effects; while it is null, applyEffect only logs.
     */
    IFilterBtnDataChange iFilterBtnDataChange;
    /**
     * Static, so the type-21 gate is shared by every instance. It is false by default, which makes
     * both listeners skip type 21.
     */
    public static boolean sNeedLoadBodyInfo = false;

    public void setiFilterBtnDataChange(IFilterBtnDataChange iDataChange) {
        if (PatchProxy.isSupport(new Object[]{iDataChange}, this, changeQuickRedirect, false, 7961, new Class[]{IFilterBtnDataChange.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iDataChange}, this, changeQuickRedirect, false, 7961, new Class[]{IFilterBtnDataChange.class}, Void.TYPE);
            return;
        }
        // The callback is assigned before registerListeners, so any delivery after registration
        // reaches it. The getInstance call below is made for its side effect only; its result is
        // discarded.
        this.iFilterBtnDataChange = iDataChange;
        SelectedFilterStorage.getInstance();
        registerListeners();
    }

    private void registerListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7962, new Class[0], Void.TYPE);
            return;
        }
        //监听下载完成事件
        DataCenter.getInstance().getEffectDao().addListener(effectUpdateListener);
        //获取效果信息的后台请求事件
        DataCenter.getInstance().addEffectListener(defaultEffectListener);
    }

    private void applyEffects(List<IEffectInfo> infoList) {
        if (PatchProxy.isSupport(new Object[]{infoList}, this, changeQuickRedirect, false, 7963, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infoList}, this, changeQuickRedirect, false, 7963, new Class[]{List.class}, Void.TYPE);
            return;
        }
        for (IEffectInfo info : infoList) {
            // Null entries and entries whose download status is not 3 are skipped without logging.
            if (info != null && info.getDownloadStatus() == 3) {
                applyEffect(info);
            }
        }
    }

    private void applyEffect(IEffectInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 7964, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 7964, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "apply effect info type:" + info.getDetailType() + " id:" + info.getResourceId() + " unzip url:" + info.getUnzipUrl());
        if (iFilterBtnDataChange != null) {
            iFilterBtnDataChange.onEffectInfoChanged(info);
        } else {
            Logger2.i(TAG, "apply effect info but iFilterBtnDataChange == null");
        }
    }

    /**
     * 用已保存的选中效果替换列表中同类型的效果，并补充列表中没有的已选效果
     */
    private List<IEffectInfo> mergeEffectList(List<IEffectInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 7965, new Class[]{List.class}, List.class)) {
            return (List<IEffectInfo>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 7965, new Class[]{List.class}, List.class);
        }
        // Types found in the list are removed from this map as they are matched, so after the
        // first loop it holds only saved types the list lacks. Example: list [a (type 5), b (type
        // 7)] and saved {5: 10, 9: 20}. Type 5 becomes effect 10 if that has status 3 and
        // otherwise stays a; b is kept; then effect 20 is appended if it has status 3 and an unzip
        // URL.
        Map<Integer, Long> selectedIds = SelectedFilterStorage.getInstance().getAllSelectedIds();
        EffectRepository effectRepository = DataCenter.getInstance().getEffectDao();

        List<IEffectInfo> finalEffectInfoList = new LinkedList<>();

        for (IEffectInfo info : list) {
            // A second list entry of an already matched type finds no key and is added unchanged.
            if (selectedIds.containsKey(info.getDetailType())) {
                long selectedId = selectedIds.remove(info.getDetailType());

                // A saved NO_VALUE drops that type from the result altogether instead of keeping
                // the list's entry.
                if (selectedId == SelectedFilterStorage.NO_VALUE) {
                    continue;
                }

                IEffectInfo savedEffectInfo = effectRepository.getEffectById(selectedId);

                if (savedEffectInfo != null && savedEffectInfo.getDownloadStatus() == 3) {
                    finalEffectInfoList.add(savedEffectInfo);
                } else {
                    finalEffectInfoList.add(info);
                }
            } else {
                finalEffectInfoList.add(info);
            }
        }

        // deal with no default info
        for (Map.Entry<Integer, Long> entry : selectedIds.entrySet()) {
            IEffectInfo info = effectRepository.getEffectById(entry.getValue());
            // Appended entries also need an unzip URL, a condition the first loop does not place
            // on its replacements.
            if (info != null && info.getDownloadStatus() == 3 && info.getUnzipUrl() != null) {
                finalEffectInfoList.add(info);
            }
        }

        for (IEffectInfo info : finalEffectInfoList) {
            Logger2.i(TAG, "finalEffectInfoList: type-" + info.getDetailType() + " id-" + info.getResourceId());
        }

        return finalEffectInfoList;
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7966, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7966, new Class[0], Void.TYPE);
            return;
        }
        DataCenter.getInstance().getEffectDao().removeListener(effectUpdateListener);
        DataCenter.getInstance().removeEffectListener(defaultEffectListener);
    }

    // 是否为本地效果
    private boolean isLocalEffect(IEffectInfo info) {
        return info instanceof LocalEffectInfo ? true : false;
    }

    /**
     * 默认效果列表更新：过滤掉不处理的类型，未下载的用默认效果代替，再与已保存的选择合并后应用
     */
    private IDefaultEffectListener defaultEffectListener = new IDefaultEffectListener() {
        @Override
        public void onUpdate(List<IEffectInfo> newEffectList) {
            if (PatchProxy.isSupport(new Object[]{newEffectList}, this, changeQuickRedirect, false, 7967, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{newEffectList}, this, changeQuickRedirect, false, 7967, new Class[]{List.class}, Void.TYPE);
                return;
            }
            // A filtered copy is built here; the original newEffectList is what gets cached below.
            List<IEffectInfo> defaultEffectList = DataCenter.getInstance().getDefaultEffectInfos();
            List<IEffectInfo> finalList = new LinkedList<>();
            for (IEffectInfo info : newEffectList) {

                if (info.getDetailType() == 15 || info.getDetailType() == 24
                        || info.getDetailType() == 22 || info.getDetailType() == 23) {
                    continue;
                }
                // 判断 不要触发21的事件
                if (info.getDetailType() == 21 && !sNeedLoadBodyInfo) {

                    Logger2.i(TAG, "onUpdate: sNeedLoadBodyInfo=false, not load body info");
                    continue;
                }
                // An entry not at status 3 is swapped for the first default of the same detail
                // type. With no such default it stays, and applyEffects then drops it unless
                // mergeEffectList replaces it.
                if (info.getDownloadStatus() != 3) {
                    for (IEffectInfo defaultInfo : defaultEffectList) {
                        if (info.getDetailType() == defaultInfo.getDetailType()) {
                            info = defaultInfo;
                            break;
                        }
                    }
                }

                finalList.add(info);
            }

            // The unfiltered list is cached before merging, including the types skipped above.
            SelectedFilterStorage.getInstance().cacheEffects(newEffectList);
            finalList = mergeEffectList(finalList);
            applyEffects(finalList);
        }
    };

    // 效果更新回调，按已保存的选择应用本地效果
    private EffectCallback effectUpdateListener = new EffectCallback() {
        @Override
        public void onEffectUpdated(IEffectInfo effectInfo) {
            if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 7968, new Class[]{IEffectInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 7968, new Class[]{IEffectInfo.class}, Void.TYPE);
                return;
            }
            // A type-5 update is ignored while getSavedId(15) returns something other than
            // NO_VALUE; this check runs before the local-effect check.
            if (effectInfo.getDetailType() == 5 && SelectedFilterStorage.getInstance().getSavedId(15) != SelectedFilterStorage.NO_VALUE) {
                return;
            }
            // Only LocalEffectInfo instances go further.
            if (!FirstEffectApplier.this.isLocalEffect(effectInfo)) {
                return;
            }

            if (effectInfo.getDetailType() == 15 || effectInfo.getDetailType() == 24
                    || effectInfo.getDetailType() == 22 || effectInfo.getDetailType() == 23) {
                return;
            }

            // 判断 不要触发21的事件
            if (effectInfo.getDetailType() == 21 && !sNeedLoadBodyInfo) {

                Logger2.i(TAG, "onEffectUpdate: sNeedLoadBodyInfo=false, not load body info");
                return;
            }

            // The saved selection for this type wins over the updated effect when it has status 3;
            // otherwise the update itself is applied if it has status 3. Example: an update for
            // type 7 with id 40 while type 7 has 30 saved applies 30 if 30 has status 3, and 40 is
            // not applied.
            long selectId = SelectedFilterStorage.getInstance().getSelectedId(effectInfo.getDetailType());
            if (selectId != SelectedFilterStorage.NO_VALUE) {
                IEffectInfo selectedEffectItem = DataCenter.getInstance().getEffectDao().getEffectById(selectId);
                if (selectedEffectItem != null && selectedEffectItem.getDownloadStatus() == 3) {
                    applyEffect(selectedEffectItem);
                    return;
                }
            }
            if (effectInfo.getDownloadStatus() == 3) {
                applyEffect(effectInfo);
            }
        }

        @Override
        public void onEffectsCleared() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7969, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7969, new Class[0], Void.TYPE);
            } else {
                // Only logged; no state is reset when the DAO clears its effects.
                Logger2.i(TAG, "onRequestFailure");
            }
        }

        @Override
        public void onEffectState(int state) {

        }
    };

}
