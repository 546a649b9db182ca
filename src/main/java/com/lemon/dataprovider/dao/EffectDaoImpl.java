/*
 * Keeps effect records and effect-type rows in the app's database and mirrors them in two
 * in-memory maps: one from detail type to its type row, one from resource id to an effect entity.
 * hasFilters fills both maps from the database, and once it finds a type row, queryType and
 * getEffectsByIds read only from the maps. Each write (saveEffect, saveTypeEffects, deleteType) is
 * queued on one background handler thread and changes the database first and then the matching map
 * entry. Reads run on the caller's thread and build IEffectInfo objects through EffectPool, either
 * from map entities or from database records. Each method first asks PatchProxy whether a
 * replacement is set on changeQuickRedirect and, if so, returns the dispatched result instead of
 * running its own body.
 */
package com.lemon.dataprovider.dao;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.lemon.dataprovider.AppDataBase;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.common.DataProviderLog;
import com.lemon.dataprovider.effect.EffectInfoImpl;
import com.lemon.dataprovider.effect.EffectPool;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton reached through getInstance. A background thread is started once, when
 * the instance is built.
 */
public class EffectDaoImpl implements EffectDao {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int ENABLED = 1;
    /**
     * Stored as the isNone value of every entity built from a database record in recordToEntity,
     * so those entities later yield isNone false in entityToInfo.
     */
    private static final int DISABLED = 0;
    private static final String TAG = "EffectDaoImpl";

    private static final String THREAD_NAME = "EFFECT_DAO_THREAD";


    /**
     * Bound to the looper of handlerThread, so every task posted through runInBackground runs on
     * that one thread, in the order it was posted.
     */
    private Handler handler;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance.
     */
    private static volatile EffectDaoImpl instance;
    /**
     * Static, but assigned in the private constructor, so it is started exactly once, when the
     * singleton is first made.
     */
    private static HandlerThread handlerThread;
    /**
     * Obtained from the FuCore context when the singleton is constructed, so FuCore must be ready
     * before the first getInstance call.
     */
    private AppDataBase database = AppDataBase.getDatabase(FuCore.getInstance().getContext());

    /**
     * Set only by hasFilters, and only when at least one type row exists. Once true, queryType and
     * getEffectsByIds answer from the maps and no longer query the database. The save and delete
     * tasks apply each write to these maps too, right after the database.
     */
    private boolean loaded;
    /**
     * Keyed by detail type. put replaces any earlier row with the same key, so the last row read
     * or saved for a type wins.
     */
    private SparseArray<EffectType> detailsByType = new SparseArray<>();
    /**
     * Keyed by resource id as a Long. Lookups with an int must first widen it to long, as the
     * (long) casts below do, or the boxed Integer key would never match.
     */
    private Map<Long,EffectEntity> entitiesById = new HashMap<>();

