/*
 * Checks that SceneFilterCache.refresh loads scene filters saved in the Room database into its
 * static sceneFilterMap and posts UpdateSceneRecommendFilterEvent. The test starts MMKV, FuCore
 * and ConfigManager, then subscribes a counting listener and stores two scenes on a worker thread.
 * It then calls refresh and polls until two events arrive or ten seconds pass. Only after that
 * does it read the map.
 */
package com.lemon.dataprovider.scenefilter;

import android.content.Context;

import com.lemon.dataprovider.AppDataBase;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.UpdateSceneRecommendFilterEvent;
import com.lemon.faceu.sdk.event.EventCenter;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lm.camerabase.config.ConfigManager;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SceneFilterCacheTest {

    @Test
    public void refreshLoadsTheStoredScenesIntoTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        FuCore.initInstance(context);
        // the camera base as LaunchInitManager starts it; refresh hands the thresholds to its scene detector
        ConfigManager.init(context);
        // The counter is atomic because the listener can be called on whatever thread refresh
        // posts from, while the test thread reads it in the loop.
        AtomicInteger updates = new AtomicInteger();
        EventCenter.getInstance().subscribe(UpdateSceneRecommendFilterEvent.ID, new EventListener() {
            @Override
            public boolean handleEvent(Event event) {
                updates.incrementAndGet();
                return false;
            }
        });
        // Scene 1 carries two filter ids, a 0.8 confidence and scene 2 as its mutex scene. Scene 2
        // carries one filter id and a 0.85 confidence, so the map's entries can be told apart.
        SceneFilter food = new SceneFilter(1, Arrays.asList(10027, 10028));
        food.setConfidenceLevel(0.8f);
        food.setMutexScenes(Arrays.asList(2));
        SceneFilter landscape = new SceneFilter(2, Arrays.asList(10030));
        landscape.setConfidenceLevel(0.85f);
        // Room refuses the main thread, as the app's callers use its pools
        Executors.newSingleThreadExecutor().submit(() ->
                AppDataBase.getDatabase(context).getSceneDao().insertAll(Arrays.asList(food, landscape))).get();

        // refresh returns before the map is filled, so the loop below waits on the event count
        // rather than on this call.
        SceneFilterCache.refresh();
        long end = System.currentTimeMillis() + 10000;
        // one update when the cache is replaced, one when the detector has its thresholds
        while (updates.get() < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // The lookups go by scene id (1 and 2), not by position in the inserted list.
        assertEquals(Arrays.asList(10027, 10028), SceneFilterCache.sceneFilterMap.get(1).getRecommendFilterList());
        assertEquals(0.85f, SceneFilterCache.sceneFilterMap.get(2).getConfidenceLevel(), 1e-6);
    }
}
