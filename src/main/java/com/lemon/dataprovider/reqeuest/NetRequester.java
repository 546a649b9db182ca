/*
 * Fetches the filter, scene, beauty, skin and body configuration from the server and rebuilds
 * local caches, database tables and effect providers from the reply. requestReal sends the
 * request, and the success callback hands the parsed "data" object to onDataSuccess. onDataSuccess
 * skips all rebuilding when the server's config version equals the stored one, unless a forced
 * update is flagged. Three shared fields (failure flag, failure count and last request time) are
 * written by the callbacks and read by needRequest to space out retries. Each branch shown ends by
 * calling endRequesting.
 */
package com.lemon.dataprovider.reqeuest;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lemon.dataprovider.AppDataBase;
import com.lemon.dataprovider.BeautyEffectProvider;
import com.lemon.dataprovider.BodyEffectProvider;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectProvider;
import com.lemon.dataprovider.FilterEffectStore;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.dataprovider.effect.EffectPool;
import com.lemon.dataprovider.effect.FilterCategoryManager;
import com.lemon.dataprovider.scenefilter.SceneFilter;
import com.lemon.dataprovider.scenefilter.SceneFilterCache;
import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.UpdateFilterCategoryEvent;
import com.lemon.faceu.common.scene.HttpScene;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class NetRequester extends AbstractRequester {

    /**
     * Number of consecutive failures at which needRequest moves from the 10-second retry gap to
     * the 5-minute gap.
     */
    public final static int FAILURE_RETRY_COUNT = 3;
    private static final int MAX_REQUEST_DURATION = 1 * 60 * 60 * 1000; // 1小时， 以毫秒为单位
    private final static String TAG = "NetRequester";
    /**
     * Counts failures since the last success callback. onSceneSuccess resets it to zero before
     * parsing, and each failure adds one.
     */
    private AtomicInteger mFailureRetryCount = new AtomicInteger(0);
    private volatile boolean mIsFailureLastTime = false;
    /**
     * Stamped on every failure and on successful completion. It starts at 0, so the first
     * needRequest call returns true because now minus 0 exceeds one hour.
     */
    private long lastRequestTime;

    @Override
    public void requestReal() {
        // When offline, neither the failure flag, the counter nor lastRequestTime changes, so
        // needRequest's timing is unaffected by this early exit.
        if (!NetworkUtil.INSTANCE.isConnected()) {
            //网络未连接
            if (!DataCenter.getInstance().isReady()) {
                //本地数据尚未就绪时先刷新
                EffectProvider.getInstance().refresh();
            }
            endRequesting();
            return;
        }

        // The local config version is sent with the request, and onDataSuccess compares the
        // server's returned version against it.
        Map<String, Object> params = new HashMap<>();
        params.put(PARAMS_LAN, DeviceInfo.getAppLanguage());
        params.put(PARAMS_LOC, FuCore.getInstance().getLocation());
        params.put(PARAMS_CONFIG_VERSION, ConfigVersionImpl.getInstance().getConfigVersion());

        // Looper.myLooper() is the calling thread's Looper, or null if that thread has none.
        HttpScene httpScene = new HttpScene(ApiConfig.BEAUTY_FILTER_GENERAL_URL, params, Looper.myLooper());
        httpScene.enableOverseas();
        NetworkManager.getInstance().sendRequest(httpScene, new HttpScene.SceneCallback() {
            @Override
            public void onSceneSuccess(HttpScene scene, JSONObject resp) {
                // Failure state is cleared before parsing. If parsing then fails, onRequestFail
                // raises the count to 1, not one past its old value. For example, after three
                // failures a malformed success reply leaves the count at 1, so the next retry
                // waits 10 seconds instead of 5 minutes.
                mIsFailureLastTime = false;
                mFailureRetryCount.set(0);
                try {
                    // Only the "data" object is parsed. A missing "data", or a null scene or
                    // category list further down, throws and counts as a failed request here.
                    FilterResp.DataBean filterResp = JSON.parseObject(resp.getJSONObject("data").toString(), FilterResp.DataBean.class);
                    onDataSuccess(filterResp);
                } catch (Throwable e) {
                    // Exceptions thrown anywhere in onDataSuccess are also caught here. Because
                    // the config version is only saved at the end, a partial update keeps the old
                    // version, and the next reply is not skipped as unchanged.
                    Logger2.error(TAG, "request data error", e);
                    onRequestFail();
                    endRequesting();
                }
            }

            @Override
            public void onSceneFailed(HttpScene scene, JSONObject resp) {
                Logger2.info(TAG, " onSceneFailed resp : " + resp);
                mIsFailureLastTime = true;
                mFailureRetryCount.incrementAndGet();
                lastRequestTime = System.currentTimeMillis();

                if (!DataCenter.getInstance().isReady()) {
                    //本地数据尚未就绪时先刷新
                    EffectProvider.getInstance().refresh();
                }
                if (resp != null) {
                    EffectFailureResp effectFailureResp = JSON.parseObject(resp.toString(), EffectFailureResp.class);

                    Logger2.info(TAG, " effectFailureResp : " + effectFailureResp);

                    // A failure whose ret equals RET_RESOURCE_NEW stamps lastRequestTime again.
                    // The failure flag and count stay set, so the next retry is timed by the
                    // backoff in needRequest.
                    if (effectFailureResp != null && effectFailureResp.getRet() == RET_RESOURCE_NEW) {
                        requestSuccess();
                    }
                }
                endRequesting();
            }
        });
    }


    private static final String PARAMS_LAN = "lan";
    private static final String PARAMS_LOC = "loc";
    private static final String PARAMS_CONFIG_VERSION = "config_version";

    private static final int RET_RESOURCE_NEW = 3502;

    /**
     * Marks a failed attempt for needRequest's backoff. It refreshes the EffectProvider only while
     * the DataCenter is not yet ready, so cached effects stay in use after the first load. Callers
     * still call endRequesting themselves.
     */
    private void onRequestFail() {
        mIsFailureLastTime = true;
        mFailureRetryCount.incrementAndGet();
        lastRequestTime = System.currentTimeMillis();

        if (!DataCenter.getInstance().isReady()) {
            //本地数据尚未就绪时先刷新
            EffectProvider.getInstance().refresh();
        }
    }

    /**
     * Rebuilds, in order: the scene cache, the category and scene tables, the category manager,
     * the filter effects, then the beauty, skin and body effects. Only after all of these does it
     * save the version and mark the DataCenter ready.
     */
    private void onDataSuccess(FilterResp.DataBean filterResp) {
        if (filterResp == null) {
            Logger2.warning(TAG, "onDataSuccess: filterResp == null");
            onRequestFail();
            endRequesting();
            return;
        }
        int serverVersion = filterResp.getConfigVersion();

        // A forced update skips the version check. Otherwise equal versions end the request here and
        // leave all caches and tables untouched.
        if (!filterResp.isForceUpdate()) {
            int localVersion = ConfigVersionImpl.getInstance().getConfigVersion();
            // Only equality skips the update. A lower server version is applied too. For example,
            // with local version 5 and server version 4, the tables are rebuilt and the stored
            // version becomes 4.
            if (ignoreUpdateDatabase(serverVersion, localVersion)) {
                Logger2.info(TAG, "onDataSuccess: serverVersion == localVersion ==" + localVersion);
                requestSuccess();
                endRequesting();
                return;
            }
        } else {
            Logger2.info(TAG, "onDataSuccess: force update for filter recommend!");
        }

        //更新场景识别
        List<FilterResp.DataBean.SceneBean> scenes = filterResp.getScene();
        List<SceneFilter> sceneFilters = new ArrayList<>(scenes.size());
        for (FilterResp.DataBean.SceneBean scene : scenes) {
            // Each scene gets its own copy of the resource list. The reply's shared urlPrefix is
            // stored on every scene.
            SceneFilter sceneFilter = new SceneFilter(scene.getSceneId(), new ArrayList<>(scene.getResource()));
            sceneFilter.setUrlPrefix(filterResp.getUrlPrefix());
            sceneFilter.setIconUrl(scene.getIcon());
            sceneFilter.setDisplayName(scene.getDisplayName());
            sceneFilter.setRemarkName(scene.getRemarkName());
            sceneFilter.setDisplayWord(scene.getDisplayWord());
            sceneFilter.setBackgroundColor(scene.getBackgroundColor());
            sceneFilter.setTips(scene.getTips());
            sceneFilter.setConfidenceLevel(scene.getConfidenceLevel());
            sceneFilter.setMutexScenes(scene.getMutexScenes());
            sceneFilters.add(sceneFilter);
        }
        SceneFilterCache.replaceAll(sceneFilters);

        //更新分类
        List<CategoryGroupInfo> categoryGroupInfos = new ArrayList<>();
        List<FilterResp.DataBean.CategoryBean> categoryBeans = filterResp.getCategory();
        // The loop index becomes the sort index, so categories keep the server's order.
        for (int i = 0; i < categoryBeans.size(); i++) {
            FilterResp.DataBean.CategoryBean bean = categoryBeans.get(i);
            CategoryGroupInfo categoryGroupInfo = new CategoryGroupInfo();
            categoryGroupInfo.setId(bean.getCategoryId());
            categoryGroupInfo.setRemarkName(bean.getRemarkName());
            categoryGroupInfo.setDisplayName(bean.getDisplayName());
            categoryGroupInfo.setDefaultSelectId(bean.getDefaultEffect());

            List<Integer> resourcesIds = new ArrayList<>();
            for (FilterResp.DataBean.CategoryBean.ResourceBean res : bean.getResource()) {
                resourcesIds.add(res.getResourceId());
                // This is overwritten on every pass, so the category takes the detail type of its
                // last resource. A category with no resources never has it set.
                categoryGroupInfo.setDetailType(res.getDetailType());
            }
            categoryGroupInfo.setEffectInfoIdList(resourcesIds);
            categoryGroupInfo.setSortIndex(i);

            categoryGroupInfos.add(categoryGroupInfo);
        }
        // 先清空分类表，再插入新的表数据
        AppDataBase.getDatabase(FuCore.getInstance().getContext()).getEffectInfoDao().deleteAll();
        AppDataBase.getDatabase(FuCore.getInstance().getContext()).getEffectInfoDao().insert(categoryGroupInfos);

        //更新数据库场景
        // 先清空场景识别表，再插入新的表数据
        AppDataBase.getDatabase(FuCore.getInstance().getContext()).getSceneDao().deleteAll();
        AppDataBase.getDatabase(FuCore.getInstance().getContext()).getSceneDao().insertAll(sceneFilters);

        // replace所有的分类
        FilterCategoryManager.INSTANCE.replaceCategories(categoryGroupInfos);
        EventBus.getInstance().post(new UpdateFilterCategoryEvent());

        // The default filter is the first category's default effect. It stays -1 when the reply
        // has no categories.
        int defaultId = -1;
        if (categoryBeans.size() > 0) {
            defaultId = categoryBeans.get(0).getDefaultEffect();
        }

        //更新滤镜
        FilterEffectStore.getInstance().updateEffects(transformFilterResp(filterResp), defaultId);

        //解析美颜数据
        String urlPrefix = filterResp.getUrlPrefix();
        // Only the first beauty resource is used. Its feature pack URL is the shared prefix joined
        // to the resource's pack path, so prefix "p/" and pack "a.zip" give "p/a.zip".
        if (filterResp.getBeautify() != null && filterResp.getBeautify().getResource() != null && !filterResp.getBeautify().getResource().isEmpty()) {
            FilterResp.DataBean.EffectBean effect = filterResp.getBeautify().getResource().get(0);
            String featurePackUrl = urlPrefix + effect.getFeaturePack();
            IEffectInfo localDecorate = EffectPool.getInstance().getEffect(60006L);
            // The effect is recreated and handed to the provider only when it is missing from the
            // pool or its feature pack URL changed. An identical URL leaves the current effect and
            // the provider untouched.
            if (localDecorate == null || !featurePackUrl.equals(localDecorate.getFeaturePack())) {
                IEffectInfo decorate = EffectPool.getInstance().createOrUpdateEffect(60006L,
                    4, FuCore.getInstance().getContext().getResources().getString(LocalConfig.FACE_RES_ID), FuCore.getInstance().getContext().getResources().getString(LocalConfig.FACE_RES_ID),
                    null, null, null, null, 99, -1, 0, false, featurePackUrl, "BEAUTY", 0, null);
                Logger2.info(TAG, "onDataSuccess: update decorate=" + decorate.getFeaturePack() + " localDecorate=" + localDecorate);
                BeautyEffectProvider.getInstance().setSenaryEffect(decorate);
            } else {
                Logger2.info(TAG, "onDataSuccess: no need to update decorate");
            }
        }

        // Same handling as the beauty block, using the skin resource's first entry, fixed id 81001
        // and the provider's primary slot.
        if (filterResp.getSkin() != null && filterResp.getSkin().getResource() != null && !filterResp.getSkin().getResource().isEmpty()) {
            FilterResp.DataBean.EffectBean effect = filterResp.getSkin().getResource().get(0);
            String featurePackUrl = urlPrefix + effect.getFeaturePack();
            IEffectInfo localSkin = EffectPool.getInstance().getEffect(81001L);
            if (localSkin == null || !featurePackUrl.equals(localSkin.getFeaturePack())) {
                IEffectInfo skin = EffectPool.getInstance().createOrUpdateEffect(81001L, 3,
                    FuCore.getInstance().getContext().getResources().getString(LocalConfig.SKIN_RES_ID), FuCore.getInstance().getContext().getResources().getString(LocalConfig.SKIN_RES_ID),
                    null, null, null, null, 99, -1, 0, false,
                    featurePackUrl, "BEAUTY", 0, null);
                Logger2.info(TAG, "onDataSuccess: update skin=" + skin.getFeaturePack() + " localSkin=" + localSkin);
                BeautyEffectProvider.getInstance().setPrimaryEffect(skin);
            } else {
                Logger2.info(TAG, "onDataSuccess: no need to update skin");
            }
        }

        // 解析美体数据
        if (filterResp.getBodyReshape() != null && filterResp.getBodyReshape().getResource() != null && !filterResp.getBodyReshape().getResource().isEmpty()) {
            FilterResp.DataBean.EffectBean effect = filterResp.getBodyReshape().getResource().get(0);
            String featurePackUrl = urlPrefix + effect.getFeaturePack();
            IEffectInfo localBody = EffectPool.getInstance().getEffect(9100000L);
            if (localBody == null || !featurePackUrl.equals(localBody.getFeaturePack())) {
                IEffectInfo body = EffectPool.getInstance().createOrUpdateEffect(9100000L, 21,
                    FuCore.getInstance().getContext().getResources().getString(LocalConfig.BODY_RES_ID), FuCore.getInstance().getContext().getResources().getString(LocalConfig.BODY_RES_ID),
                    null, null, null, null, 99, -1, 0, false,
                    featurePackUrl, "BODY", 0, null);
                Logger2.info(TAG, "onDataSuccess: update body=" + body.getFeaturePack() + " localbody=" + localBody);
                BodyEffectProvider.getInstance().setBodyEffect(body);
            } else {
                Logger2.info(TAG, "onDataSuccess: no need to update body");
            }
        }

        //刷新version
        ConfigVersionImpl.getInstance().setConfigVersion(serverVersion);
        DataCenter.getInstance().setReady(true);
        // The EventBus registration happens only after a full update. The version-equal and
        // forced-update paths differ here: the equal path returns before reaching it.
        EffectProvider.getInstance().registerEventBus();
        requestSuccess();
        endRequesting();
    }

    private void requestSuccess() {
        lastRequestTime = System.currentTimeMillis();
    }

    @Override
    public boolean needRequest() {
        long now = System.currentTimeMillis();
        if (mIsFailureLastTime) {
            if (mFailureRetryCount.get() >= FAILURE_RETRY_COUNT) {
                return (now - lastRequestTime) > (5 * 60 * 1000);
            } else {
                return (now - lastRequestTime) > (10 * 1000);
            }
        }
        return (now - lastRequestTime) > MAX_REQUEST_DURATION;
    }

    /**
     * Flattens every category's resources into one list of filter effects. Each effect carries its
     * category id and its position within that category. The prefix is added to the icon, the
     * selected icon and the feature pack paths.
     */
    private List<IEffectInfo> transformFilterResp(FilterResp.DataBean data) {
        List<IEffectInfo> iEffectInfos = new ArrayList<>();
        List<FilterResp.DataBean.CategoryBean> categoryBeans = data.getCategory();
        String urlPrefix = data.getUrlPrefix();
        for (int i = 0; i < categoryBeans.size(); i++) {
            FilterResp.DataBean.CategoryBean category = categoryBeans.get(i);
            // The index restarts at 0 for each category, so it is a position within the category,
            // not across the whole list.
            int resourceIndex = 0;
            for (FilterResp.DataBean.CategoryBean.ResourceBean bean : category.getResource()) {
                iEffectInfos.add(EffectPool.getInstance().createOrUpdateEffect(
                    bean.getResourceId(), bean.getDetailType(), bean.getRemarkName(), bean.getDisplayName(), urlPrefix + bean.getIcon(), urlPrefix + bean.getIconSelected(),
                    null, null, bean.getVersion(),
                    category.getCategoryId(), resourceIndex, false,
                    urlPrefix + bean.getFeaturePack(), "FILTER", 0, null)
                );
                resourceIndex++;
            }
        }
        return iEffectInfos;
    }

    /**
     * Returns true only when the two versions are equal. Any difference, up or down, triggers a
     * full rebuild.
     */
    private boolean ignoreUpdateDatabase(int serverVersion, int localVersion) {
        return localVersion == serverVersion;
    }
}
