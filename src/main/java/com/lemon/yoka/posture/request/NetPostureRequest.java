/*
 * Fetches the posture configuration from the server and merges it into the in-memory posture
 * manager. Setting a callback sends one HTTP request carrying the language, the locale and the
 * stored config version. The listener then parses the response, builds categories and postures,
 * updates the manager, passes the collected resource ids to removeAllExcept, saves the new config
 * version and reports to the callback. Every failure path reports error code 0.
 */
package com.lemon.yoka.posture.request;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.scene.HttpScene;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.posture.Posture;
import com.lemon.yoka.posture.PostureCategory;
import com.lemon.yoka.posture.PostureConfig;
import com.lemon.yoka.posture.PostureInfo;
import com.lemon.yoka.posture.PostureLoadCallback;
import com.lemon.yoka.posture.PostureResp;
import com.lemon.yoka.posture.PostureTypeData;
import com.lemon.yoka.posture.VersionStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供网络请求能力。
 */
public class NetPostureRequest extends AbstractPostureRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "NetPostureRequest";

    public static final String DEFAULT_URL_PREFIX = "http://posture.example/resources/lens/";
    public static final String PARAM_LANGUAGE = "lan";
    public static final String PARAMS_LOC = "loc";
    public static final String PARAMS_CONFIG_VERSION = "config_version";

    public static final String MSG_TRANSFER_FAILED = "request posture success but transfer json failure!";

    private String url;

    /**
     * Source and sink of the config version: it is sent with each request and overwritten after
     * every successful parse.
     */
    private VersionStore configStore = PostureConfig.getInstance();
    /**
     * buildPosture fills this list, and removeAllExcept reads it afterwards. It is cleared at the
     * start of each parse that has a category list, so it holds only ids from the latest response.
     */
    private List<Integer> resourceIds = new ArrayList<>();

    private HttpScene.SceneCallback listener = new HttpScene.SceneCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSceneSuccess(HttpScene httpScene, JSONObject jsonObject) {
            if (PatchProxy.isSupport(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 8652, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 8652, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
                return;
            }
            JSONObject object = null;
            try {
                // A missing or non-object data field throws here. object then stays null, and the
                // response takes the failure path through onSceneFailed.
                object = jsonObject.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.debug(TAG, MSG_TRANSFER_FAILED);
            }

            if (object == null) {
                onSceneFailed(httpScene, jsonObject);
            } else {
                // The org.json object is turned back into text so fastjson can bind it to
                // PostureResp.
                PostureResp postureResp = JSON.parseObject(object.toString(), PostureResp.class);
                List<PostureResp.CategoryListBean> categoryListBeanList = postureResp.getCategory_list();

                // A null category_list is reported to the callback as a failure with code 0.
                if (categoryListBeanList != null) {
                    resourceIds.clear();
                    List<PostureCategory> newCategories = new ArrayList<>(categoryListBeanList.size());
                    SparseArray<List<Posture>> newPostureList = new SparseArray<>(categoryListBeanList.size());
                    for (PostureResp.CategoryListBean categoryListBean : categoryListBeanList) {
                        // A category with a null or empty resource list is dropped entirely: it
                        // gets no PostureTypeData and no entry in newPostureList.
                        if (extractResourceIds(categoryListBean.getResource_list()) != null) {
                            newCategories.add(new PostureTypeData(categoryListBean.getCategory_id(), categoryListBean.getDisplay_name(), categoryListBean.getRemark_name(), extractResourceIds(categoryListBean.getResource_list())));

                            // The prefix is joined to the icon, selected icon and feature pack
                            // values with no separator added. For example, the default prefix plus
                            // "a.png" gives ".../lens/a.png". An empty or missing prefix falls
                            // back to DEFAULT_URL_PREFIX.
                            String urlPrefix = postureResp.getUrl_prefix();
                            if (urlPrefix == null || urlPrefix.isEmpty()) {
                                urlPrefix = DEFAULT_URL_PREFIX;
                            }

                            newPostureList.put(categoryListBean.getCategory_id(), buildPostures(categoryListBean.getResource_list(), categoryListBean.getCategory_id(), urlPrefix));
                        }
                    }
                    // resourceIds is complete only after the loop, so removeAllExcept must come
                    // after it. The config version is stored before the callback hears of success.
                    com.lemon.yoka.posture.PostureManager.getInstance().update(newCategories, newPostureList, postureResp.getChecked_id());
                    com.lemon.yoka.posture.PostureManager.getInstance().removeAllExcept(resourceIds);
                    configStore.setConfigVersion(postureResp.getConfig_version());
                    callback.onLoaded(com.lemon.yoka.posture.PostureManager.getInstance());
                } else {
                    Logger2.info(TAG, "categoryListBeanList is null");
                    callback.onFailure(0);
                }
            }
        }

        @Override
        public void onSceneFailed(HttpScene httpScene, JSONObject jsonObject) {
            if (PatchProxy.isSupport(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 8653, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{httpScene, jsonObject}, this, changeQuickRedirect, false, 8653, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
                return;
            }
            Logger2.info(TAG, "posture onSceneFailed : scene.reason : " + httpScene.getException());
            // HTTP errors and responses without a data object both end here with code 0.
            callback.onFailure(0);
        }
    };

    public NetPostureRequest(String url) {
        this.url = url;
    }

    @Override
    public void setCallback(PostureLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 8648, new Class[]{PostureLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 8648, new Class[]{PostureLoadCallback.class}, Void.TYPE);
            return;
        }
        // The callback is stored before the request goes out, so the listener reports to this
        // callback. Each call sends a new request.
        super.setCallback(callback);
        Map<String, Object> params = new HashMap<>();
        params.put(PARAM_LANGUAGE, DeviceInfo.getAppLanguage());
        params.put(PARAMS_LOC, VersionConfig.getSavedLocale());
        params.put(PARAMS_CONFIG_VERSION, configStore.getConfigVersion());

        HttpScene appStartScene = new HttpScene(url, params, null);
        appStartScene.enableOverseas();
        NetworkManager.getInstance().sendRequest(appStartScene, listener);
    }

    private List<Integer> extractResourceIds(List<PostureResp.CategoryListBean.ResourceListBean> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8649, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8649, new Class[]{List.class}, List.class);
        }
        // Returns null rather than an empty list for a null or empty resource list; the caller
        // uses that null to skip the category.
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<Integer> ids = new ArrayList<>(list.size());
        for (PostureResp.CategoryListBean.ResourceListBean resourceListBean : list) {
            ids.add(resourceListBean.getResource_id());
        }
        return ids;
    }

    private List<Posture> buildPostures(List<PostureResp.CategoryListBean.ResourceListBean> resourceListBeanList, int categoryId, String urlPrefix) {
        if (PatchProxy.isSupport(new Object[]{resourceListBeanList, new Integer(categoryId), urlPrefix}, this, changeQuickRedirect, false, 8650, new Class[]{List.class, Integer.TYPE, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{resourceListBeanList, new Integer(categoryId), urlPrefix}, this, changeQuickRedirect, false, 8650, new Class[]{List.class, Integer.TYPE, String.class}, List.class);
        }
        // The postures keep the order in which the response lists the resources.
        List<Posture> postures = new ArrayList<>(resourceListBeanList.size());
        for (PostureResp.CategoryListBean.ResourceListBean resourceListBean : resourceListBeanList) {
            postures.add(buildPosture(resourceListBean, categoryId, urlPrefix));
        }
        return postures;
    }

    private PostureInfo buildPosture(PostureResp.CategoryListBean.ResourceListBean bean, int categoryId, String urlPrefix) {
        if (PatchProxy.isSupport(new Object[]{bean, new Integer(categoryId), urlPrefix}, this, changeQuickRedirect, false, 8651, new Class[]{PostureResp.CategoryListBean.ResourceListBean.class, Integer.TYPE, String.class}, PostureInfo.class)) {
            return (PostureInfo) PatchProxy.accessDispatch(new Object[]{bean, new Integer(categoryId), urlPrefix}, this, changeQuickRedirect, false, 8651, new Class[]{PostureResp.CategoryListBean.ResourceListBean.class, Integer.TYPE, String.class}, PostureInfo.class);
        }
        // The posture comes from the in-memory manager's updatePosture, given absolute URLs. Its
        // id is recorded so removeAllExcept receives every resource built in this response.
        PostureInfo postureInfo = com.lemon.yoka.posture.PostureManager.getInstance().updatePosture(bean.getResource_id(), bean.getRemark_name(), urlPrefix + bean.getIcon(), urlPrefix + bean.getIcon_selected(), urlPrefix + bean.getFeature_pack(), bean.getVersion(), categoryId);
        resourceIds.add(bean.getResource_id());
        return postureInfo;
    }
}
