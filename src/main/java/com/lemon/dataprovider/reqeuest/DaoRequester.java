/*
 * Loads effect data from the local database once and hands it to the stores and providers.
 * requestReal() collects filter effects from categories of detail type 5, sets the resources with
 * ids 60006, 81001 and 9100000 on the beauty and body providers, and marks the data center ready.
 * It then loads cached effects and registers the DAO listener. After that, hasRequest makes
 * needRequest() false, so later requests pass straight to the next requester.
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.AppDataBase;
import com.lemon.dataprovider.BeautyEffectProvider;
import com.lemon.dataprovider.BodyEffectProvider;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectManager;
import com.lemon.dataprovider.FilterEffectStore;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.dao.EffectDaoManager;
import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取数据库里的effectInfo的请求
 */
public class DaoRequester extends AbstractRequester {


    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DaoRequester";
    /**
     * Set only at the end of requestReal(); once true, needRequest() returns false for the rest of
     * this object's life.
     */
    private boolean hasRequest;
    private EffectDaoManager effectDaoManager;


    public DaoRequester() {
        effectDaoManager = EffectDaoManager.getInstance();
    }

    @Override
    public void requestReal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], Void.TYPE);
            return;
        }
        this.effectDaoManager.hasFilters();
        // If the database holds no effects, everything down to setReady() is skipped and the
        // config version goes back to 0 instead; the cached-effect step below still runs.
        boolean hasEffects = this.effectDaoManager.hasEffects();
        if (hasEffects) {
            List<CategoryGroupInfo> groups = AppDataBase.getDatabase(FuCore.getInstance().getContext()).getEffectInfoDao().queryByDetailType(5);
            List<IEffectInfo> effectList = new ArrayList<>();
            // Effects of each group are appended in query order; with no groups, an empty list
            // reaches updateEffects().
            for (CategoryGroupInfo group : groups) {
                effectList.addAll(this.effectDaoManager.getEffectsByType(group.getId()));
            }
            FilterEffectStore.getInstance().updateEffects(effectList, 0);
            IEffectInfo decorateInfo = AppDataBase.getDatabase(FuCore.getInstance().getContext()).getEffectDao().getByResourceId(60006L);
            // A missing record only logs a warning and no setter is called; the two lookups below
            // follow the same pattern.
            if (decorateInfo != null) {
                Logger2.info(TAG, "requestReal: decorate:version=" + decorateInfo.getVersion() + " featurePack=" + decorateInfo.getFeaturePack() + " unzipUrl=" + decorateInfo.getUnzipUrl());
                BeautyEffectProvider.getInstance().setSenaryEffect(decorateInfo);
            } else {
                Logger2.warning(TAG, "requestReal: decorate == null");
            }
            IEffectInfo skinInfo = AppDataBase.getDatabase(FuCore.getInstance().getContext()).getEffectDao().getByResourceId(81001L);
            if (skinInfo != null) {
                Logger2.info(TAG, "requestReal: skin:version=" + skinInfo.getVersion() + " featurePack=" + skinInfo.getFeaturePack() + " unzipUrl=" + skinInfo.getUnzipUrl());
                BeautyEffectProvider.getInstance().setPrimaryEffect(skinInfo);
            } else {
                Logger2.warning(TAG, "requestReal: skin == null");
            }
            IEffectInfo bodyInfo = AppDataBase.getDatabase(FuCore.getInstance().getContext()).getEffectDao().getByResourceId(9100000L);
            if (bodyInfo != null) {
                Logger2.info(TAG, "requestReal: body:version=" + bodyInfo.getVersion() + " featurePack=" + bodyInfo.getFeaturePack() + " unzipUrl=" + bodyInfo.getUnzipUrl());
                BodyEffectProvider.getInstance().setBodyEffect(bodyInfo);
            } else {
                Logger2.warning(TAG, "requestReal: body == null");
            }
            // Reached only when effects exist, so setReady(true) is not called on the
            // empty-database path.
            DataCenter.getInstance().setReady(true);
        } else {
            ConfigVersionImpl.getInstance().resetConfigVersion();
        }
        List<IEffectInfo> cachedEffects = this.effectDaoManager.getCachedEffects();
        // Runs whether or not hasEffects was true; a null result is treated like an empty list.
        if (cachedEffects == null || cachedEffects.isEmpty()) {
            EffectManager.getInstance().refreshDefaultEffects();
        } else {
            EffectManager.getInstance().updateEffectInfos(cachedEffects);
        }
        this.effectDaoManager.registerEffectListener();
        this.hasRequest = true;
        // Called last so the next requester in the chain starts only after this load, and the flag
        // is cleared for later calls.
        endRequesting();
    }


    @Override
    public boolean needRequest() {
        return !this.hasRequest;
    }
}
