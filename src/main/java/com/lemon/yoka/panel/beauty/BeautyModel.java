/*
 * Loads beauty-panel entries and streams them as Result objects into an RxJava Subject. loadPage
 * picks the source: type 1 builds the beauty list from beautyProvider, and any other type lists
 * body effects from filterProvider. Each request emits one Result at once and registers an
 * EffectCallback that emits more Results on effect updates or state changes, and errorCode 1024
 * when effects are cleared. Entries are BeautyItemWrappers around PanelItems, and onDetach
 * unregisters the callbacks.
 */
package com.lemon.yoka.panel.beauty;

import com.lemon.dataprovider.BeautyEffectQuery;
import com.lemon.dataprovider.BodyEffectQuery;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.base.BasePanelLoader;
import com.lemon.yoka.panel.base.DefaultPanelItem;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.base.PanelTimeLog;

import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BeautyModel extends BasePanelLoader<BeautyItem> {

    private static final String TAG = "BeautyModel";

    /**
     * Both stores are taken from the DataCenter singleton when the model is constructed; findItem
     * and both request paths read from them.
     */
    private BeautyEffectQuery beautyProvider = DataCenter.getInstance().getSegmentStore();
    private BodyEffectQuery filterProvider = DataCenter.getInstance().getStickerStore();

    /**
     * Callbacks are kept so onDetach can remove each one from the provider it was added to:
     * effectListener from filterProvider and beautyListListener from beautyProvider.
     */
    private EffectCallback effectListener;
    private EffectCallback beautyListListener;

    @Override
    public void loadPage(Subject<Result<BeautyItem>> emitter, int type) {
        // 类型 1 为美颜列表，其余类型从 filterProvider 获取
        if (type == 1) {
            requestBeautyList(emitter);
        } else {
            Logger2.warning(TAG, "requestInfo: this type not belong to beauty=" + type);
            requestInfoByType(emitter, type);
        }
    }

    @Override
    public PanelItem findItem(long panelItemId) {
        // Looks the id up in beautyProvider first and falls back to filterProvider only when that
        // returns null; if neither knows the id, null is passed to toPanelItem.
        IEffectInfo info = beautyProvider.getEffectById(panelItemId);
        if (info == null) {
            info = filterProvider.getEffectById(panelItemId);
        }
        return toPanelItem(info);
    }

    private void requestInfoByType(Subject<Result<BeautyItem>> emitter, int type) {
        // The update and state callbacks both rebuild the whole body-effect list rather than
        // patching the changed effect, so subscribers get a full snapshot each time.
        effectListener = new EffectCallback() {
            @Override
            public void onEffectUpdated(IEffectInfo effectInfo) {
                Logger2.debug(TAG, "onEffectUpdate() called with: effectInfo = [" + effectInfo + "]");
                Result<BeautyItem> result = new Result<>();
                result.items = getFilterItems();
                // totalCount carries the requested type back to the subscriber, e.g. type 2 yields
                // totalCount 2.
                result.totalCount = type;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onEffectState(int detailType) {
                Logger2.debug(TAG, "onEffectListUpdate() called with: detailType = [" + detailType + "]");
                Result<BeautyItem> result = new Result<>();
                result.items = getFilterItems();
                result.totalCount = type;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onEffectsCleared() {
                Logger2.debug(TAG, "onRequestFailure() called");
                Result<BeautyItem> result = new Result<>();
                // 1024 表示请求失败
                result.errorCode = 1024;
                emitter.onNext(result);
            }
        };
        // The listener is added before the first snapshot is read, so changes that land after
        // registration still reach the emitter.
        filterProvider.addListener(effectListener);
        Result<BeautyItem> result = new Result<>();
        result.totalCount = type;
        result.items = getFilterItems();
        // An empty body-effect list is reported with the 1024 failure code and an empty item list
        // rather than as success.
        if (result.items.size() <= 0) {
            result.errorCode = 1024;
            Logger2.debug(TAG, "requestInfo NET_ERROR");
        } else {
            result.errorCode = 0;
        }
        emitter.onNext(result);
    }

    @NotNull
    private List<BeautyItem> getFilterItems() {
        LinkedList<BeautyItem> beautyItems = new LinkedList<>();
        // Every body effect becomes a top-level entry with an empty child list, in provider order.
        List<IEffectInfo> info = filterProvider.getBodyEffects();
        for (IEffectInfo i : info) {
            addItem(beautyItems, i);
        }
        return beautyItems;
    }

    private void requestBeautyList(Subject<Result<BeautyItem>> emitter) {
        beautyListListener = new EffectCallback() {
            @Override
            public void onEffectUpdated(IEffectInfo effectInfo) {
                Logger2.debug(TAG, "beauty onEffectUpdate:" + effectInfo.getResourceId());
                Result<BeautyItem> result = new Result<>();
                result.totalCount = 1;
                // An update emits only the changed effect, as a one-item list with totalCount 1;
                // errorCode is not set here.
                LinkedList<BeautyItem> beautyItems = new LinkedList<>();
                addItem(beautyItems, effectInfo);
                result.items = beautyItems;
                emitter.onNext(result);
            }

            @Override
            public void onEffectState(int detailType) {
                Logger2.debug(TAG, "beauty onEffectListUpdate detailType:" + detailType);
                Result<BeautyItem> result = new Result<>();
                result.totalCount = 1;
                LinkedList<BeautyItem> beautyItems = new LinkedList<>();
                // A state change emits just the entry built from getBeautyEffect, not the full
                // list that buildBeautyItems produces.
                addItem(beautyItems, beautyProvider.getBeautyEffect());
                result.items = beautyItems;
                emitter.onNext(result);
            }

            @Override
            public void onEffectsCleared() {
                Result<BeautyItem> result = new Result<>();
                result.errorCode = 1024;
                result.totalCount = 1;
                emitter.onNext(result);
            }
        };
        beautyProvider.addListener(beautyListListener);
        Result<BeautyItem> result = new Result<>();
        result.totalCount = 1;

        // logStart and logEnd share one key and bracket only buildBeautyItems, so they time the
        // list build.
        PanelTimeLog.logStart("BeautyModel:getBeautyList");
        result.items = buildBeautyItems(beautyProvider);
        PanelTimeLog.logEnd("BeautyModel:getBeautyList");
        result.errorCode = 0;
        emitter.onNext(result);
    }


    private List<BeautyItem> buildBeautyItems(@NotNull BeautyEffectQuery beautyEffectQuery) {
        LinkedList<BeautyItem> items = new LinkedList<>();

        //磨皮
        IEffectInfo smoothInfo = beautyEffectQuery.getBeautyNext();
        // When getBeautyNext returns null, the entry uses the fixed id 81001 and a true fourth
        // argument; that flag is also true when the effect's feature pack is empty.
        PanelItem smoothItem = new DefaultPanelItem(FuCore.getInstance().getContext().getString(R.string.str_beauty_smooth),
                smoothInfo == null ? 81001 : smoothInfo.getResourceId(),
                3,
                smoothInfo == null || StringUtils.isEmpty(smoothInfo.getFeaturePack()),
                smoothInfo,
                3);
        // An empty list is passed as children, so the entry is wrapped with whatever toPanelItems
        // returns for no effects.
        List<IEffectInfo> skinBeauty = new ArrayList<>(1);
        addItemWithChildren(items, smoothItem, skinBeauty);

        //瘦脸
        IEffectInfo thinFaceInfo = beautyEffectQuery.getBeautyEffect();
        // This follows the same fallback pattern: a null getBeautyEffect gives id 90001, and the
        // last argument is 4 where the smoothing entry passes 3.
        PanelItem thinFaceItem = new DefaultPanelItem(FuCore.getInstance().getContext().getString(R.string.str_local_filter_thin_face),
                thinFaceInfo == null ? 90001 : thinFaceInfo.getResourceId(),
                3,
                thinFaceInfo == null || StringUtils.isEmpty(thinFaceInfo.getFeaturePack()),
                thinFaceInfo,
                4);
        List<IEffectInfo> faceBeauty = new ArrayList<>(1);
        addItemWithChildren(items, thinFaceItem, faceBeauty);

        // Any extra beauty effects follow the two fixed entries, and a null list adds nothing.
        // getBeautyEffects is called twice, once for the check and once to iterate.
        if (beautyEffectQuery.getBeautyEffects() != null) {
            for (IEffectInfo i : beautyEffectQuery.getBeautyEffects()) {
                addItem(items, i);
            }
        }
        return items;
    }

    private void addItemWithChildren(List<BeautyItem> items, PanelItem item, List<IEffectInfo> children) {
        items.add(wrapItem(item, toPanelItems(children)));
    }

    private void addItem(List<BeautyItem> items, IEffectInfo info) {
        // Converts one effect with toPanelItem and gives it a fresh empty child list, so no two
        // wrappers share a child list.
        items.add(wrapItem(toPanelItem(info), new LinkedList<>()));
    }

    private BeautyItem wrapItem(PanelItem item, List<PanelItem> children) {
        return new BeautyItemWrapper(item, children);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // super.onDetach runs first, then each listener is removed from the provider it was
        // registered on.
        if (beautyListListener != null) {
            beautyProvider.removeListener(beautyListListener);
        }
        if (filterProvider != null) {
            filterProvider.removeListener(effectListener);
        }
    }
}