    private EffectDaoImpl(){
        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Uses double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building one.
     */
    static EffectDaoImpl getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 120, new Class[0], EffectDaoImpl.class)) {
            return (EffectDaoImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 120, new Class[0], EffectDaoImpl.class);
        }
        if (instance == null) {
            synchronized (EffectDaoImpl.class){
                if (instance == null){
                    instance = new EffectDaoImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean hasFilters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 121, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 121, new Class[0], Boolean.TYPE)).booleanValue();
        }
        List<EffectType> effectTypeList = database.getRecommendFilterDao().getAllEffectTypes();
        for (EffectType effectType : effectTypeList) {
            detailsByType.put(effectType.getDetailType(),effectType);
        }
        List<EffectInfoImpl> effectInfoList = database.getEffectDao().getAllEffectInfos();
        for (EffectInfoImpl effectInfo : effectInfoList) {
            EffectEntity effectEntity = recordToEntity(effectInfo);
            entitiesById.put(effectEntity.resourceId, effectEntity);
        }
        if(detailsByType.size() != 0){
            loaded = true;
            return true;
        }
        return false;
    }

    @Override
    public void saveEffect(final IEffectInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 122, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 122, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }
        DaoTask task = new DaoTask() {
            @Override
            public void execute(SQLiteDatabase db) {
                if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 138, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 138, new Class[]{SQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                EffectInfoImpl effectInfoImpl = infoToRecord(info);
                database.getEffectDao().insertEffect(effectInfoImpl);
                EffectEntity effectEntity = recordToEntity(effectInfoImpl);
                entitiesById.put(effectEntity.resourceId, effectEntity);
            }
        };
        runInBackground(task);
    }

    /**
     * Copies the fields from the interface into a new database record. downloadStatus, unzipUrl
     * and order are set after the constructor because it does not take them.
     */
    private EffectInfoImpl infoToRecord(IEffectInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 123, new Class[]{IEffectInfo.class}, EffectInfoImpl.class)) {
            return (EffectInfoImpl) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 123, new Class[]{IEffectInfo.class}, EffectInfoImpl.class);
        }
        EffectInfoImpl effectInfoImpl = new EffectInfoImpl(info.getResourceId(),
                info.getDetailType(), info.getRemarkName(), info.getDisplayName(),
                info.getIconUrl(), info.getIconSelUrl(), info.getIconFullUrl(),
                info.getIconSelFullUrl(), info.getVersion(), info.getCategoryId(), false
                , info.getFeaturePack());
        effectInfoImpl.setDownloadStatus(info.getDownloadStatus());
        effectInfoImpl.setUnzipUrl(info.getUnzipUrl());
        effectInfoImpl.setOrder(info.getOrder());
        return effectInfoImpl;
    }

    /**
     * Turns a database record into a map entity. The resource id is narrowed to int and then
     * widened back to long in the entity, so only ids that fit in an int keep their value. isNone
     * is always set to DISABLED here, whatever the record holds.
     */
    private EffectEntity recordToEntity(EffectInfoImpl effectInfoImpl) {
        if (PatchProxy.isSupport(new Object[]{effectInfoImpl}, this, changeQuickRedirect, false, 124, new Class[]{EffectInfoImpl.class}, EffectEntity.class)) {
            return (EffectEntity) PatchProxy.accessDispatch(new Object[]{effectInfoImpl}, this, changeQuickRedirect, false, 124, new Class[]{EffectInfoImpl.class}, EffectEntity.class);
        }
        int resourceId = (int) effectInfoImpl.getResourceId();
        int detailType = effectInfoImpl.getDetailType();
        String displayName = effectInfoImpl.getDisplayName();
        String remarkName = effectInfoImpl.getRemarkName();
        String iconUrl = effectInfoImpl.getIconUrl();
        String iconSelUrl = effectInfoImpl.getIconSelUrl();
        String iconFullUrl = effectInfoImpl.getIconFullUrl();
        String iconSelFullUrl = effectInfoImpl.getIconSelFullUrlValue();
        int versionCode = effectInfoImpl.getVersionCode();
        String featurePack = effectInfoImpl.getFeaturePack();
        int downloadStatus = effectInfoImpl.getDownloadStatus();
        String unzipUrl = effectInfoImpl.getUnzipUrl();
        return new EffectEntity(resourceId, detailType, displayName, remarkName,
                iconUrl, iconSelUrl, iconFullUrl, iconSelFullUrl, versionCode, effectInfoImpl.getCategoryId(),effectInfoImpl.getOrder(),DISABLED, featurePack,downloadStatus, unzipUrl);
    }

    @Override
    public void saveTypeEffects(final int detailType, final int categoryId, final List<IEffectInfo> effectInfoList,
                                final List<Integer> deleteEffects) {
        if (PatchProxy.isSupport(new Object[]{new Integer(detailType), new Integer(categoryId), effectInfoList, deleteEffects}, this, changeQuickRedirect, false, 125, new Class[]{Integer.TYPE, Integer.TYPE, List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(detailType), new Integer(categoryId), effectInfoList, deleteEffects}, this, changeQuickRedirect, false, 125, new Class[]{Integer.TYPE, Integer.TYPE, List.class, List.class}, Void.TYPE);
            return;
        }
        // Built on the caller's thread before the task is queued, so the type row's id list comes
        // from the list as it is now. effectInfoList must not be null here. Any null entry is
        // skipped both here and in the loop below.
        final List<EffectEntity> entities = copyList(effectInfoList);
        DaoTask task = new DaoTask() {
            @Override
            public void execute(SQLiteDatabase db) {
                if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 139, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 139, new Class[]{SQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                List<EffectInfoImpl> updateEffectList = new ArrayList<>();
                for (IEffectInfo bean : effectInfoList) {
                    if (bean == null) {
                        continue;
                    }
                    EffectInfoImpl effectInfo = infoToRecord(bean);
                    updateEffectList.add(effectInfo);
                }
                EffectType effectType = buildDetail(detailType, categoryId, entities);
                //update detail type's effect ids
                database.getRecommendFilterDao().insert(effectType);
                database.getEffectDao().insertAllEffects(updateEffectList);
                // Runs after both inserts so that it sees the new type row and the effect rows for
                // this category.
                database.getRecommendFilterDao().updateDefaultEffectId(categoryId,detailType);
                // The maps are changed only after every database step has returned; an exception
                // in any of them leaves the maps unchanged for this call.
                detailsByType.put(detailType, effectType);
                for (EffectInfoImpl effectInfo : updateEffectList) {
                    EffectEntity effectEntity = recordToEntity(effectInfo);
                    entitiesById.put(effectEntity.resourceId, effectEntity);
                }
                // A null or empty delete list skips this step. Each id is removed from the
                // database first and then from the map, widened to long to match the map's keys.
                if (deleteEffects != null && !deleteEffects.isEmpty()) {
                    for (int resourceId : deleteEffects) {
                        Logger2.info(TAG, "execute: delete id=" + resourceId);
                        database.getEffectDao().deleteByResourceId(resourceId);
                        entitiesById.remove((long) resourceId);
                    }
                }
            }
        };
        runInBackground(task);
    }

    /**
     * Keeps the entities' order in the id list and narrows each id to int. An empty entity list
     * gives a type row with no ids.
     */
    private EffectType buildDetail(final int detailType, final int categoryId, final List<EffectEntity> effectEntities) {
        if (PatchProxy.isSupport(new Object[]{new Integer(detailType), new Integer(categoryId), effectEntities}, this, changeQuickRedirect, false, 126, new Class[]{Integer.TYPE, Integer.TYPE, List.class}, EffectType.class)) {
            return (EffectType) PatchProxy.accessDispatch(new Object[]{new Integer(detailType), new Integer(categoryId), effectEntities}, this, changeQuickRedirect, false, 126, new Class[]{Integer.TYPE, Integer.TYPE, List.class}, EffectType.class);
        }
        List<Integer> effectIds = new ArrayList<>();
        for (EffectEntity bean : effectEntities) {
            effectIds.add((int)bean.getResourceId());
        }
        return new EffectType(detailType, categoryId, effectIds);
    }

    @Override
    public EffectType queryType(int detailType, String tag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(detailType), tag}, this, changeQuickRedirect, false, 127, new Class[]{Integer.TYPE, String.class}, EffectType.class)) {
            return (EffectType) PatchProxy.accessDispatch(new Object[]{new Integer(detailType), tag}, this, changeQuickRedirect, false, 127, new Class[]{Integer.TYPE, String.class}, EffectType.class);
        }

        if(loaded){
            return detailsByType.get(detailType);
        }

        List<EffectType> effectTypeList = database.getRecommendFilterDao().getByDetailType(detailType);
        if(!effectTypeList.isEmpty()){
            return effectTypeList.get(0);
        }
        return null;
    }

    @Override
    public List<IEffectInfo> getEffectsByType(int categoryId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(categoryId)}, this, changeQuickRedirect, false, 128, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(categoryId)}, this, changeQuickRedirect, false, 128, new Class[]{Integer.TYPE}, List.class);
        }
        List<EffectInfoImpl> effectInfoList = database.getEffectDao().getByCategoryId(categoryId);

        List<IEffectInfo> effectInfos = new ArrayList<>(effectInfoList.size());
        for (EffectInfoImpl effectInfo : effectInfoList) {
            EffectEntity effectEntity = entitiesById.get(effectInfo.getResourceId());
            IEffectInfo info = entityToInfo(effectEntity, "FILTER");
            if (info != null) {
                effectInfos.add(info);
            }
        }
        return effectInfos;
    }


    @Override
    public List<IEffectInfo> getEffectsByIds(List<Integer> ids, String tag) {
        if (PatchProxy.isSupport(new Object[]{ids, tag}, this, changeQuickRedirect, false, 129, new Class[]{List.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{ids, tag}, this, changeQuickRedirect, false, 129, new Class[]{List.class, String.class}, List.class);
        }
        if(loaded){
            List<IEffectInfo> effectInfoList = new ArrayList<>();
            for (Integer resourceId : ids) {
                IEffectInfo effectInfo = entityToInfo(entitiesById.get((long)resourceId), tag);
                if (effectInfo != null) {
                    effectInfoList.add(effectInfo);
                } else {
                    Logger2.warning(TAG, "getEffectInfoList: effectInfo == null, id=" + resourceId);
                }
            }
            return effectInfoList;
        }
        List<EffectInfoImpl> effectInfoList = database.getEffectDao().getAllEffectInfos();
        List<IEffectInfo> effectInfos = new ArrayList<>();
        for (EffectInfoImpl effectInfoImpl : effectInfoList) {
            if (!ids.contains((int) effectInfoImpl.getResourceId())) {
                continue;
            }
            // Uses the record's own tag, not the tag passed in.
            IEffectInfo effectInfo = toEffectInfo(effectInfoImpl);
            effectInfos.add(effectInfo);
        }
        return effectInfos;
    }


    @Override
    public void deleteType(final EffectType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 130, new Class[]{EffectType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 130, new Class[]{EffectType.class}, Void.TYPE);
            return;
        }
        DaoTask task = new DaoTask() {
            @Override
            public void execute(SQLiteDatabase db) {
                if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 140, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 140, new Class[]{SQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                database.getRecommendFilterDao().deleteByDetailType(type.getDetailType());
                detailsByType.remove(type.getDetailType());
                for (int resourceId : type.getResourceIds()) {
                    EffectPool.getInstance().getEffect(resourceId);
                    database.getEffectDao().deleteByResourceId(resourceId);
                    entitiesById.remove((long) resourceId);
                }
            }
        };
        runInBackground(task);
    }

    @Override
    public IEffectInfo getEffect(long resourceId, String tag) {
        if (PatchProxy.isSupport(new Object[]{new Long(resourceId), tag}, this, changeQuickRedirect, false, 131, new Class[]{Long.TYPE, String.class}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{new Long(resourceId), tag}, this, changeQuickRedirect, false, 131, new Class[]{Long.TYPE, String.class}, IEffectInfo.class);
        }
        EffectInfoImpl effectInfo = database.getEffectDao().getByResourceId(resourceId);
        if (effectInfo != null) {
            return EffectPool.getInstance().createOrUpdateEffect(resourceId, effectInfo.getDetailType(), effectInfo.getRemarkName(),
                    effectInfo.getDisplayName(), effectInfo.getIconUrl(), effectInfo.getIconSelUrl()
                    , effectInfo.getIconFullUrl(), effectInfo.getIconSelFullUrlValue(), effectInfo.getVersionCode(), effectInfo.getCategoryId(), effectInfo.getOrder(), false,
                    effectInfo.getFeaturePack(), tag,effectInfo.getDownloadStatus(), effectInfo.getUnzipUrl());
        }
        return null;
    }

    @Override
    public boolean hasEffects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 132, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 132, new Class[0], Boolean.TYPE)).booleanValue();
        }
        int count = database.getEffectDao().countEffects();
        return count > 0;
    }

    private IEffectInfo toEffectInfo(EffectInfoImpl effectInfoImpl) {
        if (PatchProxy.isSupport(new Object[]{effectInfoImpl}, this, changeQuickRedirect, false, 133, new Class[]{EffectInfoImpl.class}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{effectInfoImpl}, this, changeQuickRedirect, false, 133, new Class[]{EffectInfoImpl.class}, IEffectInfo.class);
        }
        IEffectInfo effectInfo = EffectPool.getInstance().createOrUpdateEffect(effectInfoImpl.getResourceId(),
                effectInfoImpl.getDetailType(), effectInfoImpl.getRemarkName(), effectInfoImpl.getDisplayName(),
                effectInfoImpl.getIconUrl(), effectInfoImpl.getIconSelUrl(),
                effectInfoImpl.getIconFullUrl(), effectInfoImpl.getIconSelFullUrlValue(), effectInfoImpl.getVersionCode(),
                effectInfoImpl.getCategoryId(), effectInfoImpl.getOrder(), false, effectInfoImpl.getFeaturePack(),
                effectInfoImpl.getTag(), effectInfoImpl.getDownloadStatus(), effectInfoImpl.getUnzipUrl());
        return effectInfo;
    }

    /**
     * Maps a stored isNone of 1 to true and any other value to false. A null entity gives null
     * after a warning, and callers drop that result.
     */
    private IEffectInfo entityToInfo(EffectEntity effectEntity, String tag) {
        if (PatchProxy.isSupport(new Object[]{effectEntity, tag}, this, changeQuickRedirect, false, 134, new Class[]{EffectEntity.class, String.class}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{effectEntity, tag}, this, changeQuickRedirect, false, 134, new Class[]{EffectEntity.class, String.class}, IEffectInfo.class);
        }
        if (effectEntity != null) {
            boolean isNone = effectEntity.isNone() == 1;

            return EffectPool.getInstance().createEffect(effectEntity.resourceId, effectEntity.detailType,
                    effectEntity.remarkName, effectEntity.displayName, effectEntity.iconUrl, effectEntity.iconSelUrl,
                    effectEntity.iconFullUrl, effectEntity.iconSelFullUrl,
                    effectEntity.versionCode, effectEntity.getCategoryId(), effectEntity.getOrder(),
                    isNone, effectEntity.featurePack, tag,effectEntity.unzipUrl, effectEntity.downloadStatus);
        } else {
            Logger2.warning(TAG, "getEffectInfo: effectEntity == null");
            return null;
        }
    }

    /**
     * Queues the task behind any task already posted. An exception is logged and swallowed, so the
     * caller never learns of it and later tasks still run. The tasks here use the database field
     * rather than the parameter, so null is passed to execute.
     */
    private void runInBackground(DaoTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 135, new Class[]{DaoTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 135, new Class[]{DaoTask.class}, Void.TYPE);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 141, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 141, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    task.execute(null);
                } catch (Exception e) {
                    DataProviderLog.e(TAG," dao exception, msg : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty input gives a new empty list. Null entries are logged and skipped, so the result
     * can be shorter than the input.
     */
    private List<EffectEntity> copyList(@NonNull List<IEffectInfo> effectInfoList) {
        if (PatchProxy.isSupport(new Object[]{effectInfoList}, this, changeQuickRedirect, false, 136, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{effectInfoList}, this, changeQuickRedirect, false, 136, new Class[]{List.class}, List.class);
        }
        if(effectInfoList.isEmpty()){
            return new ArrayList<>();
        }
        List<EffectEntity> entityList = new ArrayList<>(effectInfoList.size());
        for (IEffectInfo effectInfo : effectInfoList) {
            if (effectInfo == null) {
                Logger2.warning(TAG, "copyList: effectInfo == null");
                continue;
            }
            entityList.add(infoToEntity(effectInfo));
        }
        return entityList;
    }

    /**
     * Unlike recordToEntity, this keeps the info's own isNone flag, stored as 1 for true and 0 for
     * false.
     */
    private EffectEntity infoToEntity(IEffectInfo effectInfo){
        if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 137, new Class[]{IEffectInfo.class}, EffectEntity.class)) {
            return (EffectEntity) PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 137, new Class[]{IEffectInfo.class}, EffectEntity.class);
        }
        EffectEntity effectEntity = new EffectEntity(
                effectInfo.getResourceId(), effectInfo.getDetailType(),
                effectInfo.getDisplayName(), effectInfo.getRemarkName(),
                effectInfo.getIconUrl(), effectInfo.getIconSelUrl(),
                effectInfo.getIconFullUrl(), effectInfo.getIconSelFullUrl(),
                effectInfo.getVersion(), effectInfo.getCategoryId(),effectInfo.getOrder(),
                effectInfo.isNone() ? 1 :0, effectInfo.getFeaturePack(),
                effectInfo.getDownloadStatus(),
                effectInfo.getUnzipUrl()
        );
        return effectEntity;
    }


    /**
     * The work a write performs on the background thread.
     */
    private interface DaoTask {
        void execute(SQLiteDatabase db);
    }


    /**
     * Holds one effect in entitiesById with the fields needed to rebuild an IEffectInfo through
     * EffectPool.
     */
    private static class EffectEntity {

        public static ChangeQuickRedirect changeQuickRedirect;
        long resourceId;
        int detailType;
        String displayName;
        String remarkName;
        String iconUrl;
        String iconSelUrl;
        String iconFullUrl;
        String iconSelFullUrl;
        int versionCode;
        int categoryId;
        String featurePack;
        /**
         * Stored as 1 or 0 rather than a boolean; entityToInfo reads only 1 as true.
         */
        int isNone;
        int downloadStatus;
        String unzipUrl;
        int order;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getDownloadStatus() {
            return downloadStatus;
        }

        EffectEntity(long resourceId, int detailType, String displayName,
                     String remarkName, String iconUrl, String iconSelUrl, String iconFullUrl, String iconSelFullUrl,
                     int versionCode, int categoryId,int order, int isNone, String featurePack,int downloadStatus,
                     String unzipUrl) {
            this.resourceId = resourceId;
            this.detailType = detailType;
            this.displayName = displayName;
            this.remarkName = remarkName;
            this.iconUrl = iconUrl;
            this.iconSelUrl = iconSelUrl;
            this.iconFullUrl = iconFullUrl;
            this.iconSelFullUrl = iconSelFullUrl;
            this.versionCode = versionCode;
            this.categoryId = categoryId;
            this.order = order;
            this.isNone = isNone;
            this.featurePack = featurePack;
            this.downloadStatus = downloadStatus;
            this.unzipUrl = unzipUrl;
        }

        public long getResourceId() {
            return resourceId;
        }

        public int getDetailType() {
            return detailType;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIconSelUrl() {
            return iconSelUrl;
        }

        public String getIconFullUrl() {
            return iconFullUrl;
        }

        public String getIconSelFullUrl() {
            return iconSelFullUrl;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public int isNone() {
            return isNone;
        }

        public String getFeaturePack() {
            return featurePack;
        }

        public String getUnzipUrl() {
            return unzipUrl;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 142, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 142, new Class[0], String.class);
            }
            return "EffectEntity{" +
                    "resourceId=" + resourceId +
                    ", detailId=" + detailType +
                    ", displayName='" + displayName + '\'' +
                    ", remarkName='" + remarkName + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", iconSelUrl='" + iconSelUrl + '\'' +
                    ", versionCode=" + versionCode +
                    ", categoryId=" + categoryId +
                    ", isNone=" + isNone +
                    ", featurePack='" + featurePack + '\'' +
                    ", downloadStatus=" + downloadStatus +
                    ", unzipUrl='" + unzipUrl + '\'' +
                    '}';
        }
    }



}
