/*
 * Process-wide cache of effects keyed by resource id, which also starts feature-pack downloads.
 * Callers reach it through getInstance. createOrUpdateEffect reuses a cached entry unless its
 * version changed or it is a LocalEffectInfo, and on rebuild it carries the download state and
 * unzip path over from the old entry. createEffect always replaces the entry. Both methods then
 * ask EffectRequestManager for the feature pack when the effect is not downloaded, the policy
 * allows it, the pack name is non-empty and the network is connected.
 */
package com.lemon.dataprovider.effect;

import android.support.annotation.NonNull;

import com.lemon.dataprovider.EffectFilters;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;
import com.lemon.ltcommon.permission.NetworkUtil;
import com.lemon.yoka.posture.DownloadStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EffectPool {
    private static final String TAG = "EffectPool";

    private static volatile EffectPool instance;
    /**
     * Policy checked before every download request; it starts as EffectFilters.getAlwaysAllowed()
     * and this class never reassigns it.
     */
    private EffectAvailability downloadPolicy = EffectFilters.getAlwaysAllowed();

    private volatile Map<Long, IEffectInfo> effectMap;

    private EffectPool() {
        effectMap = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking; because instance is volatile, other threads see a fully built pool.
     */
    static public EffectPool getInstance() {
        if (instance == null) {
            synchronized (EffectPool.class) {
                if (instance == null) {
                    instance = new EffectPool();
                }
            }
        }
        return instance;
    }

    public IEffectInfo getEffect(long resourceId) {
        return effectMap.get(resourceId);
    }

    /**
     * Replaces any entry with the same resource id, without the version check or state carry-over
     * that createOrUpdateEffect applies.
     */
    public void addEffect(IEffectInfo effect) {
        effectMap.put(effect.getResourceId(), effect);
    }

    public IEffectInfo createOrUpdateEffect(
            long id,
            int detailType,
            String remarkName,
            String displayName,
            String iconUrl,
            String iconSelUrl,
            String iconFullUrl,
            String iconFullSelUrl,
            int version,
            int categoryId,
            int order,
            boolean isNone,
            String featurePack,
            @EffectTag.Tag String tag,
            @DownloadStatus.Status int downloadStatus,
            String unzipPath) {
        IEffectInfo effect = effectMap.get(id);
        // With version 3 cached and 3 passed in, the cached object is kept and every other new
        // argument is ignored. With 4 passed in, or a LocalEffectInfo cached, a new entry is
        // built.
        if (effect == null || version != effect.getVersion() || effect instanceof LocalEffectInfo) {
            EffectInfoImpl effectInfo = new EffectInfoImpl(id, detailType, remarkName, displayName, iconUrl, iconSelUrl, iconFullUrl, iconFullSelUrl, version, categoryId, isNone, featurePack);
            effectInfo.setOrder(order);
            effectInfo.setDownloadStatus(downloadStatus);
            effectInfo.setUnzipUrl(unzipPath);
            effectInfo.setTag(tag);

            // A matching feature pack name means the old download still applies, so its status and
            // unzip path override the values passed in.
            if (effect != null && effect.getFeaturePack() != null && effect.getFeaturePack().equals(featurePack)) {
                effectInfo.setDownloadStatus(effect.getDownloadStatus());
                effectInfo.setUnzipUrl(effect.getUnzipUrl());
            }

            // Runs even when the pack changed: a non-null old path replaces unzipPath, but the
            // status stays as passed. For example, old pack A with path /x and new pack B give an
            // entry with path /x and the status from the argument.
            if (effect != null && effect.getUnzipUrl() != null) {
                effectInfo.setUnzipUrl(effect.getUnzipUrl());
            }

            effectMap.put(id, effectInfo);
            effect = effectInfo;
        }

        // Request the feature pack when it is not downloaded yet and the network is available
        if (!isDownloaded(effect) && downloadPolicy.isAvailable() && featurePack != null && !featurePack.isEmpty() && NetworkUtil.INSTANCE.isConnected()) {
            EffectRequestManager.getInstance().request(id, featurePack);
        }

        return effect;
    }

    /**
     * Only STATUS_DOWNLOADED counts; paused or in-progress effects still trigger a request.
     */
    private boolean isDownloaded(@NonNull IEffectInfo effect) {
        return effect.getDownloadStatus() == DownloadStatus.STATUS_DOWNLOADED;
    }

    /**
     * Unlike createOrUpdateEffect, this always overwrites the cached entry and carries nothing
     * over. Note that unzipPath comes before downloadStatus in its parameter list.
     */
    public IEffectInfo createEffect(
            long id,
            int detailType,
            String remarkName,
            String displayName,
            String iconUrl,
            String iconSelUrl,
            String iconFullUrl,
            String iconFullSelUrl,
            int version,
            int categoryId,
            int order,
            boolean isNone,
            String featurePack,
            @EffectTag.Tag String tag,
            String unzipPath,
            @DownloadStatus.Status int downloadStatus) {
        EffectInfoImpl effectInfo = new EffectInfoImpl(id, detailType, remarkName, displayName, iconUrl, iconSelUrl, iconFullUrl, iconFullSelUrl, version, categoryId, isNone, featurePack);
        effectInfo.setOrder(order);
        effectInfo.setTag(tag);
        effectInfo.setUnzipUrl(unzipPath);
        effectInfo.setDownloadStatus(downloadStatus);
        effectMap.put(id, effectInfo);

        if (!isDownloaded(effectInfo) && downloadPolicy.isAvailable() && featurePack != null && !featurePack.isEmpty() && NetworkUtil.INSTANCE.isConnected()) {
            EffectRequestManager.getInstance().request(id, featurePack);
        }
        return effectInfo;
    }
}
