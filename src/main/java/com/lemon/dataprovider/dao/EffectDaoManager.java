/*
 * Singleton in front of the EffectDaoImpl store that caches EffectType records per detail type in
 * a SparseArray. loadType fills that cache from dao.queryType, and getFilterEffects uses it to
 * turn the filter type's resource ids into effects. registerEffectListener subscribes to the
 * repository from DataCenter. On each progress event it takes the repository's current effect or
 * list for that detail type, works out which cached resource ids are gone, and saves the list with
 * those ids, or deletes the type when the repository has nothing. The remaining public methods
 * pass straight to the dao.
 */
package com.lemon.dataprovider.dao;

import android.util.SparseArray;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectListManager;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.ProgressEffectCallback;
import com.lemon.dataprovider.effect.EffectPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class EffectDaoManager {

    private static final String TAG = "EffectDaoManager";

    /**
     * Starting capacity of typeCache; the SparseArray grows past it as more detail types are
     * loaded.
     */
    public static final int INITIAL_CAPACITY = 12;

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int defaultValue = 0;

    /**
     * Type record last read by getFilterEffects; it is overwritten on each call and is null when
     * the store has no filter type.
     */
    private EffectType filterType;

    private EffectDao dao;

    /**
     * Type records keyed by detail type. Only loadType adds entries, so the listener's diff and
     * delete logic sees only types loaded earlier and works with a null type for any other.
     */
    private SparseArray<EffectType> typeCache;

    /**
     * volatile so that the second null check in getInstance sees a fully built manager published
     * by another thread.
     */
    private static volatile EffectDaoManager instance;

    private EffectDaoManager() {
        typeCache = new SparseArray<>(INITIAL_CAPACITY);
        dao = EffectDaoImpl.getInstance();
    }

    public static EffectDaoManager getInstance() {
        // When PatchProxy reports support for this method index, the call and its result go
        // through PatchProxy.accessDispatch and the body is skipped; the same guard opens most
        // methods below, each with its own index.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect
                , true, 143, new Class[0]
                , EffectDaoManager.class)) {
            return (EffectDaoManager) PatchProxy.accessDispatch(new Object[0], null
                    , changeQuickRedirect, true, 143, new Class[0]
                    , EffectDaoManager.class);
        }

        // Double-checked locking: the lock is taken only while instance is still null, and the
        // inner check stops two racing threads from each building a manager.
        if (instance == null) {
            synchronized (EffectDaoManager.class) {
                if (instance == null) {
                    instance = new EffectDaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the type stored for detailType under remark name extra. A found type replaces the
     * cache entry; a null result is returned as is and leaves any earlier cache entry in place.
     */
    private EffectType loadType(int detailType, String extra) {
        if (PatchProxy.isSupport(new Object[]{detailType, extra}, this
                , changeQuickRedirect, false, 144, new Class[]{Integer.TYPE, String.class}, EffectType.class)) {
            return (EffectType) PatchProxy.accessDispatch(new Object[]{detailType, extra}, this
                    , changeQuickRedirect, false, 144, new Class[]{Integer.TYPE, String.class}, EffectType.class);
        }

        EffectType type = dao.queryType(detailType, extra);
        if (type != null) {
            typeCache.put(detailType, type);
        }

        return type;
    }

    public List<IEffectInfo> getFilterEffects() {
        if (PatchProxy.isSupport(new Object[0], this
                , changeQuickRedirect, false, 145, new Class[0], List.class)) {
            return (List<IEffectInfo>) PatchProxy.accessDispatch(new Object[0], this
                    , changeQuickRedirect, false, 145, new Class[0], List.class);
        }

        // Detail type 5 is also the case that onEffectProgress writes from the repository's filter
        // list.
        filterType = loadType(5, "FILTER");
        if (filterType != null) {
            // The dao turns the type's stored resource ids into effects, with "FILTER" as the data
            // path.
            return dao.getEffectsByIds(filterType.getResourceIds(), "FILTER");
        } else {
            // No stored filter type yields an empty list rather than null.
            return new ArrayList<>();
        }
    }

    /**
     * Only types read earlier through loadType can be deleted here, because only loadType fills
     * typeCache. The cache entry is removed too, so getCachedEffects no longer lists it.
     */
    public void removeType(int detailType) {
        if (PatchProxy.isSupport(new Object[]{detailType}, this
                , changeQuickRedirect, false, 146, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailType}, this
                    , changeQuickRedirect, false, 146, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        EffectType type = typeCache.get(detailType);
        if (type != null) {
            dao.deleteType(type);
            typeCache.remove(detailType);
        }
    }

    public void saveEffect(IEffectInfo effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this
                , changeQuickRedirect, false, 147, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this
                    , changeQuickRedirect, false, 147, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }

        dao.saveEffect(effect);
    }

    /**
     * Each call builds a new callback and hands it to the repository's addListener; the callback
     * keeps the store in step with the repository's current effects.
     */
    public void registerEffectListener() {
        if (PatchProxy.isSupport(new Object[0], this
                , changeQuickRedirect, false, 148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this
                    , changeQuickRedirect, false, 148, new Class[0], Void.TYPE);
            return;
        }

        // Captured final so the callback can read the repository's current effects each time a
        // progress event arrives.
        final EffectRepository repository = DataCenter.getInstance().getEffectDao();
        repository.addListener(new ProgressEffectCallback() {

            // A single changed effect is written straight to the store, without touching
            // typeCache.
            @Override
            public void onEffectUpdated(IEffectInfo effectInfo) {
                if (PatchProxy.isSupport(new Object[]{effectInfo}, this
                        , changeQuickRedirect, false, 155, new Class[]{IEffectInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{effectInfo}, this
                            , changeQuickRedirect, false, 155, new Class[]{IEffectInfo.class}, Void.TYPE);
                    return;
                }

                dao.saveEffect(effectInfo);
            }

            // State changes are not stored.
            @Override
            public void onEffectState(int state) {

            }

            // Picks the repository source for detailType: single-effect types (3, 4, 14, 17, 18,
            // 20, 21) go to updateSingleEffect, list types (5 to 9 and 15) to updateTypeEffects,
            // and any other type is ignored. progress is passed on and reaches saveTypeEffects in
            // its effectId position.
            @Override
            public void onEffectProgress(final int detailType, int progress) {
                if (PatchProxy.isSupport(new Object[]{detailType, progress}, this
                        , changeQuickRedirect, false, 154, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{detailType, progress}, this
                            , changeQuickRedirect, false, 154, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }

                switch (detailType) {
                    case 3:
                        updateSingleEffect(detailType, progress, repository.getBeautyEffect());
                        break;

                    case 4:
                        updateSingleEffect(detailType, progress, repository.getBeautyNew());
                        break;

                    case 14:
                        updateSingleEffect(detailType, progress, repository.getBeautyHot());
                        break;

                    case 17:
                        updateSingleEffect(detailType, progress, repository.getBeautyPrevious());
                        break;

                    case 18:
                        updateSingleEffect(detailType, progress, repository.getBeautyRecommend());
                        break;

                    case 20:
                        updateSingleEffect(detailType, progress, repository.getBeautyNext());
                        break;

                    case 6:
                        updateTypeEffects(detailType, progress, repository.getMakeupEffects());
                        break;

                    case 7:
                        updateTypeEffects(detailType, progress, repository.getMakeupNew());
                        break;

                    case 8:
                        updateTypeEffects(detailType, progress, repository.getMakeupHot());
                        break;

                    case 9:
                        updateTypeEffects(detailType, progress, repository.getMakeupRecommend());
                        break;

                    case 15:
                        // Type 15 reads its list from EffectListManager instead of the repository.
                        updateTypeEffects(detailType, progress, EffectListManager.getInstance().getNewEffects());
                        break;

                    case 5:
                        updateTypeEffects(detailType, progress, repository.getFilterEffects());
                        break;

                    case 21:
                        updateSingleEffect(detailType, progress, repository.getBodyEffect());
                        break;

                    default:
                        break;

                }
            }

            /**
             * 从EffectRepository 更新单个类型数据，同时更新数据库
             */
            private void updateSingleEffect(final int detailType, int progress, final IEffectInfo dataProvider) {
                if (PatchProxy.isSupport(new Object[]{detailType, progress, dataProvider}, this
                        , changeQuickRedirect, false, 156, new Class[]{Integer.TYPE, Integer.TYPE, IEffectInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{detailType, progress, dataProvider}, this
                            , changeQuickRedirect, false, 156, new Class[]{Integer.TYPE, Integer.TYPE, IEffectInfo.class}, Void.TYPE);
                    return;
                }
                // A present effect is wrapped in a one-element list, built by an anonymous
                // ArrayList subclass with an initializer block, so it takes the same diff-and-save
                // path as list types.
                if (dataProvider != null) {
                    updateTypeEffects(detailType, progress, new ArrayList<IEffectInfo>() {
                        {
                            add(dataProvider);
                        }
                    });
                } else {
                    // A null effect means the repository has none for this type, so a cached type
                    // is deleted from the store and dropped from the cache; an uncached type is
                    // left alone.
                    EffectType type = typeCache.get(detailType);
                    if (type != null) {
                        deleteType(type);
                        typeCache.remove(detailType);
                    }
                }
            }

            /**
             * 删除列表
             */
            private void deleteType(EffectType type) {
                if (PatchProxy.isSupport(new Object[]{type}, this
                        , changeQuickRedirect, false, 157, new Class[]{EffectType.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{type}, this
                            , changeQuickRedirect, false, 157, new Class[]{EffectType.class}, Void.TYPE);
                    return;
                }

                dao.deleteType(type);
            }

            /**
             * 更新列表类型的数据
             */
            private void updateTypeEffects(int detailType, int progress, List<IEffectInfo> dataProvider) {
                if (PatchProxy.isSupport(new Object[]{detailType, progress, dataProvider}, this
                        , changeQuickRedirect, false, 158, new Class[]{Integer.TYPE, Integer.TYPE, List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{detailType, progress, dataProvider}, this
                            , changeQuickRedirect, false, 158, new Class[]{Integer.TYPE, Integer.TYPE, List.class}, Void.TYPE);
                    return;
                }

                // A null list is handled as removal through removeType, which acts only on a
                // cached type.
                if (dataProvider == null) {
                    removeType(detailType);
                    return;
                }

                // type is null when this detail type was never loaded, and then no delete list is
                // built.
                EffectType type = typeCache.get(detailType);
                List<Integer> deleteList = findMissingIds(type, dataProvider);

                // Example: cached ids [1, 2, 3] and incoming effects with ids 2 and 3 give a
                // delete list of [1], saved together with the incoming list.
                dao.saveTypeEffects(detailType, progress, dataProvider, deleteList);
            }

            // Returns the cached type's resource ids that no incoming effect carries, checking
            // each id against every effect. The result is null when type is null or when every id
            // is still present, never an empty list.
            private List<Integer> findMissingIds(EffectType type, List<IEffectInfo> dataProvider) {
                if (PatchProxy.isSupport(new Object[]{type, dataProvider}, this
                        , changeQuickRedirect, false, 159, new Class[]{EffectType.class, List.class}, List.class)) {
                    return (List<Integer>) PatchProxy.accessDispatch(new Object[]{type, dataProvider}, this
                            , changeQuickRedirect, false, 159, new Class[]{EffectType.class, List.class}, List.class);
                }

                if (type == null) {
                    return null;
                }

                List<Integer> deleteList = null;
                List<Integer> dbResIds = type.getResourceIds();

                for (Integer id : dbResIds) {
                    boolean hasItem = false;
                    for (IEffectInfo effect : dataProvider) {
                        // The long resource id is narrowed to int and the Integer id unboxed, so
                        // the comparison is by value, not by reference.
                        if ((int) effect.getResourceId() == id) {
                            hasItem = true;
                            break;
                        }
                    }
                    if (!hasItem) {
                        // Created lazily, which is why a null result means nothing to delete.
                        if (deleteList == null) {
                            deleteList = new ArrayList<>();
                        }
                        deleteList.add(id);
                    }
                }
                return deleteList;
            }

            // Clearing is not reflected in the store.
            @Override
            public void onEffectsCleared() {

            }
        });
    }

    /**
     * Returns null, not an empty list, when nothing is cached. Otherwise each cached type's
     * default effectId is looked up in EffectPool, types whose effect is not in the pool are
     * skipped, and the results follow the SparseArray's ascending detail-type order.
     */
    public List<IEffectInfo> getCachedEffects() {
        if (PatchProxy.isSupport(new Object[0], this
                , changeQuickRedirect, false, 149, new Class[0], List.class)) {
            return (List<IEffectInfo>) PatchProxy.accessDispatch(new Object[0], this
                    , changeQuickRedirect, false, 149, new Class[0], List.class);
        }

        int count = typeCache.size();
        if (count == 0) {
            return null;
        }

        List<IEffectInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            EffectType type = typeCache.valueAt(i);
            IEffectInfo info = EffectPool.getInstance().getEffect(type.getEffectId());
            if (info != null) {
                list.add(info);
            }
        }

        return list;
    }

    /**
     * Passes straight to the dao, with name used as the data path.
     */
    public IEffectInfo getEffect(long id, String name) {
        if (PatchProxy.isSupport(new Object[]{id, name}, this
                , changeQuickRedirect, false, 150, new Class[]{Long.TYPE, String.class}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{id, name}, this
                    , changeQuickRedirect, false, 150, new Class[]{Long.TYPE, String.class}, IEffectInfo.class);
        }

        return dao.getEffect(id, name);
    }

    /**
     * This and the next two methods pass straight to the dao, with no caching.
     */
    public boolean hasEffects() {
        if (PatchProxy.isSupport(new Object[0], this
                , changeQuickRedirect, false, 151, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this
                    , changeQuickRedirect, false, 151, new Class[0], Boolean.TYPE);
        }

        return dao.hasEffects();
    }


    public boolean hasFilters() {
        if (PatchProxy.isSupport(new Object[0], this
                , changeQuickRedirect, false, 152, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this
                    , changeQuickRedirect, false, 152, new Class[0], Boolean.TYPE);
        }

        return dao.hasFilters();
    }

    public List<IEffectInfo> getEffectsByType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this
                , changeQuickRedirect, false, 153, new Class[]{Integer.TYPE}, List.class)) {
            return (List<IEffectInfo>) PatchProxy.accessDispatch(new Object[]{type}, this
                    , changeQuickRedirect, false, 153, new Class[]{Integer.TYPE}, List.class);
        }

        return dao.getEffectsByType(type);
    }


}
