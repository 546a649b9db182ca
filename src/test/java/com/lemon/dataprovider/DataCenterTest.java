/*
 * Robolectric tests of DataCenter and EffectDaoManager against the local stub server. The first
 * runs a full request, waits until the effect, category and scene caches fill, then downloads,
 * removes and downloads an effect again, waiting on its status. The second stores a filter type,
 * loads it, removes the type and waits until the filters are empty. Both wait through await, which
 * runs the main looper, because the work runs on the app's pools and posts results back.
 */
package com.lemon.dataprovider;

import android.content.Context;
import android.os.Looper;

import com.lemon.dataprovider.dao.EffectDaoManager;
import com.lemon.dataprovider.dao.EffectType;
import com.lemon.dataprovider.effect.EffectInfoImpl;
import com.lemon.dataprovider.effect.FilterCategoryManager;
import com.lemon.dataprovider.scenefilter.SceneFilterCache;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.ltcommon.DefaultAppConfig;
import com.lm.components.network.ttnet.CommonParams;
import com.lm.components.network.ttnet.NetworkConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stub.AssistProvider;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataCenterTest {

    @Before
    public void setUp() throws Exception {
        // Started first so that the network setup and the requests below have a server to reach.
        StubServer.start();
        // the assist provider's host override points the app's ApiConfig at the stand-in
        Robolectric.setupContentProvider(AssistProvider.class, AssistProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        DefaultAppConfig.INSTANCE.init(RuntimeEnvironment.getApplication(), "yoka");
        FuCore.initInstance(context);
        FuCore.getCore().loadLastLoginInfo();
        // the folder InitializeService makes at the start
        new File(context.getFilesDir(), "effect").mkdirs();
        // as the app's start does (NetModuleInit), with no common parameters
        NetworkManager.getInstance().init(new NetworkConfig() {
            @Override
            public void setDomain(String domain) {
            }

            @Override
            public CommonParams getLogger() {
                return null;
            }
        });
    }

    /** Runs the main looper until the condition holds (the requests run on the app's pools). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // A 60-second limit: the test fails once the deadline passes with the condition still
        // false.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Under Robolectric the main looper only runs posted tasks when idled, so results
            // posted to it by the pools are delivered here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theListsComeFromTheServerAndAnEffectIsDownloadedRemovedAndDownloadedAgain() throws Exception {
        DataCenter center = DataCenter.getInstance();
        center.request();
        // The first sign the request's answer reached the store; the checks below read the same
        // answer.
        await(() -> FilterEffectStore.getInstance().getEffectById(10027) != null);
        assertEquals(5, FilterEffectStore.getInstance().getEffectById(10027).getDetailType());
        // the categories and scenes of the same answer reach their caches
        assertEquals(2, FilterCategoryManager.INSTANCE.findCategoryById(10030).getId());
        assertEquals(Arrays.asList(10027, 10028), SceneFilterCache.sceneFilterMap.get(1).getRecommendFilterList());

        // True means the download was accepted; completion is only known from the status checked
        // next.
        assertTrue(center.downloadEffect(10027));
        // status and path are set one after the other on the download thread: wait for both
        await(() -> FilterEffectStore.getInstance().getEffectById(10027).getDownloadStatus() == 3
                && new File(String.valueOf(FilterEffectStore.getInstance().getEffectById(10027).getUnzipUrl())).isDirectory());

        // The status is checked at once, with no wait, so removal must update the stored effect
        // before it returns.
        assertTrue(center.removeEffect(10027, false));
        assertNotEquals(3, FilterEffectStore.getInstance().getEffectById(10027).getDownloadStatus());

        // A second download after removal must reach status 3 again, showing a removed effect can
        // be fetched anew.
        assertTrue(center.downloadEffect(10027));
        await(() -> FilterEffectStore.getInstance().getEffectById(10027).getDownloadStatus() == 3);
    }

    @Test
    public void aTypeRemovedAfterTheStoredTypesWereLoadedIsGoneFromTheFilters() throws Exception {
        AppDataBase db = AppDataBase.getDatabase(RuntimeEnvironment.getApplication());
        EffectDaoManager manager = EffectDaoManager.getInstance();
        // Room refuses the main thread: a stored filter type as a previous start left it, then loaded
        Callable<List<IEffectInfo>> filters = () -> Executors.newSingleThreadExecutor().submit(manager::getFilterEffects).get();
        Executors.newSingleThreadExecutor().submit(() -> {
            EffectInfoImpl warm = new EffectInfoImpl();
            warm.setResourceId(10027);
            warm.setDetailType(5);
            db.getEffectDao().insertEffect(warm);
            // Type 5 matches the effect's detail type, with 2 and a list holding only effect
            // 10027.
            db.getRecommendFilterDao().insert(new EffectType(5, 2, Collections.singletonList(10027)));
            // Its result is not checked; the call is made for the load, which must happen before
            // removeType.
            return manager.hasFilters();
        }).get();
        assertFalse(filters.call().isEmpty());

        manager.removeType(5);
        // Polled rather than checked at once, allowing the removal to reach the loaded filters
        // later.
        await(() -> filters.call().isEmpty());
    }
}
