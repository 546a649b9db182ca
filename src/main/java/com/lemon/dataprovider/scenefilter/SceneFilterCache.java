/*
 * Keeps an in-memory copy of the scene filter rows and feeds the scene settings from them into
 * SceneDetector. refresh reads every row in a DATABASE thread-pool task. It then replaces the
 * cached map through replaceAll and gives the detector each scene's mutex list and, as its
 * threshold, its confidence level. Listeners learn of changes through
 * UpdateSceneRecommendFilterEvent, which a refresh posts twice: first from replaceAll, then again
 * after the detector is updated. The map is a static ConcurrentHashMap, so other threads can read
 * it while it is being replaced.
 */
package com.lemon.dataprovider.scenefilter;

import android.util.SparseArray;

import com.lemon.dataprovider.AppDataBase;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.UpdateSceneRecommendFilterEvent;
import com.lemon.faceu.sdk.event.EventCenter;
import com.lm.components.thread.TaskType;
import com.lm.components.thread.ThreadPoolManager;
import com.lm.fucamera.scene.SceneDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches the recommended filters of each scene, keyed by scene id.
 */
public final class SceneFilterCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SceneFilterHash";

    /**
     * Public and static, so any class can reach it directly; within this class, only replaceAll
     * writes to it.
     */
    public static ConcurrentHashMap<Integer, SceneFilter> sceneFilterMap = new ConcurrentHashMap<>();

    public static void replaceAll(List<SceneFilter> filters) {
        if (PatchProxy.isSupport(new Object[]{filters}, null, changeQuickRedirect, true, 299, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filters}, null, changeQuickRedirect, true, 299, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // New filters are put before stale scene ids are removed, so a concurrent reader never
        // sees an empty map. If a scene id repeats, the last filter wins.
        Set<Integer> sceneIds = new HashSet<>();
        for (SceneFilter filter : filters) {
            sceneFilterMap.put(filter.getSceneId(), filter);
            sceneIds.add(filter.getSceneId());
        }
        // Removes every scene id missing from the new list; an empty list therefore leaves the map
        // empty.
        sceneFilterMap.keySet().retainAll(sceneIds);
        // Posted only after the map holds the new contents, so a listener that reads it sees the
        // update.
        EventCenter.getInstance().post(new UpdateSceneRecommendFilterEvent());
    }

    public static void refresh() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 300, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 300, new Class[0], Void.TYPE);
            return;
        }

        // The query runs off the calling thread, so refresh returns before the cache or the
        // detector has changed.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 301, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 301, new Class[0], Void.TYPE);
                    return;
                }

                List<SceneFilter> filterList = AppDataBase.getDatabase(FuCore.getInstance().getContext()).getSceneDao().getAllFilters();
                SceneFilterCache.replaceAll(filterList);

                // Keyed by scene id; as in the map, a repeated id keeps the last entry.
                SparseArray<List<Integer>> mutexScenes = new SparseArray<>(filterList.size());
                for (SceneFilter sceneFilter : filterList) {
                    mutexScenes.put(sceneFilter.getSceneId(), sceneFilter.getMutexScenes());
                }
                // Mutex lists are handed over before the thresholds. Each scene's confidence_level
                // then becomes its detection threshold in the loop below.
                SceneDetector.getInstance().setMutexScenes(mutexScenes);
                for (SceneFilter sceneFilter : filterList) {
                    SceneDetector.getInstance().updateSceneThreshold(sceneFilter.getSceneId(), sceneFilter.getConfidenceLevel());
                }
                // Second event of this refresh, posted once the detector has both the mutex lists
                // and the thresholds.
                EventCenter.getInstance().post(new UpdateSceneRecommendFilterEvent());
            }
        }, "getRecommendFilterList", TaskType.DATABASE, 0L);
    }
}
