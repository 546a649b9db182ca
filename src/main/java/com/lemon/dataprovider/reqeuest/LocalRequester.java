/*
 * Builds the built-in effect entries from LocalConfig and publishes them to shared singletons in
 * one pass. requestReal walks each config group in turn: the style list, the filter list, then
 * single skin, face, blur, particle, atmosphere, body and smart-beauty sticker entries. For each
 * one it looks up the stored effect in EffectDaoManager by id and tag, and getLocalEffectInfo
 * chooses between that stored entry and a fresh LocalEffectInfo. Every chosen entry is registered
 * in EffectPool. Entries not at download status 3 go to load, whose callbacks report to
 * EffectProvider and save each entry back through EffectDaoManager. Last, the ids gathered in
 * filterRId are resolved through EffectPool to set EffectManager's defaults, and hasRequest flips
 * so needRequest returns false.
 */
package com.lemon.dataprovider.reqeuest;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.BeautyEffectProvider;
import com.lemon.dataprovider.BodyEffectProvider;
import com.lemon.dataprovider.EffectManager;
import com.lemon.dataprovider.EffectProvider;
import com.lemon.dataprovider.EffectListManager;
import com.lemon.dataprovider.dao.EffectDaoManager;
import com.lemon.dataprovider.effect.EffectPool;
import com.lemon.dataprovider.reqeuest.LocalConfig.LocalInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LocalRequester extends AbstractRequester {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LocalRequester";
    /**
     * Set only at the very end of requestReal, so a pass that throws midway leaves needRequest
     * returning true.
     */
    private boolean hasRequest;

    @Override
    public void requestReal() {
        // Every method here opens with this check. When PatchProxy.isSupport accepts the call, the
        // body is replaced by PatchProxy.accessDispatch and its result; otherwise the code below
        // runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, " requestReal ");
        // These two lists are shared by every group below. filterRId collects ids that become
        // EffectManager defaults, and localEffectInfos collects entries for the single load call.
        List<Integer> filterRId = new ArrayList();
        List<LocalEffectInfo> localEffectInfos = new ArrayList();
        List<LocalInfo> styleLocalInfoList = LocalConfig.getStyleLocalInfoList();
        List<IEffectInfo> styleEffectInfos = new ArrayList();
        // The none placeholder heads the style list. It is added to the pool directly, bypassing
        // getLocalEffectInfo, so it never enters localEffectInfos.
        styleEffectInfos.add(LocalStyleNoneEffectInfo.getInstance());
        EffectPool.getInstance().addEffect(LocalStyleNoneEffectInfo.getInstance());
        for (LocalInfo localInfo : styleLocalInfoList) {
            IEffectInfo effectInfo = getLocalEffectInfo(localEffectInfos, localInfo, queryLocalEffectInfo(localInfo.getResourceId(), "STYLE"), "STYLE");
            styleEffectInfos.add(effectInfo);
            EffectPool.getInstance().addEffect(effectInfo);
        }
        // A copy is passed because styleEffectInfos is cleared right after. Clearing the original
        // therefore cannot empty the list handed to updateEffects.
        if (!styleEffectInfos.isEmpty()) {
            EffectListManager.getInstance().updateEffects(copyList(styleEffectInfos), -1);
        }
        styleEffectInfos.clear();
        List<LocalInfo> filterLocalInfoList = LocalConfig.getFilterLocalInfoList();
        List<IEffectInfo> filterEffectList = new ArrayList();
        // Each filter's config id is queued in filterRId alongside its pool registration.
        for (LocalInfo localInfo : filterLocalInfoList) {
            IEffectInfo effectInfo = getLocalEffectInfo(localEffectInfos, localInfo, queryLocalEffectInfo(localInfo.getResourceId(), "FILTER"), "FILTER");
            filterEffectList.add(effectInfo);
            EffectPool.getInstance().addEffect(effectInfo);
            filterRId.add(Integer.valueOf((int) localInfo.getResourceId()));
        }
        LocalInfo skinInfo = LocalConfig.getSkinLocalInfo();
        // Skin and face are both queried with tag BEAUTY. Skin becomes BeautyEffectProvider's
        // primary effect, and face, below, its senary effect.
        IEffectInfo skinEffectInfo = getLocalEffectInfo(localEffectInfos, skinInfo, queryLocalEffectInfo(skinInfo.getResourceId(), "BEAUTY"), "BEAUTY");
        BeautyEffectProvider.getInstance().setPrimaryEffect(skinEffectInfo);
        filterRId.add(Integer.valueOf((int) skinEffectInfo.getResourceId()));
        EffectPool.getInstance().addEffect(skinEffectInfo);
        LocalInfo faceInfo = LocalConfig.getFaceLocalInfo();
        IEffectInfo faceEffectInfo = getLocalEffectInfo(localEffectInfos, faceInfo, queryLocalEffectInfo(faceInfo.getResourceId(), "BEAUTY"), "BEAUTY");
        EffectPool.getInstance().addEffect(faceEffectInfo);
        filterRId.add(Integer.valueOf((int) faceEffectInfo.getResourceId()));
        BeautyEffectProvider.getInstance().setSenaryEffect(faceEffectInfo);
        LocalInfo blurInfo = LocalConfig.getBlurLocalInfo();
        IEffectInfo blurEffectInfo = getLocalEffectInfo(localEffectInfos, blurInfo, queryLocalEffectInfo(blurInfo.getResourceId(), "BLUR"), "BLUR");
        filterRId.add(Integer.valueOf((int) blurEffectInfo.getResourceId()));
        EffectPool.getInstance().addEffect(blurEffectInfo);
        LocalInfo particleInfo = LocalConfig.getParticleLocalInfo();
        IEffectInfo particleEffectInfo = getLocalEffectInfo(localEffectInfos, particleInfo, queryLocalEffectInfo(particleInfo.getResourceId(), "PARTICLE"), "PARTICLE");
        filterRId.add(Integer.valueOf((int) particleEffectInfo.getResourceId()));
        EffectPool.getInstance().addEffect(particleEffectInfo);
        LocalInfo atmosphereInfo = LocalConfig.getAtmosphereLocalInfo();
        IEffectInfo atmosphereEffectInfo = getLocalEffectInfo(localEffectInfos, atmosphereInfo, queryLocalEffectInfo(atmosphereInfo.getResourceId(), "ATMOSPHERE"), "ATMOSPHERE");
        filterRId.add(Integer.valueOf((int) atmosphereEffectInfo.getResourceId()));
        EffectPool.getInstance().addEffect(atmosphereEffectInfo);
        LocalInfo bodyLocalInfo = LocalConfig.getBodyLocalInfo();
        // The body entry is also handed to BodyEffectProvider.
        IEffectInfo bodyQueryLocalEffectInfo = queryLocalEffectInfo(bodyLocalInfo.getResourceId(), "BODY");
        IEffectInfo bodyLocalEffectInfo = getLocalEffectInfo(localEffectInfos, bodyLocalInfo, bodyQueryLocalEffectInfo, "BODY");
        filterRId.add(Integer.valueOf((int) bodyLocalEffectInfo.getResourceId()));
        BodyEffectProvider.getInstance().setBodyEffect(bodyLocalEffectInfo);
        EffectPool.getInstance().addEffect(bodyLocalEffectInfo);
        // Tagged STICKER, registered in the pool and possibly loaded. Its id is not added to
        // filterRId, so it is not among the defaults.
        LocalInfo smartBeautyAnimLocalInfo = LocalConfig.getSmartBeautyAnimLocalInfo();
        IEffectInfo smartEffectInfo = getLocalEffectInfo(localEffectInfos, smartBeautyAnimLocalInfo, queryLocalEffectInfo(smartBeautyAnimLocalInfo.getResourceId(), "STICKER"), "STICKER");
        EffectPool.getInstance().addEffect(smartEffectInfo);
        // Runs only after every group is built, so one list covers every entry not at status 3.
        load(localEffectInfos);
        // The single entries above always add ids, so this guard holds whenever execution reaches
        // it. Each id is resolved through EffectPool.getEffect, so the defaults are whatever the
        // pool holds for that id at this point, not the local variables.
        if (!filterRId.isEmpty()) {
            List<IEffectInfo> resources = new ArrayList();
            for (Integer resourceId : filterRId) {
                resources.add(EffectPool.getInstance().getEffect(resourceId.intValue()));
            }
            EffectManager.getInstance().setDefaultEffectInfos(resources);
        }
        // Set before endRequesting so needRequest already reports false by then.
        this.hasRequest = true;
        endRequesting();
    }

    /**
     * Uses the stored effect when it carries a feature pack; otherwise builds a local one,
     * keeping the stored download state when the versions match. Effects not yet loaded are
     * added to the given list.
     */
    @NonNull
    private IEffectInfo getLocalEffectInfo(List<LocalEffectInfo> localEffectInfos, LocalInfo localInfo, IEffectInfo remoteEffectInfo, String tag) {
        if (PatchProxy.isSupport(new Object[]{localEffectInfos, localInfo, remoteEffectInfo, tag}, this, changeQuickRedirect, false, 267, new Class[]{List.class, LocalInfo.class, IEffectInfo.class, String.class}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{localEffectInfos, localInfo, remoteEffectInfo, tag}, this, changeQuickRedirect, false, 267, new Class[]{List.class, LocalInfo.class, IEffectInfo.class, String.class}, IEffectInfo.class);
        } else if (remoteEffectInfo != null && remoteEffectInfo.getFeaturePack() != null) {
            return remoteEffectInfo;
        } else {
            LocalEffectInfo effectInfo;
            // Example: with no stored entry, or a stored version of 4 against a config version of
            // 5, the entry is built wholly from config, with its display name read from the string
            // resource. Its download status stays at the initial 0 and its unzip URL stays null.
            if (remoteEffectInfo == null || remoteEffectInfo.getVersion() != localInfo.getVersion()) {
                effectInfo = getLocalEffectInfo(localInfo.getResourceId(), localInfo.getZipName(), getString(localInfo.getResId()), localInfo.getDetailType(), localInfo.getVersion(), localInfo.getIconId(), localInfo.getIconSelId(), tag);
                effectInfo.setRemarkName(localInfo.getRemarkName());
            } else {
                // When the versions are equal, id, display name and detail type come from the
                // stored entry, while zip name and icons come from config. The stored unzip URL
                // and download status are carried over, so a stored status of 3 keeps the entry
                // out of the load list.
                effectInfo = getLocalEffectInfo(remoteEffectInfo.getResourceId(), localInfo.getZipName(), remoteEffectInfo.getDisplayName(), remoteEffectInfo.getDetailType(), remoteEffectInfo.getVersion(), localInfo.getIconId(), localInfo.getIconSelId(), tag);
                effectInfo.setRemarkName(localInfo.getRemarkName());
                effectInfo.setUnzipUrl(remoteEffectInfo.getUnzipUrl());
                effectInfo.setDownloadStatus(remoteEffectInfo.getDownloadStatus());
            }
            // Only status 3 is excluded. A fresh entry (status 0) or any other carried-over status
            // is queued for load.
            if (effectInfo.getDownloadStatus() != 3) {
                localEffectInfos.add(effectInfo);
            }
            return effectInfo;
        }
    }

    /**
     * True until the first requestReal pass reaches its end.
     */
    @Override
    public boolean needRequest() {
        return !this.hasRequest;
    }

    /**
     * Resolves a config string resource through FuCore's context. Used for display names of
     * entries built from config.
     */
    private String getString(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 268, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 268, new Class[]{Integer.TYPE}, String.class);
        } else {
            return FuCore.getInstance().getContext().getString(resId);
        }
    }

    /**
     * Starts one FilterLoaderLocalData per entry, in list order, each with its own callback;
     * nothing here waits for them.
     */
    private void load(List<LocalEffectInfo> localEffectInfos) {
        if (PatchProxy.isSupport(new Object[]{localEffectInfos}, this, changeQuickRedirect, false, 269, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{localEffectInfos}, this, changeQuickRedirect, false, 269, new Class[]{List.class}, Void.TYPE);
            return;
        }
        for (LocalEffectInfo localEffectInfo : localEffectInfos) {
            new FilterLoaderLocalData().start(localEffectInfo, new FilterLoaderLocalData.IFilterLoaderResult() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFinish(IEffectInfo filterInfo, boolean isSuccess) {
                    if (PatchProxy.isSupport(new Object[]{filterInfo, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 274, new Class[]{IEffectInfo.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{filterInfo, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 274, new Class[]{IEffectInfo.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // On success the loader-reported unzip URL goes to EffectProvider; on failure
                    // only the id is reported. Either way the effect is saved through
                    // EffectDaoManager, the same store queryLocalEffectInfo reads from.
                    if (isSuccess) {
                        EffectProvider.getInstance().onDownloadSuccess(filterInfo.getResourceId(), filterInfo.getUnzipUrl());
                    } else {
                        EffectProvider.getInstance().onDownloadFailure(filterInfo.getResourceId());
                    }
                    EffectDaoManager.getInstance().saveEffect(filterInfo);
                }
            });
        }
    }

    /**
     * Looks up the stored effect for this id and tag. The caller treats a null result as no stored
     * entry.
     */
    private IEffectInfo queryLocalEffectInfo(long resourceId, String tag) {
        if (PatchProxy.isSupport(new Object[]{new Long(resourceId), tag}, this, changeQuickRedirect, false, 270, new Class[]{Long.TYPE, String.class}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{new Long(resourceId), tag}, this, changeQuickRedirect, false, 270, new Class[]{Long.TYPE, String.class}, IEffectInfo.class);
        } else {
            return EffectDaoManager.getInstance().getEffect(resourceId, tag);
        }
    }

    /**
     * Registers the new entry in EffectPool before returning. The caller's later addEffect
     * registers the same object again.
     */
    private LocalEffectInfo getLocalEffectInfo(long resourceId, String localZipName, String displayName, int detailType, int version, String tag) {
        if (PatchProxy.isSupport(new Object[]{new Long(resourceId), localZipName, displayName, new Integer(detailType), new Integer(version), tag}, this, changeQuickRedirect, false, 271, new Class[]{Long.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class}, LocalEffectInfo.class)) {
            return (LocalEffectInfo) PatchProxy.accessDispatch(new Object[]{new Long(resourceId), localZipName, displayName, new Integer(detailType), new Integer(version), tag}, this, changeQuickRedirect, false, 271, new Class[]{Long.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class}, LocalEffectInfo.class);
        }
        LocalEffectInfo localEffectInfo = new LocalEffectInfo(resourceId, localZipName, displayName, version, detailType, tag);
        EffectPool.getInstance().addEffect(localEffectInfo);
        return localEffectInfo;
    }

    /**
     * Used by both branches of the four-argument getLocalEffectInfo. It takes detailType before
     * version and passes them to the constructor in the constructor's order.
     */
    private LocalEffectInfo getLocalEffectInfo(long resourceId, String localZipName, String displayName, int detailType, int version, @DrawableRes int iconId, @DrawableRes int iconSelId, String tag) {
        if (PatchProxy.isSupport(new Object[]{new Long(resourceId), localZipName, displayName, new Integer(detailType), new Integer(version), new Integer(iconId), new Integer(iconSelId), tag}, this, changeQuickRedirect, false, 272, new Class[]{Long.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, LocalEffectInfo.class)) {
            return (LocalEffectInfo) PatchProxy.accessDispatch(new Object[]{new Long(resourceId), localZipName, displayName, new Integer(detailType), new Integer(version), new Integer(iconId), new Integer(iconSelId), tag}, this, changeQuickRedirect, false, 272, new Class[]{Long.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, LocalEffectInfo.class);
        }
        LocalEffectInfo localEffectInfo = new LocalEffectInfo(resourceId, localZipName, displayName, version, detailType, iconId, iconSelId, tag);
        EffectPool.getInstance().addEffect(localEffectInfo);
        return localEffectInfo;
    }

    /**
     * Shallow copy: a new list holding the same element objects in the same order, presized to the
     * source size. The copy is also logged at debug level.
     */
    private List<IEffectInfo> copyList(List<IEffectInfo> effectInfoList) {
        if (PatchProxy.isSupport(new Object[]{effectInfoList}, this, changeQuickRedirect, false, 273, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{effectInfoList}, this, changeQuickRedirect, false, 273, new Class[]{List.class}, List.class);
        }
        List<IEffectInfo> effectInfoList1 = new ArrayList(effectInfoList.size());
        for (IEffectInfo info : effectInfoList) {
            effectInfoList1.add(info);
        }
        Logger2.debug(TAG, " copyList -- effectInfoList1 : " + effectInfoList1);
        return effectInfoList1;
    }
}
